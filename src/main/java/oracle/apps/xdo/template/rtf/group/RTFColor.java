package oracle.apps.xdo.template.rtf.group;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * One entry of the colour table (\redN\greenN\blueN;), and the colour conversions of the FO
 * writer. Colour indexes given to the static methods count from 1, as \cfN does: index 1 is the
 * first element of RTFColorGroup.getColors().
 */
public class RTFColor
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  // Ratio value that tells convertColor to take the shading argument as the ratio
  public static final int USE_SHADING = 0x2711;

  protected int mRed;
  protected int mGreen;
  protected int mBlue;

  public RTFColor()
  {
  }

  public RTFColor(int red, int green, int blue)
  {
    mRed = red;
    mGreen = green;
    mBlue = blue;
  }

  public void setRed(int red)
  {
    mRed = red & 0xff;
  }

  public void setGreen(int green)
  {
    mGreen = green & 0xff;
  }

  public void setBlue(int blue)
  {
    mBlue = blue & 0xff;
  }

  /**
   * @return the colour as 0xRRGGBB.
   */
  public int intValue()
  {
    return (mRed << 16) | (mGreen << 8) | mBlue;
  }

  /**
   * @return the automatic colour to draw on this one: white on a dark colour, else black.
   */
  public int intDefaultValue()
  {
    return autoColor(intValue());
  }

  /**
   * @return the colour as "#rrggbb".
   */
  public String toHexString()
  {
    return toHexString(intValue());
  }

  public String toString()
  {
    return toHexString();
  }

  /**
   * Formats 0xRRGGBB as "#rrggbb".
   */
  public static String toHexString(int rgb)
  {
    String hex = Integer.toHexString((rgb & 0xffffff) | 0x1000000);
    return "#" + hex.substring(1);
  }

  /**
   * Converts a colour in the word processor's 0x00BBGGRR form into "#rrggbb".
   */
  public static String getMSHexColorString(int bgr)
  {
    int rgb = ((bgr & 0xff) << 16) | (bgr & 0xff00) | ((bgr >> 16) & 0xff);
    return toHexString(rgb);
  }

  // The colour at a 1-based index, or -1 if the index is not that of a colour
  protected static int lookup(Vector colors, int idx)
  {
    if ((colors == null) || (idx <= 0) || (idx > colors.size()))
    {
      return -1;
    }
    RTFColor color = (RTFColor)colors.elementAt(idx - 1);
    return (color == null) ? -1 : color.intValue();
  }

  // White on a dark colour, else black
  protected static int autoColor(int rgb)
  {
    int r = (rgb >> 16) & 0xff;
    int g = (rgb >> 8) & 0xff;
    int b = rgb & 0xff;
    // ITU-R BT.601 luma
    return ((r * 299 + g * 587 + b * 114) / 1000 < 128) ? 0xffffff : 0x000000;
  }

  // fg over bg with ratio in 1/10000 of fg
  protected static int blend(int bg, int fg, int ratio)
  {
    if (ratio < 0)
    {
      ratio = 0;
    }
    else if (ratio > 10000)
    {
      ratio = 10000;
    }
    int rgb = 0;
    for (int shift = 16; shift >= 0; shift -= 8)
    {
      int b = (bg >> shift) & 0xff;
      int f = (fg >> shift) & 0xff;
      int c = (f * ratio + b * (10000 - ratio) + 5000) / 10000;
      rgb |= c << shift;
    }
    return rgb;
  }

  /**
   * Returns the colour at an index as "#rrggbb".
   *
   * @param colors     the colour table.
   * @param idx        1-based index.
   * @param defaultRgb 0xRRGGBB used when idx is 0, negative, out of range or an automatic entry.
   */
  public static String convertColor(Vector colors, int idx, int defaultRgb)
  {
    int rgb = lookup(colors, idx);
    return toHexString((rgb < 0) ? defaultRgb : rgb);
  }

  /**
   * Returns a shading colour: the pattern colour laid over the background colour with the given
   * ratio.
   *
   * @param colors     the colour table.
   * @param bgIdx      1-based index of the background colour; none gives defaultRgb.
   * @param shading    shading in 1/100 percent (\clshdngN), used when pct is USE_SHADING.
   * @param fgIdx      1-based index of the pattern colour; none gives black.
   * @param pct        shading in 1/100 percent (10000 = the pattern colour alone), or
   *                   USE_SHADING (0x2711).
   * @param defaultRgb 0xRRGGBB of the background when there is none.
   */
  public static String convertColor(Vector colors, int bgIdx, int shading, int fgIdx, int pct,
                                    int defaultRgb)
  {
    return toHexString(shadingColor(colors, bgIdx, shading, fgIdx, pct, defaultRgb));
  }

  protected static int shadingColor(Vector colors, int bgIdx, int shading, int fgIdx, int pct,
                                    int defaultRgb)
  {
    int bg = lookup(colors, bgIdx);
    if (bg < 0)
    {
      bg = defaultRgb;
    }
    int fg = lookup(colors, fgIdx);
    if (fg < 0)
    {
      fg = 0x000000;
    }
    int ratio = (pct == USE_SHADING) ? shading : pct;
    return blend(bg, fg, ratio);
  }

  /**
   * Returns the automatic text colour on a cell background: white on a dark background, else the
   * default. Without any background colour the default is returned.
   *
   * @param colors     the colour table.
   * @param bgIdx      1-based index of the background colour.
   * @param fgIdx      1-based index of the shading pattern colour.
   * @param pct        shading of the pattern colour in 1/100 percent.
   * @param defaultRgb 0xRRGGBB of the text on a light background.
   */
  public static String convertDefaultColor(Vector colors, int bgIdx, int fgIdx, int pct,
                                           int defaultRgb)
  {
    if ((lookup(colors, bgIdx) < 0) && (lookup(colors, fgIdx) < 0))
    {
      return toHexString(defaultRgb);
    }
    int bg = shadingColor(colors, bgIdx, 0, fgIdx, (lookup(colors, fgIdx) < 0) ? 0 : pct,
                          0xffffff);
    return toHexString((autoColor(bg) == 0xffffff) ? 0xffffff : defaultRgb);
  }
}
