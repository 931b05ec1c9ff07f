/*
 * Holds a defined name's range text and the numbers ExcelUtil extracts from it, which the getters
 * read by position as start row, start column, end row and end column.
 */
package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

/**
* This class represents the range of defined name.
*/
public class NameRange {

  /**
   * RCS ID
   */
  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel");
  
  private String mRangeStringValue;
  private int[] mRangeValue;
  
  private NameRange(){}
  
  private ExcelUtil mExcelUtil = new ExcelUtil();
  
  /**
   * A null or empty string leaves both fields null, so the four position getters then throw
   * NullPointerException.
   */
  public NameRange(String rangeStringValue) {
    this();
    if ( rangeStringValue == null || "".equals(rangeStringValue) ) {
      return;
    }
    mRangeStringValue = rangeStringValue;
    mRangeValue = mExcelUtil.getNumbersFromString(mRangeStringValue);
  }
  
  
  /**
   * Gets range value as a String.
   */
  public String getRangeStringValue() {
    return mRangeStringValue;
  }
  
  /**
   * Gets range value as integer array.
   */
  public int[] getRangeValue() {
    return mRangeValue;
  }
  
  public int getStartRowNum() {
    return mRangeValue[0];
  }
  
  public short getStartColumnNum() {
    // The column is cast to short to match the column numbers IRow takes; the array must hold at
    // least four entries.
    return (short)mRangeValue[1];
  }
  
  public int getEndRowNum() {
    return mRangeValue[2];
  }
  
  public short getEndColumnNum() {
    return (short)mRangeValue[3];
  }
  
}
