package oracle.apps.xdo.template.pdf.font;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.font.BaseFont;
import oracle.apps.xdo.common.font.TrueTypeFont;
import oracle.apps.xdo.common.font.Type1Font;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;

/**
 * Font metrics for the PDF form classes. The fourteen standard PDF fonts are measured with the
 * Type1 metrics of common/font; any other font of a template is measured with the standard font
 * nearest to it (by family and style in its name).
 * <p>
 * A font may be substituted (font-substitute in the config): by another standard font, or by
 * a TrueType font file. Text in a TrueType substitute is measured with that font and drawn
 * through a subset of it (Type0, Identity-H), which FPUtil.embedSubsetTTF writes at the end.
 * <p>
 * Text that a standard font cannot show (outside WinAnsi) is drawn with the locale's TrueType
 * font from the font directory (XDO_FONT_DIR, else JAVA_HOME/lib/fonts) when that file is
 * there: ALBANWTJ.ttf for Japanese, ALBANWTK.ttf for Korean, ALBANWTS.ttf for Simplified and
 * ALBANWTT.ttf for Traditional Chinese, ALBANYWT.ttf for the other locales.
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

  /** name under which the locale's font is registered */
  private static final String LOCALE_FONT = "xdo.locale.font";

  private String    mLocale;
  private Hashtable mType1Fonts;
  // font name -> standard font name
  private Hashtable mType1Substitutes;
  // font name -> {path, ttc number}
  private Hashtable mTrueTypeSubstitutes;
  // path(ttc) -> TrueTypeFont
  private Hashtable mTrueTypeFonts;
  // font name -> PDFTTFSubset, and its reference
  private Hashtable mSubsets;
  private Hashtable mSubsetRefs;

  public FontController()
  {
    mType1Fonts = new Hashtable(14);
    mType1Substitutes = new Hashtable();
    mTrueTypeSubstitutes = new Hashtable();
    mTrueTypeFonts = new Hashtable();
    mSubsets = new Hashtable();
    mSubsetRefs = new Hashtable();
  }

  private static String strip(String name)
  {
    return name != null && name.startsWith("/") ? name.substring(1) : name;
  }

  /**
   * Draws the font with a standard font instead.
   */
  public void registerType1Substitute(String name, String standardName)
  {
    mType1Substitutes.put(strip(name), standardName);
  }

  /**
   * Draws the font with a TrueType font file instead.
   * @param ttcNo font number in a TrueType collection, 0 for a plain file
   */
  public void registerTrueTypeSubstitute(String name, String path, int ttcNo)
  {
    mTrueTypeSubstitutes.put(strip(name), new Object[]{path, new Integer(ttcNo)});
  }

  /**
   * @return true when the font is drawn with a TrueType substitute
   */
  public boolean isTrueType(String name)
  {
    return name != null && mTrueTypeSubstitutes.get(strip(name)) != null && getTrueTypeFont(name) != null;
  }

  private TrueTypeFont getTrueTypeFont(String name)
  {
    Object[] info = (Object[])mTrueTypeSubstitutes.get(strip(name));
    if (info == null)
    {
      return null;
    }
    String key = info[0] + "(" + info[1] + ")";
    TrueTypeFont font = (TrueTypeFont)mTrueTypeFonts.get(key);
    if (font == null)
    {
      try
      {
        font = new TrueTypeFont((String)info[0], ((Integer)info[1]).intValue());
        mTrueTypeFonts.put(key, font);
      }
      catch (Exception e)
      {
        Logger.log("The TrueType font " + info[0] + " cannot be read; it is not used", 5);
        Logger.log(e);
        mTrueTypeSubstitutes.remove(strip(name));
      }
    }
    return font;
  }

  /**
   * @return the subset of the font's TrueType substitute for the document, made on first use
   *         with five object numbers reserved for it
   */
  public PDFTTFSubset getSubset(String name, PDFObjectDictionary odic)
  {
    String key = strip(name);
    PDFTTFSubset subset = (PDFTTFSubset)mSubsets.get(key);
    if (subset == null)
    {
      Integer first = odic.reserveObjects(5);
      subset = new PDFTTFSubset(getTrueTypeFont(name), first.intValue());
      mSubsets.put(key, subset);
      mSubsetRefs.put(key, first + " 0 R");
    }
    return subset;
  }

  /**
   * @return the reference of the Type0 font of the subset
   */
  public String getSubsetRef(String name, PDFObjectDictionary odic)
  {
    getSubset(name, odic);
    return (String)mSubsetRefs.get(strip(name));
  }

  /**
   * @return font name to PDFTTFSubset, for the subsets made so far
   */
  public Hashtable getSubsets()
  {
    return mSubsets;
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
    if (mType1Substitutes.get(name) != null)
    {
      name = (String)mType1Substitutes.get(name);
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
    if (isTrueType(name))
    {
      return getTrueTypeFont(name);
    }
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
    for (Enumeration e = mTrueTypeFonts.elements(); e.hasMoreElements(); )
    {
      try
      {
        ((TrueTypeFont)e.nextElement()).close();
      }
      catch (Exception ex)
      {
        Logger.log(ex);
      }
    }
    mTrueTypeFonts.clear();
    mSubsets.clear();
    mSubsetRefs.clear();
  }

  /**
   * @return the font to draw the text with: the font itself, or the locale's TrueType font when
   *         the text has characters outside WinAnsi that the font cannot show
   */
  public String resolveFont(String name, String text)
  {
    if (text == null || isTrueType(name)
        || java.nio.charset.Charset.forName("windows-1252").newEncoder().canEncode(text))
    {
      return name;
    }
    if (mTrueTypeSubstitutes.get(LOCALE_FONT) == null)
    {
      String path = getLocaleFontPath();
      if (path == null)
      {
        return name;
      }
      registerTrueTypeSubstitute(LOCALE_FONT, path, 0);
    }
    return isTrueType(LOCALE_FONT) ? LOCALE_FONT : name;
  }

  /**
   * @return the path of the locale's font file, or null when it is not there
   */
  private String getLocaleFontPath()
  {
    String locale = mLocale == null ? "" : mLocale.toLowerCase().replace('-', '_');
    String file = "ALBANYWT.ttf";
    if (locale.startsWith("ja"))
    {
      file = "ALBANWTJ.ttf";
    }
    else if (locale.startsWith("ko"))
    {
      file = "ALBANWTK.ttf";
    }
    else if (locale.startsWith("zh_tw") || locale.startsWith("zh_hk"))
    {
      file = "ALBANWTT.ttf";
    }
    else if (locale.startsWith("zh"))
    {
      file = "ALBANWTS.ttf";
    }
    java.io.File path = new java.io.File(ConfigLocation.getXDOFontDir() + file);
    return path.canRead() ? path.getPath() : null;
  }
}
