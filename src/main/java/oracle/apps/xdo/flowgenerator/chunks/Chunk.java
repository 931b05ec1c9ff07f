/*
 * Base type for pieces of flowed content: each subclass sets mType in its constructor to one of
 * the integer kind constants, and getType returns it so callers can switch on the kind before
 * casting to the subclass.
 */
package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

public abstract class Chunk {
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
									   "oracle.apps.xdo.flowgenerator.chunks");
	public static final int TEXT = 0;
	public static final int PAGENUMBER = 1;
	public static final int LEADER = 2;
	public static final int LINKSRC = 3;
	public static final int LINKDEST = 4;
	public static final int LINKURI = 5;
	public static final int PAGEREF = 6;
	public static final int IMAGE = 7;
	public static final int TEXTFIELD = 8;
	public static final int TOTALNUMPAGES = 9;
	public static final int LINEBREAK = 10;
	public static final int COMMENT = 11;
	public static final int TAB = 12;

	/**
	 * Kept outside the contiguous 0 to 12 range used by the other kinds.
	 */
	public static final int UNKNOWN = 255;
	protected int mType;

	public int getType() {
		return mType;
	}
}
