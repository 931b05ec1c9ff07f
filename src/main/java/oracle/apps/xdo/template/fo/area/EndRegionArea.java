/*
 * An end region that records the end edge as its own and reads its extent from the properties. It
 * offers no columns or areas, so any request for one returns false or null.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class EndRegionArea extends RegionArea
{
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
	VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

	public EndRegionArea(AreaTree pAT, AreaInfo pAI, FOProperties pProps)
	{
		super(pAT, pAI, pProps);

		// The edge index tells shared region code which page edge this region sits on.
		mEdgeIndex 	= mEdge.mEdgeEndIdx;

		// The extent is passed with the end edge so the superclass can set the region's size along
		// that edge.
		setExtent(mEdge.mEdgeEndIdx, pProps.getProperty(AttrKey.FO_EXTENT));
		mName = pProps.getProperty(AttrKey.FO_REGION_NAME, "xsl-region-end");
	}

	public boolean areYou(String pName)
	{
		if (pName.equalsIgnoreCase(mName)) return true;
		if (pName.equalsIgnoreCase("xsl-region-end")) return true;
		return false;
	}

	public boolean hasMoreColumn()
	{
		return false;
	}

	/**
	 * A null here means the caller gets no column to place content in from this region.
	 */
	public AreaObject getNextColumn(boolean pDoForce)
	{
		return null;
	}

        public AreaObject getNextArea(boolean pDoForce)
	{
		return null;
	}
}
