/*
 * Supplies metrics for the regular Courier face from built-in constants in thousandths of the font
 * size. Each metric is its constant divided by 1000 and multiplied by the requested size. Nothing
 * is loaded or cached per instance, and all values live in static fields shared by every instance.
 */
package oracle.apps.xdo.common.font;

import oracle.apps.fnd.common.VersionInfo;

public class Courier implements BaseFont
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  private static String mLogicalName = "Courier";
  private static String mFullName = "Courier";
  private static String mFamilyName = "Courier";
  /**
   * Constants are in thousandths of the size. The descender and underline position are negative,
   * and their getters flip the sign so callers get positive amounts.
   */
  private static int mAscender = 624;
  private static int mDescender = -207;
  private static int mUnderlinePosition = -82;
  private static int mUnderlineThickness = 40;
  private static int mMaxAdvance = 600;
  private static int mRecommendedLineHeight = 1052;
  private static boolean mIsFixedPitch = true;
  private static int mFixedWidth = 600;
  
  public Courier()
  {
  }
  
  public float getAscent(float size)
  {
    return (mAscender/1000f) * size;
  }
  
  public float getDescent(float size)
  {
    // Dividing by -1000 turns -207 into a positive 2.07 at size 10.
    return (mDescender/-1000f) * size;
  }
  
  public String getFamilyName()
  {
    return mFamilyName;  
  }
  
  public String getFullName()
  {
    return mFullName;  
  }

  public float getLeading(float size)
  {
    // Leading is whatever the recommended line height leaves after ascent and descent; at size 10
    // it is 10.52 - 6.24 - 2.07 = 2.21.
    return getLineHeight(size) - getAscent(size) - getDescent(size);
  }

  public float getLineHeight(float size)
  {
    return (mRecommendedLineHeight/1000f) * size;
  }
  
  public float getUnderlineOffset(float size)
  {
    return (-mUnderlinePosition/1000f) * size;
  }
  
  public float getUnderlineThickness(float size)
  {
    return (mUnderlineThickness/1000f) * size;
  }

  public float getMaxAdvance(float size)
  {
    return (mMaxAdvance/1000f)* size;
  }
  
  public float getWidth(String str, float size)
  {
    // Every character has the same 600 width, so "abc" at size 10 is 3 * 6 = 18; a null str throws
    // NullPointerException.
    return (mFixedWidth/1000f) * size * str.length();
  }

  public float getWidth(int character, float size)
  {
    return (mFixedWidth/1000f) * size;
  }

  
  public int getFontType()
  {
    return BaseFont.TYPE_TYPE1;
  }

  public String getLogicalName()
  {
    return mLogicalName;
  }

  public boolean glyphExists(int character)
  {
    // Accepts every code point up to 0x00FF, negative values included; anything higher returns
    // false, which lets Font switch to its fallback for that character.
    if( character <= 0x00FF ) 
      return true;
    
    return false;
  }

}
