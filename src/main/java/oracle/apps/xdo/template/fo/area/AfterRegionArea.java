/*
 * Region area for the after edge of a page, sized from the extent property and named by
 * region-name; it reports no further columns or areas, so its content never flows elsewhere.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class AfterRegionArea extends RegionArea
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header$",
      "oracle.apps.xdo.template.fo.area");

  public AfterRegionArea(AreaTree tree, AreaInfo ainfo, FOProperties p)
  {
    super(tree, ainfo, p);

    // Set before setExtent, which reads it to size this edge.
    mEdgeIndex = mEdge.mEdgeAfterIdx;

    setExtent(mEdgeIndex, p.getProperty(AttrKey.FO_EXTENT));
    mName = p.getProperty(AttrKey.FO_REGION_NAME, "xsl-region-after");
  }

  public boolean hasMoreColumn()
  {
    return false;
  }

  public AreaObject getNextColumn(boolean createNew)
  {
    return null;
  }

  /**
   * Matches either its own name or the default after-region name, ignoring case.
   */
  public boolean areYou(String s)
  {
    if(s.equalsIgnoreCase(mName))
    {
      return true;
    }
    if(s.equalsIgnoreCase("xsl-region-after"))
    {
      return true;
    }
    return false;
  }

  public AreaObject getNextArea(boolean canBreak)
  {
    // do not go next area.


    return null;
  }
}
