/*
 * Implements fo:region-start. It uses the start edge, and setExtent makes the extent the width,
 * keeping the left edge. The name comes from region-name, defaulting to "xsl-region-start". It
 * answers to that name or the default, and offers no further areas or columns.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * fo:region-start area
 */
public class StartRegionArea extends RegionArea
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.template.fo.area");

    public StartRegionArea(AreaTree pAreaTree, AreaInfo pAvailableSpace,
                           FOProperties pFo)
    {
        super(pAreaTree, pAvailableSpace, pFo);
        this.mEdgeIndex = this.mEdge.mEdgeStartIdx;

        String extent = pFo.getProperty(AttrKey.FO_EXTENT);
        // Must follow setting mEdgeIndex, since setExtent picks its sizing case from it.
        setExtent(mEdgeIndex, extent);

        this.mName =
            pFo.getProperty(AttrKey.FO_REGION_NAME, "xsl-region-start");
    }

    /**
     * returns true if pMsg is a name of this region area.
     * @param pMsg region name
     */
    public boolean areYou(String pMsg)
    {
        // Matching ignores case; a null pMsg throws NullPointerException.
        if (pMsg.equalsIgnoreCase(mName))
            return true;
        else if (pMsg.equalsIgnoreCase("xsl-region-start"))
            return true;

        return false;
    }

    public AreaObject getNextArea(boolean pContainerBreak)
    {
        // This region never supplies a next area or column; both methods return null.
        return null;
    }

    public AreaObject getNextColumn(boolean pContainerBreak)
    {
        return null;
    }

    public boolean hasMoreColumn()
    {
        return false;
    }
}
