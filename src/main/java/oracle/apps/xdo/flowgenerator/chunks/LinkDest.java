package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Marks the start (link type 0) or the end (1) of a region named by its id.
 */
public class LinkDest extends Chunk {
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
									   "oracle.apps.xdo.flowgenerator.chunks");
	public static final int START = 0;
	public static final int END = 1;
	private String mLinkID;
	private int mLinkType;

	public LinkDest(String linkID, int linkType) {
		mType = LINKDEST;
		mLinkID = linkID;
		mLinkType = linkType;
	}

	public String getLinkID() {
		return mLinkID;
	}

	public int getLinkType() {
		return mLinkType;
	}
}
