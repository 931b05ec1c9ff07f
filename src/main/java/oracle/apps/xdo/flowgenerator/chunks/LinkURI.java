/*
 * A hyperlink chunk holding a target URI and a link type meant to be START or END; the constructor
 * stores the given type without checking it against those two values.
 */
package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

public class LinkURI extends Chunk {
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
									   "oracle.apps.xdo.flowgenerator.chunks");
	public static final int START = 0;
	public static final int END = 1;
	private String mURI;
	private int mLinkType;

	public LinkURI(String uri, int linkType) {
		mType = LINKURI;
		mURI = uri;
		mLinkType = linkType;
	}

	public String getURI() {
		return mURI;
	}

	public int getLinkType() {
		return mLinkType;
	}
}
