package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;

/**
* It is the object model of a chart.
* $Header:$
* <p>
*/
public interface IChart {
  /**
   * Declares no methods beyond the version constants.
   */
  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel");
}
