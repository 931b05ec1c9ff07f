package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

/**
 * The number of the page on which the region of the given id lies.
 */
public class PageRef extends Chunk {
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
									   "oracle.apps.xdo.flowgenerator.chunks");
	private String mLinkID;
	private Font mFont;

	public PageRef(String linkID, Font font) {
		mType = PAGEREF;
		mLinkID = linkID;
		mFont = font;
	}

	public String getLinkID() {
		return mLinkID;
	}

	public Font getFont() {
		return mFont;
	}
}
