package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;

/**
 * The area that a chunk end (status 12) left open in an FO object. The next layout of the
 * object continues in that area instead of creating a new one.
 * <p>
 * The area is handed out once: getCurrentArea clears it, so a later layout (the next page, or a
 * retry after a keep) creates a fresh area again.
 */
public class ResumeInfo
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  private AreaObject mCurrentArea;

  public ResumeInfo()
  {
    mCurrentArea = null;
  }

  /**
   * @return the area to continue in, or null; the stored area is cleared.
   */
  public AreaObject getCurrentArea()
  {
    AreaObject area = mCurrentArea;
    mCurrentArea = null;
    return area;
  }

  public void setCurrentArea(AreaObject area)
  {
    mCurrentArea = area;
  }
}
