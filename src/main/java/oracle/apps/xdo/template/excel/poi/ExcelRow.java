package oracle.apps.xdo.template.excel.poi;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.dom.ICell;
import oracle.apps.xdo.excel.dom.IRow;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;

/**
 * IRow over an HSSF row. The last column number is inclusive; both column
 * numbers are -1 for a row without cells. Heights are in points.
 */
public class ExcelRow implements IRow
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.poi");

  private HSSFRow mRow;

  protected ExcelRow(HSSFRow row)
  {
    mRow = row;
  }

  /**
   * A new blank cell, replacing one already at that column.
   */
  public ICell createCell(short column)
  {
    return new ExcelCell(mRow.createCell(column));
  }

  public ICell getCell(short column)
  {
    HSSFCell cell = mRow.getCell(column);
    return (cell == null) ? null : new ExcelCell(cell);
  }

  public short getFirstColumnNum()
  {
    return mRow.getFirstCellNum();
  }

  public int getRowNum()
  {
    return mRow.getRowNum();
  }

  public short getLastColumnNum()
  {
    short last = mRow.getLastCellNum();
    return (last < 0) ? -1 : (short)(last - 1);
  }

  public void setHeight(float height)
  {
    mRow.setHeightInPoints(height);
  }

  public float getHeight()
  {
    return mRow.getHeightInPoints();
  }
}
