/*
 * An element that produces no areas: either layout entry point marks it rendered and reports
 * status 12 with no area. A parent FOBlock's child loop passes that status to chunkEndCheck.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.RegionArea;
import oracle.apps.xdo.template.fo.datatype.Status;

public class FOChunkEnd extends FOBlock
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");


  public Status doLayout(AreaTree pAreaTree, RegionArea pRegion)
  {
    // Just return
    setRenderingStatus((byte)1);
    return createResultStatus((byte)12, null);
  }

  public Status doLayout(AreaTree pAreaTree, AreaInfo pArea)
  {
    // Just return
    setRenderingStatus((byte)1);
    return createResultStatus((byte)12, null);
  }

}
