package oracle.apps.xdo.template.pdf.font;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.BaseFont;
import oracle.apps.xdo.common.font.Type1Font;

/**
 * Font metrics for the PDF form classes. The fourteen standard PDF fonts are measured with the
 * Type1 metrics of common/font; any other font of a template is measured with the standard font
 * nearest to it (by family and style in its name).
 */
public class FontController
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.font");

  /** the fourteen standard font names */
  private static final String[] ADOBE_TYPE1 = {
    "Courier", "Courier-Bold", "Courier-BoldOblique", "Courier-Oblique",
    "Helvetica", "Helvetica-Bold", "Helvetica-BoldOblique", "Helvetica-Oblique",
    "Times-Roman", "Times-Bold", "Times-BoldItalic", "Times-Italic",
    "Symbol", "ZapfDingbats"};

  private String    mLocale;
  private Hashtable mType1Fonts;

  public FontController()
  {
    mType1Fonts = new Hashtable(14);
  }

  /**
   * @param locale locale text such as "ja_JP"
   */
  public void setLocale(String locale)
  {
    mLocale = locale;
  }

  public String getLocale()
  {
    return mLocale;
  }

  /**
   * @return true for the fourteen standard PDF font names; false for null
   */
  public boolean isAdobeType1Font(String name)
  {
    if (name == null)
    {
      return false;
    }
    for (int i = 0; i < ADOBE_TYPE1.length; i++)
    {
      if (ADOBE_TYPE1[i].equals(name))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * The standard font whose metrics stand for a font: the name itself when it is standard, else
   * the family (Courier for fixed-pitch names, Times for serif names, else Helvetica) with the
   * bold and italic of the name.
   */
  public String getStandardFontName(String name)
  {
    if (name == null)
    {
      return "Helvetica";
    }
    if (name.startsWith("/"))
    {
      name = name.substring(1);
    }
    if (isAdobeType1Font(name))
    {
      return name;
    }
    String lower = name.toLowerCase();
    if (lower.startsWith("zadb") || lower.indexOf("dingbat") != -1)
    {
      return "ZapfDingbats";
    }
    if (lower.startsWith("symb"))
    {
      return "Symbol";
    }
    boolean bold = lower.indexOf("bold") != -1 || lower.endsWith(",bd") || lower.endsWith("-bd");
    boolean italic = lower.indexOf("italic") != -1 || lower.indexOf("oblique") != -1
                     || lower.endsWith(",it");
    if (lower.startsWith("cour") || lower.indexOf("mono") != -1)
    {
      return bold ? (italic ? "Courier-BoldOblique" : "Courier-Bold")
                  : (italic ? "Courier-Oblique" : "Courier");
    }
    if (lower.startsWith("times") || lower.startsWith("tiro") || lower.indexOf("serif") != -1
        && lower.indexOf("sans") == -1)
    {
      return bold ? (italic ? "Times-BoldItalic" : "Times-Bold")
                  : (italic ? "Times-Italic" : "Times-Roman");
    }
    return bold ? (italic ? "Helvetica-BoldOblique" : "Helvetica-Bold")
                : (italic ? "Helvetica-Oblique" : "Helvetica");
  }

  /**
   * @return the metrics of the font (see getStandardFontName)
   */
  public BaseFont getBaseFont(String name)
  {
    String std = getStandardFontName(name);
    BaseFont font = (BaseFont)mType1Fonts.get(std);
    if (font == null)
    {
      font = new Type1Font(std);
      mType1Fonts.put(std, font);
    }
    return font;
  }

  /**
   * @return the width of the text in points
   */
  public float getWidth(String fontName, String text, float size)
  {
    return getBaseFont(fontName).getWidth(text, size);
  }

  /**
   * @return the ascent in points
   */
  public float getAscent(String fontName, float size)
  {
    return getBaseFont(fontName).getAscent(size);
  }

  /**
   * @return the descent in points, as a positive distance below the baseline
   */
  public float getDescent(String fontName, float size)
  {
    return getBaseFont(fontName).getDescent(size);
  }

  /**
   * Releases the fonts held.
   */
  public void cleanup()
  {
    mType1Fonts.clear();
  }
}
