package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BodyRegionArea;
import oracle.apps.xdo.template.fo.datatype.Status;

/* *********************************************************************
 * fo:region-body: the region that takes the page's flow. Its area (with columns, margins and the extents of the other regions) is made by BodyRegionArea.
 ********************************************************************** */
public class FORegionBody extends FORegion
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
   * @return status 0 with the BodyRegionArea as the only area
   */
  public Status doLayout( AreaTree aATree, AreaInfo aAreaInfo )
  {
    BodyRegionArea area = new BodyRegionArea( aATree, aAreaInfo, mProperties );
    return new Status( (byte)0, area );
  }
}
