package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.excel.NameRange;

/**
 * Excel name obejct which represents a specific area in the sheets. This object
 * can be used by formulas.
 *
 */ 
public interface IName
{
  static final String RCS_ID = "$Header:$";
  static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  /**
   * Obtains name for current range.
   * @return name of the range
   */
  public String getNameName();
  
  /**
   * May be null in XDOName when resolving the range failed, because init swallows the error.
   */
  public NameRange getNameRange();  
  
  /**
   * Null in XDOName when the range's sheet number matches no sheet.
   */
  public String getSheetName();
  
  /**
   * Sets name
   * @param name the new name 
   */ 
  public void setName(String name);
  
  /**
   * Sets the area for the current name
   * @param rangeText The range info of the area. For example: A1:A5
   */ 
  public void setNameRange(String rangeText);  
}
