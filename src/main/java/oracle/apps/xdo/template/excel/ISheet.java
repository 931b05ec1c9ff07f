package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;

/**
* It is an interface of sheet object.
* $Header:$
* <p>
*/
public interface ISheet {
  /**
   * Row numbers are int. createRow must keep a single IRow per row number, and getRow looks rows
   * up by that same number.
   */
  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel");
  
  /**
   * Deletes the row for the given row number.
   */
  void deleteRow(int rowIndex);
  
  /**
   * Deletes the rows for the given range of row numbers.
   */
  void deleteRows(int first, int last);
  
  /**
   * Creates an IRow object for the given row number.
   * IRow object must be unique for this sheet.
   */
  IRow createRow(int row);
  
  /**
   * Gets the number of the first row.
   */
  int getFirstRowNumber();
  
  /**
   * Gets the number of the last row.
   */
  int getLastRowNumber();
  
  /**
   * Gets IRow object for the given row number.
   */
  IRow getRow(int address);
  
  /**
  * Gets name of this sheet. */
  String getSheetName();
  
  /**
   * Sets flag of visiblity of this sheet.
   */
  void setVisible(boolean flag);
  
}
