/*
 * A chunk tagged PAGENUMBER that holds only the font to show the page number in; the number itself
 * is not stored here.
 */
package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

public class PageNumber extends Chunk {
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
									   "oracle.apps.xdo.flowgenerator.chunks");
	private Font mFont;

	public PageNumber(Font font) {
		mType = PAGENUMBER;
		mFont = font;
	}

	public Font getFont() {
		return mFont;
	}
}
