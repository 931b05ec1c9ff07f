package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;

/**
* It is an object model of Name.
* $Header:$
* <p>
*/
public interface IName {
  /**
   * A name pairs a name string with a range; getNameRange returns it parsed as NameRange, while
   * setNameRange takes the raw string form.
   */
  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel");
  /**
   * Gets the name.
   */
  String getNameName();
  
  /**
   * Gets the range of this name as <code>NameRange</code> object.
   */
  NameRange getNameRange();
  
  /**
   * Gets the sheet-name.
   */
  String getSheetName();
  
  /**
   * Sets the name.
   */
  void setName(String nameName);
  
  /**
   * Sets the range of this name as <code>String</code>.
   */
  void setNameRange(String nameRangeStringValue);
  
}
