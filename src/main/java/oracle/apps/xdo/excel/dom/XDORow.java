/*
 * Adapts an API row to IRow and wraps each cell lookup in a new XDOCell. The row number is the one
 * passed in by XDOSheet, not read back from the row.
 */
package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.Cell;
import oracle.apps.xdo.excel.api.Row;

/**
 * xdo implementation for <code>IRow</code> interface.
 * 
 *
 *
 */
public class XDORow implements IRow
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  private Row mRow;
  private int mRowNumber = -1;
  
  protected XDORow(Row row, int rowNumber)
  {
    mRow = row;
    mRowNumber = rowNumber;
  }
  
  public ICell createCell(short index)
  {
    Cell cell = mRow.createCell(index);
    // The cell is set blank before it is handed out, so getCellType reports CELL_TYPE_BLANK until
    // a value is set.
    cell.setBlank();
    return new XDOCell(cell);
  }
  
  public ICell getCell(short index)
  {
   Cell cell = mRow.getCell(index);
   if(cell != null)
   {
     return new XDOCell(cell);
   }
   else
   {
     return null;
   }
  }
  
  public short getFirstColumnNum()
  {
    // The API column numbers are narrowed to short to match IRow.
    return (short)mRow.getFirstCellNo();
  }
  
  public int getRowNum()
  {
    return mRowNumber;
  }

  public short getLastColumnNum()
  {
    return (short)mRow.getLastCellNo();
  }

  public void setHeight(float height)
  {
    mRow.setHeight(height);
  }
  
  public float getHeight()
  {
    return mRow.getHeight();
  }
}
