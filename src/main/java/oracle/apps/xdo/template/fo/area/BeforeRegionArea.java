/*
 * Region area for the before edge of a page. It takes the before-edge index from the edge pool,
 * sets its extent from the extent property and its name from the region-name property, defaulting
 * to xsl-region-before. It offers no next area or column and reports no more columns.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class BeforeRegionArea extends RegionArea
{
    public static final String  RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");


    public BeforeRegionArea(AreaTree pTree, AreaInfo pInfo, FOProperties pProp)
    {
        super(pTree, pInfo, pProp);
        mEdgeIndex = mEdge.mEdgeBeforeIdx;
        setExtent(mEdgeIndex, pProp.getProperty(AttrKey.FO_EXTENT));
        mName = pProp.getProperty(AttrKey.FO_REGION_NAME, "xsl-region-before");
    }

    public boolean areYou(String pName)
    {
        // Matches either its own region name or the standard name xsl-region-before, ignoring case
        // in both.
        if (pName.equalsIgnoreCase(mName))
        {
            return true;
        }
        if (pName.equalsIgnoreCase("xsl-region-before"))
        {
            return true;
        }
        return false;
    }

    public AreaObject  getNextArea(boolean fProgress) { return null; }
    public AreaObject  getNextColumn(boolean fProgress){ return null; }
    public boolean hasMoreColumn(){ return false; }

}
