package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Not implemented for XSL Excel yet!
 *
 */
public interface IChart
{
  /**
   * Declares no members.
   */
  static final String RCS_ID = "$Header:$";
  static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");
}
