/*
 * A text chunk that pairs a string with the Font it is set in.
 */
package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

public class Text extends Chunk {
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
									   "oracle.apps.xdo.flowgenerator.chunks");
	private Font mFont;
	private String mText;

	public Text(String text, Font font) {
		mType = TEXT;
		// Copies the string into a new instance; a null text throws NullPointerException here.
		mText = new String(text);
		mFont = font;;
	}

	public String getText() {
		return mText;
	}

	public Font getFont() {
		return mFont;
	}
}
