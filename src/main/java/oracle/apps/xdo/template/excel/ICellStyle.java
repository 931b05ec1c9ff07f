package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;

/**
* It is the object model of a cell style.
* $Header:$
* <p>
*/
public interface ICellStyle {
  /**
   * Declares no methods; styles are taken from IWorkbook and passed to ICell.
   */
  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel");
    
}
