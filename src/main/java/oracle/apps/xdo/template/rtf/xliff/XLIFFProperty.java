/*
 * Holds the settings that control XLIFF extraction: individual extraction, width expansion and its
 * bounds, a context string, and which kinds of text count as translatable. loadProperties
 * refreshes every field from the properties cached for a template, parsing each value with a
 * fallback default. The getters, getExpandedWidth and canTranslate then read those fields; until
 * loadProperties runs, the field initializers' defaults apply.
 */
package oracle.apps.xdo.template.rtf.xliff;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.XSLFOConstants;

public class XLIFFProperty implements XSLFOConstants
{
  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/xliff/XLIFFProperty.java,v 1.7 2005/05/10 21:43:01 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.xliff");

  // Default values:
  public final static int XLIFF_EXPANSION_DEFAULT = 150;
  public final static int XLIFF_MIN_LEN_DEFAULT = 15;
  public final static int XLIFF_MAX_LEN_DEFAULT = 4000;
  public final static String XLIFF_CONTEXT_DEFAULT = "";

  /**
   * Each field starts at the same default that loadProperties uses when its key is missing.
   */
  protected boolean mIndividual = true;
  protected int mExpansion = XLIFF_EXPANSION_DEFAULT;
  protected int mMinLength = XLIFF_MIN_LEN_DEFAULT;
  protected int mMaxLength = XLIFF_MAX_LEN_DEFAULT;
  protected String mContext = XLIFF_CONTEXT_DEFAULT;
  protected boolean mNull = false;
  protected boolean mSymbol = false;
  protected boolean mKeyword = true;

  /**
   * Filled from xliff-trans-recon-name; XLIFFExtractor stores an empty value under that key when
   * its config gives none.
   */
  protected String mReconName = "";

  /**
   * Returns if current xliff extraction needs to extract strings individually
   */
  public boolean transIndividual()
  {
    return (mIndividual);
  }

  /**
   * Returns expansion percentage
   */
  public int getExpansion()
  {
    return (mExpansion);
  }

  /**
   * Returns the Minimum length
   */
  public int getMinLength()
  {
    return (mMinLength);
  }

  /**
   * Returns the Maximum length
   */
  public int getMaxLength()
  {
    return (mMaxLength);
  }


  /**
   * Translation context - or suffix
   */
  public String getContext()
  {
    return (mContext);
  }

  /**
   * Returns if translatable null
   */
  public boolean transNull()
  {
    return (mNull);
  }

  /**
   * Returns if translatable symbols
   */
  public boolean transSymbol()
  {
    return (mSymbol);
  }

  /**
   * Returns if tanslatable tokens
   */
  public boolean transKeyword()
  {
    return (mKeyword);
  }

  public String getReconName()
  {
    return (mReconName);
  }

  /**
   * Returns expanded column width
   */
  public int getExpandedWidth(String pSource)
  {
    // Integer math truncates. E.g. a 10-char source with expansion 150 gives 10*250/100 = 25,
    // which is kept; a 4-char source gives 10, which is raised to the minimum of 15.
    int rst = pSource.length() * (100+mExpansion) / 100;

    if(rst < mMinLength)
      rst = mMinLength;

    // The maximum is applied last, so it wins if the minimum exceeds it.
    if(rst > mMaxLength)
      rst = mMaxLength;

    return (rst);
  }

  /**
   * Returns whether the given source can be translated or not
   */
  public boolean canTranslate(String pSource)
  {
    // Null is never translatable, whatever the flags say.
    if(pSource==null) return (false);

    // If the string is nothing but space, it is not translatable
    // Note: It is possible that the source string is fully composed of non-breaking space
    if(pSource.replace('\u00a0', ' ').trim().length()==0 && !mNull)
      return (false);

    // With the keyword flag off, any underscore rejects the string, e.g. "ORDER_ID".
    if(pSource.indexOf("_") >= 0 && !mKeyword)
      return (false);

    // Text without a single letter, e.g. "12.50" or "--", is rejected unless the symbol flag is
    // on; Character.isLetter also accepts non-Latin letters.
    if(!hasWord(pSource) && !mSymbol)
      return (false);

    return (true);
  }

  /**
   * Returns true at the first letter found; an empty string returns false.
   */
  protected static final boolean hasWord(String pString)
  {
    char [] sourceChars = pString.toCharArray();
    for(int i=0; i<sourceChars.length; i++)
    {
      if(Character.isLetter(sourceChars[i])){
        return true;
      }
    }
    return false;
  }

  /**
   * In text built by XLIFFXMLTranscoder.nodeToString, any marker means [&0] or [&1] is present,
   * because numbering starts at 1 and [&0] separates nodes.
   */
  protected static final boolean hasPlaceHolder(String pString)
  {
      if(pString.indexOf("[&0]")>=0 || pString.indexOf("[&1]")>=0)
      {
          return true;
      }
    return false;
  }

  /**
   * Load and assign properties to the class
   */
  public final void loadProperties(Object pTemplate)
  {
    // If nothing is cached, an empty Properties is used, so every field falls back to its default.
    Properties property = (Properties)ContextCache.getContext(pTemplate, 15);
    if(property==null)
    {
      property = new Properties();
    }

    // Every field is reassigned on each call, so a missing key resets that field to its default
    // rather than keeping an earlier value.
    mIndividual = getValidBoolean(property.getProperty("xliff-trans-individual"), true);
    mExpansion = getValidInt(property.getProperty("xliff-trans-expansion"), XLIFF_EXPANSION_DEFAULT);
    mContext = getValidString(property.getProperty("xliff-trans-context"));
    mNull = getValidBoolean(property.getProperty("xliff-trans-null"), false);
    mSymbol = getValidBoolean(property.getProperty("xliff-trans-symbol"), false);
    mKeyword = getValidBoolean(property.getProperty("xliff-trans-keyword"), true);
    mMinLength = getValidInt(property.getProperty("xliff-trans-min-length"), XLIFF_MIN_LEN_DEFAULT);
    mMaxLength = getValidInt(property.getProperty("xliff-trans-max-length"), XLIFF_MAX_LEN_DEFAULT);

    mReconName = getValidString(property.getProperty("xliff-trans-recon-name"));
  }

  protected final static boolean getValidBoolean(String pValue, boolean pDefault)
  {
    boolean tRst = pDefault;

    if(pValue!=null)
    {
      // Any non-null value other than "true" in any case gives false, e.g. "yes" turns a true
      // default into false.
      tRst =("TRUE".equals(pValue.toUpperCase()));
    }

    return (tRst);
 }

  protected final static String getValidString(String pValue)
  {
    if(pValue!=null)
    {
      return (pValue);
    }
    return ("");
 }

  protected final static int getValidInt(String pValue, int pDefault)
  {
    int tRst = pDefault;

    if(pValue!=null)
    {
      try
      {
        // A value that does not parse, e.g. "150%", keeps the default; negative numbers are
        // accepted.
        tRst = Integer.parseInt(pValue);
      }
      catch(Exception e){}
    }

    return (tRst);
 }

}
