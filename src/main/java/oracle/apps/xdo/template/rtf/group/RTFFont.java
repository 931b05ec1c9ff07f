package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;

/**
 * One entry of the font table: {\fN\froman\fcharsetN\fprqN Name;}.
 */
public class RTFFont
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  protected int mF;
  protected String mFamily = "fnil";
  protected int mFcharset = 0;
  protected int mFprq = 0;

  // Name read so far, and whether its closing ';' has been seen
  protected StringBuffer mName = new StringBuffer(32);
  protected boolean mComplete = false;

  /**
   * @param f the font number (\fN).
   */
  public RTFFont(int f)
  {
    mF = f;
  }

  public int getF()
  {
    return mF;
  }

  /**
   * Sets the font family keyword: fnil, froman, fswiss, fmodern, fscript, fdecor, ftech or fbidi.
   */
  public void setFamily(String family)
  {
    mFamily = family;
  }

  public String getFamily()
  {
    return mFamily;
  }

  public void setFcharset(int charset)
  {
    mFcharset = charset;
  }

  /**
   * @return the \fcharset value: 0 ANSI, 128 Shift-JIS, 134 GB2312, 204 Cyrillic, ...
   */
  public int getFcharset()
  {
    return mFcharset;
  }

  public void setFprq(int pitch)
  {
    mFprq = pitch;
  }

  /**
   * Adds text of the font name; the name ends at ';', and text after it is ignored.
   */
  public void parseText(String text)
  {
    if (mComplete)
    {
      return;
    }
    int end = text.indexOf(';');
    if (end >= 0)
    {
      mName.append(text.substring(0, end));
      mComplete = true;
    }
    else
    {
      mName.append(text);
    }
  }

  /**
   * @return the font family name, e.g. "Times New Roman".
   */
  public String toFontString()
  {
    return mName.toString().trim();
  }

  public String toString()
  {
    return toFontString();
  }
}
