/*
 * Shared constants for the data engine: pieces for writing XML tags as text, integer codes for
 * trigger kinds, and a fixed output parameter name.
 */
package oracle.apps.xdo.dataengine;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 *Contains helper definition for Data Engine.
 *
 */

public class Definition {
  public static final String RCS_ID = "$Header: Definition.java 115.0 $";
  public static final boolean RCS_ID_RECORDED =
   VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

  public static final String ROWSET_TAG = "Listing";
  /**
   * These pieces join around a tag name. For example, "<" + "Listing" + ">" gives "<Listing>",
   * "</" + "Listing" + ">" gives "</Listing>", and "<" + name + "/>" gives an empty element.
   */
  public static final String STRAT_OPEN_TAG = "<";
  public static final String STRAT_CLOSE_TAG = ">";
  public static final String END_OPEN_TAG = "</";
  public static final String CLOSE_NULL_TAG = "/>";
  public static final String END_CLOSE_TAG = ">";
  //case triggers
  public static final int BEFORR_REPORT = 0;
  public static final int AFTER_REPORT = 1;
  public static final int GROUP_FILTER = 2;

  //case triggers
  public static final int FORMULA_COLUMN = 4;
  public static final String OUT_PARAMETER = "XDO_OUT_PARAMETER";
}
