package oracle.apps.xdo.flowgenerator;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Class for attributes of a row in a table
 *
 */

public class RowAttribute {
  public static final String  RCS_ID          = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
                     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

  // Static variable to indicate Height is not set
  public static float ROW_HEIGHT_NOT_DEFINED;

  // All heights are in points
  private float mRowHeight = ROW_HEIGHT_NOT_DEFINED;

  /**
   * Height is in points. A row never given a height keeps ROW_HEIGHT_NOT_DEFINED, a non-final
   * static that is 0 unless reassigned, so an explicit 0 reads the same as unset.
   */
  public void setRowHeight (float aHeight) {
    mRowHeight = aHeight;
  }
  
  public float getRowHeight () {
    return mRowHeight;
  } 
  
}
