package oracle.apps.xdo.excel.api;

import oracle.apps.fnd.common.VersionInfo;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;

/**
 * One row of a sheet. Column numbers are 0-based; the last cell number is
 * inclusive, and both are -1 for a row without cells.
 */
public class Row
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");

  private HSSFRow mRow;

  protected Row(HSSFRow row)
  {
    mRow = row;
  }

  /**
   * Creates the cell, replacing one already at that column.
   */
  public Cell createCell(int column)
  {
    return new Cell(mRow.createCell(column));
  }

  /**
   * The cell at the column, or null when there is none.
   */
  public Cell getCell(int column)
  {
    HSSFCell cell = mRow.getCell(column);
    return (cell == null) ? null : new Cell(cell);
  }

  public int getFirstCellNo()
  {
    return mRow.getFirstCellNum();
  }

  public int getLastCellNo()
  {
    // The underlying number is one past the last cell.
    int last = mRow.getLastCellNum();
    return (last < 0) ? -1 : last - 1;
  }

  /**
   * Row height in points.
   */
  public void setHeight(float height)
  {
    mRow.setHeightInPoints(height);
  }

  public float getHeight()
  {
    return mRow.getHeightInPoints();
  }
}
