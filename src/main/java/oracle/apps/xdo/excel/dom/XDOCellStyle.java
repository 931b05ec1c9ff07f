/*
 * Carries the numeric style of an API cell so that XDOCell can hand it out and later apply the
 * same number to another cell.
 */
package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;

/**
 * XDO implementation for <code>ICellStyle</code>, holding a cell style number.
 */
public class XDOCellStyle implements ICellStyle
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  private int mCellStyleNumber = -1;
  
  protected XDOCellStyle(int cellStyleNumber)
  {
    mCellStyleNumber = cellStyleNumber;
  }
  
  public int getCellStyleNumber()
  {
    return mCellStyleNumber;
  }
}
