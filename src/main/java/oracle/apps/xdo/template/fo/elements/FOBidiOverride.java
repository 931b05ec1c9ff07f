package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;

/**
 *	fo:bidi-override: an inline whose text takes the direction given by "direction" (ltr or
 *	rtl) whatever its characters are. With unicode-bidi="bidi-override" (the default here) the
 *	characters are shown strictly in that direction; with "embed" the text is an embedding of
 *	that direction, inside which the usual rules still apply; "normal" changes nothing.
 *	The text under it carries the matching Unicode mark (LRO/RLO or LRE/RLE ... PDF), which the
 *	line's bidi processing applies and removes.
 */
public class FOBidiOverride extends FOInline
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
	   "oracle.apps.xdo.template.fo.elements");

  /** the opening mark, or 0 for none */
  private char mEmbedding;

  public void init(FOObject aParent, SimpleProperties aProps) {
    super.init(aParent, aProps);

    String dir = mProperties.getProperty("direction", "ltr");
    String mode = mProperties.getProperty("unicode-bidi", "bidi-override");
    boolean rtl = dir.equalsIgnoreCase("rtl");
    if (mode.equalsIgnoreCase("bidi-override")) {
      mEmbedding = rtl ? '\u202E' : '\u202D';
    } else if (mode.equalsIgnoreCase("embed")) {
      mEmbedding = rtl ? '\u202B' : '\u202A';
    } else {
      mEmbedding = 0;
    }
  }

  /**
   * @return the mark that opens the text of this element (RLO, LRO, RLE, LRE), or 0.
   */
  public char getEmbedding() {
    return mEmbedding;
  }
}
