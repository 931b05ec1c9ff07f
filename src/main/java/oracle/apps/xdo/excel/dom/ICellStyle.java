package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Cell restrictions in the current workbook.
 * 
 */
public interface ICellStyle
{
  /**
   * Declares no members. XDOCellStyle carries a style number for the Excel API.
   */
  static final String RCS_ID = "$Header:$";
  static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");
}
