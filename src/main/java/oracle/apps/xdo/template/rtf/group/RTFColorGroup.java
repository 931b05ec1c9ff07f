package oracle.apps.xdo.template.rtf.group;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The colour table, {\colortbl;\red255\green0\blue0;...}. Each ';' ends an entry; an entry without
 * colour keywords is the automatic colour. The first entry is colour 0, the automatic one, which
 * \cfN never names with N > 0: getColors() leaves it out, so \cfN reads element N - 1.
 */
public class RTFColorGroup extends RTFGroup
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  public final static String PROPERTY_NAME = "colortbl";

  // Entries after the first; null for an automatic entry
  protected Vector mColors = new Vector(16);

  // Entry being read, null until a colour keyword comes
  protected RTFColor mCurrent;

  // Count of entries ended so far
  protected int mCount = 0;

  public RTFColorGroup()
  {
    super(PROPERTY_NAME);
  }

  /**
   * @return the colours from colour 1 on; an automatic entry is null.
   */
  public Vector getColors()
  {
    return mColors;
  }

  public boolean handleKeyword(String keyword)
  {
    return false;
  }

  public boolean handleKeyword(String keyword, int value)
  {
    if (!"red".equals(keyword) && !"green".equals(keyword) && !"blue".equals(keyword))
    {
      return false;
    }
    if (mCurrent == null)
    {
      mCurrent = new RTFColor();
    }
    if ("red".equals(keyword))
    {
      mCurrent.setRed(value);
    }
    else if ("green".equals(keyword))
    {
      mCurrent.setGreen(value);
    }
    else
    {
      mCurrent.setBlue(value);
    }
    return true;
  }

  public void handleText(String text)
  {
    for (int i = 0; i < text.length(); i++)
    {
      if (text.charAt(i) == ';')
      {
        if (mCount > 0)
        {
          mColors.addElement(mCurrent);
        }
        mCount++;
        mCurrent = null;
      }
    }
  }
}
