package oracle.apps.xdo.template.rtf.group;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The font table, {\fonttbl{\f0\froman\fcharset0 Times New Roman;}...}. The entries may also
 * follow each other without braces. Text of nested destinations ({\*\panose ...}, {\*\falt ...})
 * is not part of the name.
 */
public class RTFFontGroup extends RTFGroup
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  public final static String PROPERTY_NAME = "fonttbl";

  // Font number as a String -> RTFFont
  protected Hashtable mFonts = new Hashtable(20);

  // Font being defined; text before any \f goes to a font outside the table
  protected RTFFont mCurrentFont = new RTFFont(-1);

  // Level of a destination whose text is skipped, or -1
  protected int mSkipLevel = -1;

  public RTFFontGroup()
  {
    super(PROPERTY_NAME);
  }

  /**
   * @return the fonts, keyed by the font number as a String ("0", "1", ...).
   */
  public Hashtable getFonts()
  {
    return mFonts;
  }

  /**
   * @return the font being defined.
   */
  public RTFFont getCurrentFont()
  {
    return mCurrentFont;
  }

  public boolean handleKeyword(String keyword)
  {
    if (keyword.endsWith("EX"))
    {
      // \*\panose, \*\falt, ...: a destination inside the entry
      mSkipLevel = mLevel;
      return true;
    }
    if ("froman".equals(keyword) || "fswiss".equals(keyword) || "fmodern".equals(keyword) ||
        "fscript".equals(keyword) || "fdecor".equals(keyword) || "ftech".equals(keyword) ||
        "fbidi".equals(keyword) || "fnil".equals(keyword))
    {
      mCurrentFont.setFamily(keyword);
      return true;
    }
    return false;
  }

  public boolean handleKeyword(String keyword, int value)
  {
    if ("f".equals(keyword))
    {
      mCurrentFont = new RTFFont(value);
      mFonts.put(String.valueOf(value), mCurrentFont);
      return true;
    }
    else if ("fcharset".equals(keyword))
    {
      mCurrentFont.setFcharset(value);
      return true;
    }
    else if ("fprq".equals(keyword))
    {
      mCurrentFont.setFprq(value);
      return true;
    }
    return false;
  }

  public void handleText(String text)
  {
    if (mSkipLevel < 0)
    {
      mCurrentFont.parseText(text);
    }
  }

  public void endgroup()
  {
    super.endgroup();
    if (mLevel < mSkipLevel)
    {
      mSkipLevel = -1;
    }
  }
}
