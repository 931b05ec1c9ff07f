package oracle.apps.xdo.common.lang;

import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class contains utility functions for Locale.
 *
 * Note:
 * All getLocale(String localeString) methods defined here/AOLJ are not
 * able to support the complete ISO3166, ISO639(1 and 2), and RFC 1766.
 */
public class LocaleUtil
{
  /**
   * The identification string used in the log file.
   */
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");

  // "iw":     old language code for Hebrew
  // "he":     new language code for Hebrew

  private static final String HE  = "he";
  private static final String IW  = "iw";
  private static final String AR = "ar";

  /**
   * Extract Language name from Locale Language String
   *
   * @param localeString Locale Language String
   */
  public static final String getLanguage(String localeString)
  {
    // RFC1766 Format: lang-country-variant

    if (localeString == null)
    {
      return null;
    }
    else
    {
      int length = localeString.length();

      if (length > 2 )
      {
        if (localeString.charAt(2) == '-')
        {
          return localeString.substring(0, 2);
        }
        else
        {
          return null;
        }
      }
      else if (length == 2)
      {
        return localeString;
      }

      // length < 2
      return null;
    }
  }

  /**
   * Extract Country name from Locale Language String
   *
   * @param localeString Locale Language String
   */
  public static final String getCountry(String localeString)
  {
    // RFC1766 Format: lang-country-variant

    if (localeString == null)
    {
      return null;
    }
    else
    {
      // The country must sit at positions 3-4 between dashes. "en-US" and "en-US-POSIX" give "US";
      // "en-USA" gives null because position 5 is not '-'.
      int length = localeString.length();

      if (length > 5)
      {
        if (localeString.charAt(2) == '-')
        {
          if (localeString.charAt(5) == '-')
          {
            return localeString.substring(3, 5);
          }
          else
          {
            return null;
          }
        }
        else
        {
          return null;  // invalid format
        }
      }
      else if (length == 5)
      {
        if (localeString.charAt(2) == '-')
        {
          return localeString.substring(3);
        }
        else
        {
          return null;  // invalid format
        }
      }

      // length < 5
      return null;
    }
  }

  /**
   * Extract Variant name from Locale Language String
   *
   * @param localeString Locale Language String
   */
  public static final String getVariant(String localeString)
  {
    // RFC1766 Format: lang-country-variant

    if (localeString == null)
    {
      return null;
    }
    else
    {
      // The variant is everything after the second dash. "en-US-POSIX" gives "POSIX" and "en-US-"
      // gives an empty string. Strings of five characters or fewer never carry a variant.
      int length = localeString.length();

      if (length > 5)
      {
        if (localeString.charAt(2) == '-')
        {
          if (localeString.charAt(5) == '-')
          {
            return localeString.substring(6);
          }
          else
          {
            return null;
          }
        }
        else
        {
          return null;  // invalid format
        }
      }

      // length <= 5
      return null;
    }
  }

  public static final boolean isBidi(String localeString)
  {
    // True when the language part is Arabic or Hebrew under either code. The match ignores case;
    // null or malformed strings give false.
    return ((isArabic(localeString) || isHebrew(localeString))
            ? true : false);
  }

  public static final boolean isArabic(String localeString)
  {
    String lang = getLanguage(localeString);

    return ((lang != null && lang.equalsIgnoreCase(AR))
            ? true : false);
  }

  public static final boolean isHebrew(String localeString)
  {
    String lang = getLanguage(localeString);

    // Both Hebrew codes are accepted, because only getDefaultLocaleString rewrites the old code;
    // strings from callers may still use it.
    return ((lang != null &&
             (lang.equalsIgnoreCase(HE) ||
              lang.equalsIgnoreCase(IW)))
            ? true : false);
  }

  public static final String getDefaultLocaleString()
  {
    Locale defaultLocale = Locale.getDefault();

    String lang    = defaultLocale.getLanguage();
    String country = defaultLocale.getCountry();

    // The JVM may report Hebrew with the old code "iw"; use "he" instead.
    if (lang.equalsIgnoreCase(IW))
      lang = HE;

    // The dash is always present, even when the country is empty. A default of plain "en" gives
    // "en-", which getLocale parses back to language "en" with no country.
    return new StringBuffer(lang).append("-").append(country).toString();
  }

  public static final Locale getLocale(String localeString)
  {
    // java.util.Locale Format:    <lang>[_<country>[_<variant>]]
    // RFC1766                      <lang>[-<country>[-<variant>]]

    String      lang     = "";
    String      country  = "";
    String      variant  = "";
    String      tempStr;
    int         dashIdx  = -1;
    int         scoreIdx = -1;
    
    // find the indexs of '-' and '_'
    dashIdx  = localeString.indexOf("-");
    scoreIdx = localeString.indexOf("_");
    dashIdx  = (dashIdx < 0 ? scoreIdx : dashIdx);

    // A separator at index 0 is not accepted as a split. "-US" falls to the next branch and
    // becomes the whole language.
    if (dashIdx > 0) 
    {
      // Parse Language Name
      lang = localeString.substring(0, dashIdx);
      tempStr = localeString.substring(dashIdx+1, localeString.length());
      
      // Parse Country string
      dashIdx  = tempStr.indexOf("-");
      scoreIdx = tempStr.indexOf("_");
      dashIdx  = (dashIdx < 0 ? scoreIdx : dashIdx);

      if (dashIdx > 0) 
      {
        country  = tempStr.substring(0, dashIdx);
        variant  = tempStr.substring(dashIdx+1, tempStr.length());
      }
       else 
       {
         country = tempStr;
       }
    }
    else if (localeString.length() > 0) 
    {
      // Only an empty string reaches the final branch. That branch recurses once on the default
      // string, which always contains a dash and so never recurses again.
      lang = localeString;
    }
    else 
    {
      // returns default locale
      return getLocale(getDefaultLocaleString());
    }

    return new Locale(lang, country, variant);
  }

  public static final boolean isLatin1(String localeString)
  {
    String lang;

    if ((lang = getLanguage(localeString)) == null)
    {
      return false;
    }

    // Only the language part is tested, so any country or variant after it is ignored.
    if (lang.equalsIgnoreCase("ca") ||  // Catalan
        lang.equalsIgnoreCase("da") ||  // Danish
        lang.equalsIgnoreCase("de") ||  // German
        lang.equalsIgnoreCase("en") ||  // English
        lang.equalsIgnoreCase("es") ||  // Spanish
        lang.equalsIgnoreCase("fi") ||  // Finnish
        lang.equalsIgnoreCase("fr") ||  // French
        lang.equalsIgnoreCase("is") ||  // Icelandic
        lang.equalsIgnoreCase("it") ||  // Italian
        lang.equalsIgnoreCase("ms") ||  // Malay
        lang.equalsIgnoreCase("nb") ||  // Norwegian Bokmal
        lang.equalsIgnoreCase("nl") ||  // Dutch
        lang.equalsIgnoreCase("nn") ||  // Norwegian Nynorsk
        lang.equalsIgnoreCase("no") ||  // Norwegian
        lang.equalsIgnoreCase("pt") ||  // Portuguese
        lang.equalsIgnoreCase("sv"))    // Swedish
    {
      return true;
    }

    return false;
  }

  public static final boolean isSimplifiedChinese(String localeString)
  {
    if (localeString == null)
    {
      return false;
    }

    // The whole string must match, unlike the language checks. "zh-CN-x" and "zh" both give false.
    if (localeString.equalsIgnoreCase("zh-CN") ||
        localeString.equalsIgnoreCase("zh-SG"))
    {
     return true;
    }

    return false;
  }

  public static final boolean isTraditionalChinese(String localeString)
  {
    if (localeString == null)
    {
      return false;
    }

    if (localeString.equalsIgnoreCase("zh-TW") ||
        localeString.equalsIgnoreCase("zh-MO") ||
        localeString.equalsIgnoreCase("zh-HK"))
    {
      return true;
    }

    return false;
  }

  public static final boolean isJapanese(String localeString)
  {
    String lang;

    if ((lang = getLanguage(localeString)) == null)
    {
      return false;
    }

    if (lang.equalsIgnoreCase("ja"))
    {
      return true;
    }

    return false;
  }

  public static final boolean isKorean(String localeString)
  {
    String lang;

    if ((lang = getLanguage(localeString)) == null)
    {
      return false;
    }

    if (lang.equalsIgnoreCase("ko"))
    {
      return true;
    }

    return false;
  }
}
