package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A single sheet (work sheet) in an Excel document.
 *
 */
public interface ISheet
{
  static final String RCS_ID = "$Header:$";
  static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  /**
   * delete an existing row from the spreadsheet.
   *
   * @param row A row to remove.
   */ 
  public void deleteRow(int row);  
  
  /**
   * delete rows in given range
   *
   * @param startRow the start row to remove
   * @param endRow   the end row to remove
   */
  public void deleteRows(int startRow, int endRow);

  /**
   * Create a new row in the sheet.
   *
   * @return A new Row object representing a row in the sheet.
   */  
  public IRow createRow(int row);  
  /**
   * Row bounds are both inclusive: XDOWorkbook clears a sheet by deleting every row from first
   * through last.
   */
  public int getFirstRowNumber();
  public int getLastRowNumber();
  
  /**
   * Gets a row from the sheet.
   *
   * @param index The row number to retrive.
   * @return A Row object representing the row in the sheet.
   */  
  public IRow getRow(int index);  
  /**
   * XDOWorkbook compares sheet names ignoring case when looking a sheet up or finding its index.
   */
  public String getSheetName();
  
  /**
   * Sets the sheet name.
   *
   * @param sheetName The new sheetName
   */  
  public void setSheetName(String sheetName);  
}
