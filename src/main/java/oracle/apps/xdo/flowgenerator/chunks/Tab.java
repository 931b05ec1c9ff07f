/*
 * A chunk tagged TAB that keeps only its font, given once in the constructor and read back through
 * getFont.
 */
package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

public class Tab extends Chunk {
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
									   "oracle.apps.xdo.flowgenerator.chunks");
	private Font mFont;

	public Tab(Font font) {
		mType = TAB;
		mFont = font;
	}

	public Font getFont() {
		return mFont;
	}
}
