/*
 * Stand-in for the enterprise-suite host's locale-aware number formatter: it writes numbers in a
 * database number mask (999G999D99) or a word-processor number mask (#,##0.00), for a locale, on
 * java.text.DecimalFormat.
 */
package oracle.apps.fnd.i18n.common.text;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

public class NumberFormatter
{
  /** Mask type: database number masks such as 999G999D99. */
  public static final int MASK_ORACLE = 10;
  /** Mask type: word-processor number masks such as #,##0.00. */
  public static final int MASK_MS = 12;

  private final Locale mLocale;

  private NumberFormatter(Locale locale)
  {
    mLocale = (locale == null) ? Locale.getDefault() : locale;
  }

  public static NumberFormatter getInstance(Locale locale)
  {
    return new NumberFormatter(locale);
  }

  /**
   * Formats a number with a mask.
   *
   * @param number   the number.
   * @param maskType MASK_ORACLE (10) for a database mask, else a word-processor (DecimalFormat)
   *                 mask, whose ',' and '.' stand for the locale's separators.
   * @param mask     the mask.
   */
  public String format(BigDecimal number, int maskType, String mask)
  {
    if (maskType == MASK_ORACLE)
    {
      return formatOracle(number, mask);
    }
    DecimalFormat f = new DecimalFormat(mask, DecimalFormatSymbols.getInstance(mLocale));
    f.setRoundingMode(RoundingMode.HALF_UP);
    return f.format(number);
  }

  /**
   * Formats with a database number mask. Elements: 9 (digit), 0 (digit, leading zero kept), G
   * and D (the locale's group and decimal separators), ',' and '.' (comma and period), $ (dollar
   * sign), L (the locale's currency symbol), C (its ISO code), S (sign, first or last), MI
   * (trailing minus), PR (negative in angle brackets), EEEE (scientific), X (hexadecimal), FM
   * (accepted; the result is never padded to the mask's width). A number with more integer digits
   * than the mask gives '#' characters.
   */
  String formatOracle(BigDecimal number, String mask)
  {
    String m = mask.trim();
    if (m.regionMatches(true, 0, "FM", 0, 2))
    {
      m = m.substring(2);
    }
    if (m.length() == 0)
    {
      return number.toPlainString();
    }
    if (m.toUpperCase(Locale.ENGLISH).replace("X", "").replace("0", "").length() == 0)
    {
      return formatHex(number, m);
    }

    boolean signFirst = false, signLast = false, minusLast = false, brackets = false;
    String upper = m.toUpperCase(Locale.ENGLISH);
    if (upper.startsWith("S"))
    {
      signFirst = true;
      m = m.substring(1);
    }
    else if (upper.endsWith("S"))
    {
      signLast = true;
      m = m.substring(0, m.length() - 1);
    }
    else if (upper.endsWith("MI"))
    {
      minusLast = true;
      m = m.substring(0, m.length() - 2);
    }
    else if (upper.endsWith("PR"))
    {
      brackets = true;
      m = m.substring(0, m.length() - 2);
    }

    boolean scientific = m.toUpperCase(Locale.ENGLISH).endsWith("EEEE");
    if (scientific)
    {
      m = m.substring(0, m.length() - 4);
    }

    boolean nls = (m.indexOf('G') >= 0) || (m.indexOf('D') >= 0) ||
                  (m.indexOf('g') >= 0) || (m.indexOf('d') >= 0);
    DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(nls ? mLocale : Locale.US);

    StringBuilder pattern = new StringBuilder(m.length() + 4);
    String prefix = "";
    boolean afterDecimal = false;
    int intDigits = 0;
    for (int i = 0; i < m.length(); i++)
    {
      char c = m.charAt(i);
      switch (Character.toUpperCase(c))
      {
        case '9':
          pattern.append(afterDecimal ? '0' : '#');
          intDigits += afterDecimal ? 0 : 1;
          break;
        case '0':
          pattern.append('0');
          intDigits += afterDecimal ? 0 : 1;
          break;
        case 'G':
        case ',':
          pattern.append(',');
          break;
        case 'D':
        case '.':
          pattern.append('.');
          afterDecimal = true;
          break;
        case '$':
          prefix += "$";
          break;
        case 'L':
          prefix += Currency.getInstance(currencyLocale()).getSymbol(mLocale);
          break;
        case 'C':
          prefix += Currency.getInstance(currencyLocale()).getCurrencyCode();
          break;
        default:
          break;
      }
    }
    if (scientific)
    {
      String p = pattern.toString().replace("#", "0").replace(",", "");
      if (p.startsWith("."))
      {
        p = "0" + p;
      }
      DecimalFormat f = new DecimalFormat(p + "E00", DecimalFormatSymbols.getInstance(Locale.US));
      f.setRoundingMode(RoundingMode.HALF_UP);
      String s = f.format(number.abs());
      if (s.indexOf("E-") < 0)
      {
        s = s.replace("E", "E+");
      }
      return sign(prefix + s, number.signum() < 0, signFirst, signLast, minusLast, brackets);
    }

    // grouping sizes other than the last one are not kept by DecimalFormat
    DecimalFormat f = new DecimalFormat(pattern.toString(), symbols);
    f.setRoundingMode(RoundingMode.HALF_UP);
    BigDecimal abs = number.abs();
    String s = f.format(abs);
    BigDecimal rounded = abs.setScale(Math.max(f.getMaximumFractionDigits(), 0), RoundingMode.HALF_UP);
    int digits = rounded.toBigInteger().toString().length();
    if ((rounded.toBigInteger().signum() != 0) && (digits > intDigits))
    {
      StringBuilder overflow = new StringBuilder();
      for (int i = 0; i <= m.length(); i++)
      {
        overflow.append('#');
      }
      return overflow.toString();
    }
    return sign(prefix + s, number.signum() < 0, signFirst, signLast, minusLast, brackets);
  }

  private Locale currencyLocale()
  {
    return (mLocale.getCountry().length() > 0) ? mLocale : Locale.US;
  }

  private static String sign(String s, boolean negative, boolean signFirst, boolean signLast,
                             boolean minusLast, boolean brackets)
  {
    if (signFirst)
    {
      return (negative ? "-" : "+") + s;
    }
    if (signLast)
    {
      return s + (negative ? "-" : "+");
    }
    if (minusLast)
    {
      return negative ? s + "-" : s;
    }
    if (brackets)
    {
      return negative ? "<" + s + ">" : s;
    }
    return negative ? "-" + s : s;
  }

  // X, x and leading 0 of a hexadecimal mask
  private static String formatHex(BigDecimal number, String mask)
  {
    String hex = number.setScale(0, RoundingMode.HALF_UP).toBigInteger().toString(16);
    hex = (mask.indexOf('x') >= 0) ? hex : hex.toUpperCase(Locale.ENGLISH);
    if (hex.length() > mask.length())
    {
      StringBuilder overflow = new StringBuilder();
      for (int i = 0; i <= mask.length(); i++)
      {
        overflow.append('#');
      }
      return overflow.toString();
    }
    if (mask.startsWith("0"))
    {
      StringBuilder sb = new StringBuilder();
      for (int i = hex.length(); i < mask.length(); i++)
      {
        sb.append('0');
      }
      hex = sb.append(hex).toString();
    }
    return hex;
  }
}
