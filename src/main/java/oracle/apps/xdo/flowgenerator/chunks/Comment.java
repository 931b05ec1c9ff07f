/*
 * A chunk tagged COMMENT that carries an annotation's author id, its text and the font to show it
 * in. All three are stored exactly as given and are only read back, never changed.
 */
package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

public class Comment extends Chunk {
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
									   "oracle.apps.xdo.flowgenerator.chunks");
	private String mAuthorID;
	private String mComment;
	private Font mFont;

	public Comment(String author, String comment, Font font) {
		mType = COMMENT;
		mAuthorID = author;
		mComment = comment;
		mFont = font;
	}

	public String getAuthorID() {
		return mAuthorID;
	}

	public String getComment() {
		return mComment;
	}

	public Font getFont() {
		return mFont;
	}
}
