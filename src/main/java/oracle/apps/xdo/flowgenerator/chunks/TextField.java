package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

/**
 * A text form field: its id names the field, its value is the default
 * text, and its name is shown as the help text.
 */
public class TextField extends Chunk {
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
									   "oracle.apps.xdo.flowgenerator.chunks");
	private String mFieldName;
	private String mDefaultText;
	private String mHelpText;
	private Font mFont;

	public TextField(String id, String value, Font font, String name) {
		mType = TEXTFIELD;
		mFieldName = id;
		mDefaultText = value;
		mHelpText = name;
		mFont = font;
	}

	public String getFieldName() {
		return mFieldName;
	}

	public String getDefaultText() {
		return mDefaultText;
	}

	public String getHelpText() {
		return mHelpText;
	}

	public Font getFont() {
		return mFont;
	}
}
