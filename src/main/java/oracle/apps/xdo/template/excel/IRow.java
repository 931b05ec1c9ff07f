package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;

/**
* It is the object model of a row.
* $Header:$
* <p>
*/
public interface IRow {
  /**
   * Column numbers are short, matching NameRange's column getters. createCell returns the same
   * ICell when asked again for a column number.
   */
  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel");
  
  /**
   * Gets ICell object specified by the column-number.
   */
  ICell getCell(short columnNumber);
  
  /**
   * Gets the number of the first column.
   */
  short getFirstColumnNum();
  
  /**
   * Gets the number of this row.
   */
  int getRowNum();
  
  /**
   * Gets the number of the last column.
   */
  short getLastColumnNum();
  
  /**
   * Creates the new ICell object for the column-number.
   * Created ICell instance is the only one when the column-number
   * is same.
   */
  ICell createCell(short columnNumber);
  
}
