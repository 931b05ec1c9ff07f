package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.StartRegionArea;
import oracle.apps.xdo.template.fo.datatype.Status;

/* *********************************************************************
 * fo:region-start: the page region that takes static content on the start side of the body. Its area is made by StartRegionArea from the page's content rectangle and the region's extent.
 ********************************************************************** */
public class FORegionStart extends FORegion
{
  public static final String RCS_ID =
    "$Header$";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");

  /**
   * Makes the region's area for a new page.
   *
   * @param aATree the area tree
   * @param aAreaInfo the page's content rectangle and direction
   * @return status 0 with the StartRegionArea as the only area
   */
  public Status doLayout( AreaTree aATree, AreaInfo aAreaInfo )
  {
    StartRegionArea area = new StartRegionArea( aATree, aAreaInfo, mProperties );
    return new Status( (byte)0, area );
  }
}
