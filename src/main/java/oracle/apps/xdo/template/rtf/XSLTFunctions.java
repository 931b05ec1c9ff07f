package oracle.apps.xdo.template.rtf;

import java.math.BigDecimal;
import java.math.BigInteger;

import java.text.SimpleDateFormat;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.DateFormatter;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.util.XDOFormatterUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Run-time functions of the generated stylesheets, bound to the xdoxslt namespace
 * (http://www.oracle.com/XSL/Transform/java/oracle.apps.xdo.template.rtf.XSLTFunctions), and text
 * helpers the template code shares.
 * <p>
 * The first argument of the variable functions is the stylesheet parameter $_XDOCTX: the
 * context table the XSLT driver passes in, which holds the variables of the transformation.
 * When no table is passed, the parameter keeps its default "#", and the variables are kept in
 * the context cache under that key (type 14).
 * <p>
 * set_xslt_locale makes the formatter context of the transformation (locale, time zone,
 * calendar, date format overrides); its result, the stylesheet variable $_XDOXSLTCTX, is the
 * first argument of the formatting functions, which work through XDOFormatterUtil.
 */
public class XSLTFunctions
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /** Marks the start of an untranslatable piece (a field) inside a translation string. */
  public static final String TRANS_TOKEN_START = "{#";
  /** Marks the end of an untranslatable piece inside a translation string. */
  public static final String TRANS_TOKEN_END = "#}";

  // ------------------------------------------------------------------ variables

  /**
   * @return the variable table of a transformation: the context table itself, or the cached
   *         table of another context key (such as the default "#").
   */
  protected static Hashtable getVariables(Object ctx)
  {
    if (ctx instanceof Hashtable)
    {
      return (Hashtable)ctx;
    }
    Hashtable vars = (Hashtable)ContextCache.getContext(ctx, 14);
    if (vars == null)
    {
      vars = new Hashtable(20);
      ContextCache.addContext(ctx, 14, vars);
    }
    return vars;
  }

  /**
   * Sets a variable of the transformation. An empty value removes it.
   *
   * @return "" (nothing is written where the call stands).
   */
  public static String set_variable(Object ctx, String name, Object value)
  {
    Hashtable vars = getVariables(ctx);
    if (value == null)
    {
      vars.remove(name);
    }
    else
    {
      vars.put(name, value);
    }
    return "";
  }

  /**
   * @return the value of a variable of the transformation; the empty sequence when it is not
   *         set.
   */
  public static Object get_variable(Object ctx, String name)
  {
    return getVariables(ctx).get(name);
  }

  /**
   * Appends text to a variable of the transformation (an unset variable counts as "").
   *
   * @return "".
   */
  public static String append_to(Object ctx, String name, String value)
  {
    Hashtable vars = getVariables(ctx);
    Object old = vars.get(name);
    vars.put(name, (old == null ? "" : toText(old)) + value);
    return "";
  }

  // the string value of a variable value
  private static String toText(Object value)
  {
    if (value instanceof Node)
    {
      return ((Node)value).getTextContent();
    }
    if (value instanceof Double)
    {
      double d = ((Double)value).doubleValue();
      if (d == Math.rint(d) && !Double.isInfinite(d))
      {
        return String.valueOf((long)d);
      }
    }
    return String.valueOf(value);
  }

  // ------------------------------------------------------------------ logic and numbers

  /**
   * @return a when the condition holds, otherwise b.
   */
  public static Object ifelse(boolean condition, Object a, Object b)
  {
    return condition ? a : b;
  }

  /**
   * Counts nodes.
   *
   * @param nodes the nodes.
   * @param positiveOnly true to count only the nodes whose value is a number above zero.
   */
  public static double count(NodeList nodes, boolean positiveOnly)
  {
    int count = 0;
    for (int i = 0; i < nodes.getLength(); i++)
    {
      if (!positiveOnly || to_number(nodes.item(i).getTextContent()) > 0)
      {
        count++;
      }
    }
    return count;
  }

  /** @return the larger of two numbers. */
  public static double max(double a, double b)
  {
    return Math.max(a, b);
  }

  /** @return the smaller of two numbers. */
  public static double min(double a, double b)
  {
    return Math.min(a, b);
  }

  /**
   * @return the largest numeric value of the nodes (values that are no numbers are skipped);
   *         NaN when there is none.
   */
  public static double maximum(NodeList nodes)
  {
    return extreme(nodes, true);
  }

  /**
   * @return the smallest numeric value of the nodes; NaN when there is none.
   */
  public static double minimum(NodeList nodes)
  {
    return extreme(nodes, false);
  }

  private static double extreme(NodeList nodes, boolean largest)
  {
    double result = Double.NaN;
    for (int i = 0; i < nodes.getLength(); i++)
    {
      double d = to_number(nodes.item(i).getTextContent());
      if (Double.isNaN(d))
      {
        continue;
      }
      if (Double.isNaN(result) || (largest ? d > result : d < result))
      {
        result = d;
      }
    }
    return result;
  }

  /** @return a raised to the power b. */
  public static double pow(double a, double b)
  {
    return Math.pow(a, b);
  }

  /**
   * @return the number written in text (blanks around it allowed), or NaN.
   */
  public static double to_number(String text)
  {
    try
    {
      return new BigDecimal(text.trim()).doubleValue();
    }
    catch (NumberFormatException e)
    {
      return Double.NaN;
    }
  }

  /** @return true when text is a number. */
  public static boolean is_numeric(String text)
  {
    return !Double.isNaN(to_number(text));
  }

  /** @return the integer part of a number, cut toward zero (12.7 gives 12, -12.7 gives -12). */
  public static double integer_part(double value)
  {
    if (Double.isNaN(value) || Double.isInfinite(value))
    {
      return value;
    }
    return new BigDecimal(String.valueOf(value)).setScale(0, BigDecimal.ROUND_DOWN).doubleValue();
  }

  /** @return the decimal part of a number, with its sign (12.75 gives 0.75). */
  public static double decimal_part(double value)
  {
    if (Double.isNaN(value) || Double.isInfinite(value))
    {
      return Double.NaN;
    }
    return new BigDecimal(String.valueOf(value)).remainder(BigDecimal.ONE).doubleValue();
  }

  /**
   * Writes an integer in another base.
   *
   * @param value the integer, written in base from.
   * @param from base of value (2 to 36).
   * @param to base of the result (2 to 36).
   * @return the integer in base to (letters in upper case), or "" when value is no integer of
   *         base from.
   */
  public static String convert_base(String value, String from, String to)
  {
    try
    {
      BigInteger n = new BigInteger(value.trim(), Integer.parseInt(from.trim()));
      return n.toString(Integer.parseInt(to.trim())).toUpperCase();
    }
    catch (NumberFormatException e)
    {
      Logger.log("convert_base: " + e.getMessage(), 5);
      return "";
    }
  }

  // ------------------------------------------------------------------ strings

  /**
   * Removes from text every entry of a comma separated list (the placeholders of a message
   * whose values are filled in later).
   */
  public static String removeAll(String list, String text)
  {
    StringTokenizer st = new StringTokenizer(list, ",");
    while (st.hasMoreTokens())
    {
      text = replace(text, st.nextToken(), "");
    }
    return text;
  }

  /**
   * The position of a piece of text, counted from 1.
   *
   * @param text text to search.
   * @param search the text looked for.
   * @param start where the search starts (1 is the first character; a negative start counts
   *        from the end and searches backward).
   * @param occurrence which occurrence is looked for (1 is the first).
   * @return the position, or 0 when there is no such occurrence.
   */
  public static double instr(String text, String search, double start, double occurrence)
  {
    int from = (int)start;
    int n = (int)occurrence;
    if (from == 0 || n < 1 || search.length() == 0)
    {
      return 0;
    }
    int pos;
    if (from > 0)
    {
      pos = from - 2;
      for (int i = 0; i < n; i++)
      {
        pos = text.indexOf(search, pos + 1);
        if (pos < 0)
        {
          return 0;
        }
      }
    }
    else
    {
      pos = text.length() + from + 1;
      for (int i = 0; i < n; i++)
      {
        pos = text.lastIndexOf(search, pos - 1);
        if (pos < 0)
        {
          return 0;
        }
      }
    }
    return pos + 1;
  }

  /**
   * Pads text on the left with the characters of pad, repeated, up to length characters; a
   * longer text is cut to its first length characters.
   */
  public static String lpad(String text, double length, String pad)
  {
    return pad(text, (int)length, pad, true);
  }

  /**
   * Pads text on the right with the characters of pad, repeated, up to length characters; a
   * longer text is cut to its first length characters.
   */
  public static String rpad(String text, double length, String pad)
  {
    return pad(text, (int)length, pad, false);
  }

  private static String pad(String text, int length, String pad, boolean left)
  {
    if (length <= 0)
    {
      return "";
    }
    if (text.length() >= length)
    {
      return text.substring(0, length);
    }
    if (pad.length() == 0)
    {
      pad = " ";
    }
    StringBuffer fill = new StringBuffer(length);
    while (fill.length() < length - text.length())
    {
      fill.append(pad.charAt(fill.length() % pad.length()));
    }
    return left ? fill.append(text).toString() : text + fill;
  }

  /** @return count blanks. */
  public static String space(double count)
  {
    return rpad("", count, " ");
  }

  /** @return count question marks (the value of an eText field not filled yet). */
  public static String questionMark(double count)
  {
    return rpad("", count, "?");
  }

  /**
   * Adds one filler record to a block of records.
   *
   * @param block the block so far.
   * @param fillChar the filler character (its first character is used; a blank when empty).
   * @param recordLength the length of a record.
   * @return the block followed by recordLength filler characters.
   */
  public static String fill_block(String block, String fillChar, double recordLength)
  {
    return block + rpad("", recordLength, fillChar.length() > 0 ? fillChar.substring(0, 1) : " ");
  }

  /**
   * Replaces characters: each character of text found in from becomes the character at the
   * same place in to, or is dropped when to is shorter.
   */
  public static String ora_translate(String text, String from, String to)
  {
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      int pos = from.indexOf(c);
      if (pos < 0)
      {
        sb.append(c);
      }
      else if (pos < to.length())
      {
        sb.append(to.charAt(pos));
      }
    }
    return sb.toString();
  }

  /**
   * Changes the case of text.
   *
   * @param mode UPPER or LOWER (in any case); any other mode leaves text as it is.
   */
  public static String convert_case(String text, String mode)
  {
    if ("UPPER".equalsIgnoreCase(mode.trim()))
    {
      return text.toUpperCase();
    }
    if ("LOWER".equalsIgnoreCase(mode.trim()))
    {
      return text.toLowerCase();
    }
    return text;
  }

  /**
   * Turns packed decimal (BCD) bytes into digits.
   *
   * @param source the bytes, one character (0-255) each.
   * @param offset the first byte used (1 is the first).
   * @param length the number of bytes used.
   * @param format 0 for unsigned data, in which every half byte is a digit; otherwise the last
   *        half byte is the sign (hex D is minus, anything else plus), written in front.
   * @return the digits, or "" when the range lies outside the source.
   */
  public static String bcd_to_ascii(String source, double offset, double length, double format)
  {
    int from = (int)offset - 1;
    int to = from + (int)length;
    if (from < 0 || to > source.length() || from >= to)
    {
      return "";
    }
    StringBuffer digits = new StringBuffer(2 * (to - from));
    for (int i = from; i < to; i++)
    {
      int b = source.charAt(i) & 0xFF;
      digits.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0xF, 16));
    }
    if ((int)format == 0)
    {
      return digits.toString();
    }
    char sign = digits.charAt(digits.length() - 1);
    digits.setLength(digits.length() - 1);
    return (sign == 'd' ? "-" : "") + digits;
  }

  // ------------------------------------------------------------------ dates

  /**
   * Reads an XML Schema date or date-time ("2005-01-15", "2005-01-15T10:20:30",
   * "2005-01-15T10:20:30.000-08:00"). A value without a zone is read in zone.
   *
   * @return the date, or null when the value is no such date.
   */
  protected static Date parseXSDDate(String value, TimeZone zone)
  {
    String v = value.trim();
    ZoneId zoneId = zone.toZoneId();
    try
    {
      if (v.length() <= 10)
      {
        return Date.from(LocalDate.parse(v).atStartOfDay(zoneId).toInstant());
      }
      if (v.endsWith("Z") || v.matches(".*[+-]\\d\\d:\\d\\d$"))
      {
        return Date.from(OffsetDateTime.parse(v).toInstant());
      }
      return Date.from(LocalDateTime.parse(v).atZone(zoneId).toInstant());
    }
    catch (RuntimeException e)
    {
      return null;
    }
  }

  /**
   * Formats an XML Schema date with a mask of the database kind ('DD-MON-YYYY', 'YYYYMMDD').
   * The date is read and written in GMT.
   *
   * @return the formatted date, or the value itself when it is no date.
   */
  public static String ora_format_date(String value, String mask)
  {
    return ora_format_date_tz(value, mask, "GMT");
  }

  /**
   * Formats an XML Schema date with a mask of the database kind in a time zone.
   *
   * @param value the date.
   * @param mask the mask.
   * @param zone the time zone id the date is written in (and read in, when it has no zone).
   * @return the formatted date, or the value itself when it is no date.
   */
  public static String ora_format_date_tz(String value, String mask, String zone)
  {
    TimeZone tz = TimeZone.getTimeZone(zone.trim());
    Date date = parseXSDDate(value, tz);
    if (date == null)
    {
      return value;
    }
    DateFormatter df = DateFormatter.getInstance(Locale.US);
    df.setTimeZone(tz);
    return df.format(date, DateFormatter.MASK_ORACLE, mask, 9);
  }

  /**
   * @return the current date and time as an XML Schema date-time with its zone offset.
   */
  public static String sysdate_as_xsdformat()
  {
    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date());
  }

  /**
   * @param mask a mask of the database kind.
   * @return the current date and time formatted with mask in the default time zone.
   */
  public static String sysdate_as_xsdformat(String mask)
  {
    DateFormatter df = DateFormatter.getInstance(Locale.US);
    df.setTimeZone(TimeZone.getDefault());
    return df.format(new Date(), DateFormatter.MASK_ORACLE, mask, 9);
  }

  // ------------------------------------------------------------------ formatter context

  // the key, in a variable table, of the object that stands for the transformation in the
  // context cache (the table itself cannot: its hash code changes with its variables)
  private static final Object FORMATTER_OWNER = new Object();

  // mask kinds of the formatters
  private static final int MASK_ORACLE = XDOFormatterUtil.DF_ORACLE;
  private static final int MASK_MS = XDOFormatterUtil.DF_MS;

  /**
   * Makes the formatter context of the transformation.
   *
   * @param ctx the context table ($_XDOCTX).
   * @param locale the locale, such as en-US.
   * @param timeZone the time zone id.
   * @param calendar the calendar (GREGORIAN, ARABIC_HIJRAH, ENGLISH_HIJRAH, JAPANESE_IMPERIAL,
   *        THAI_BUDDHA, ROC_OFFICIAL).
   * @param overrides date format overrides, "NAME:pattern;NAME:pattern".
   * @return the key of the formatter context ($_XDOXSLTCTX).
   */
  public static String set_xslt_locale(Object ctx, String locale, String timeZone,
                                       String calendar, String overrides)
  {
    Object owner = ctx;
    if (ctx instanceof Hashtable)
    {
      Hashtable vars = (Hashtable)ctx;
      owner = vars.get(FORMATTER_OWNER);
      if (owner == null)
      {
        owner = new Object();
        vars.put(FORMATTER_OWNER, owner);
      }
    }
    // the formatter context of the transformation is made here
    if (ContextCache.getContext(owner, 10001) == null)
    {
      ContextCache.addContext(owner, 10001);
    }
    return XDOFormatterUtil.initFormatter(owner, locale, timeZone, calendar, overrides);
  }

  // the time zone of a formatter context
  private static TimeZone contextZone(String ctxKey)
  {
    return XDOFormatterUtil.getCtxTimeZone(ctxKey);
  }

  // an XML Schema date as a calendar, or null
  private static Calendar toCalendar(String value, TimeZone zone)
  {
    Date date = parseXSDDate(value, zone);
    if (date == null)
    {
      return null;
    }
    Calendar cal = Calendar.getInstance(zone);
    cal.setTime(date);
    return cal;
  }

  private static String formatDate(String ctxKey, String value, String mask, String calendar,
                                   String zone, int kind)
  {
    TimeZone tz = (zone == null) ? contextZone(ctxKey) : TimeZone.getTimeZone(zone.trim());
    Calendar cal = toCalendar(value, tz);
    if (cal == null)
    {
      return value;
    }
    if (calendar == null && zone == null)
    {
      return XDOFormatterUtil.formatDate(ctxKey, cal, mask, kind);
    }
    if (calendar == null)
    {
      return XDOFormatterUtil.formatDateTZ(ctxKey, cal, mask, zone, kind);
    }
    if (zone == null)
    {
      return XDOFormatterUtil.formatDate(ctxKey, cal, mask, calendar, kind);
    }
    return XDOFormatterUtil.formatDateTZ(ctxKey, cal, mask, calendar, zone, kind);
  }

  private static String formatNumber(String ctxKey, String value, String mask, int kind)
  {
    BigDecimal number;
    try
    {
      number = new BigDecimal(value.trim());
    }
    catch (NumberFormatException e)
    {
      return value;
    }
    return XDOFormatterUtil.formatNumber(ctxKey, number, mask, kind);
  }

  // the text of a mask written into a stylesheet attribute with its quotes replaced
  private static String decodeMask(String mask)
  {
    return mask.replace('\u0001', '\'').replace('\u0002', '"');
  }

  /**
   * Formats an XML Schema date with a style (SHORT, MEDIUM, LONG, LONG_TIME, ...) or a mask of
   * the database kind, in the context's time zone and calendar.
   *
   * @return the formatted date, or the value itself when it is no date.
   */
  public static String xdo_format_date(String ctxKey, String value, String mask)
  {
    return formatDate(ctxKey, value, mask, null, null, MASK_ORACLE);
  }

  /** As xdo_format_date, in the given time zone. */
  public static String xdo_format_date_tz(String ctxKey, String value, String mask,
                                          String zone)
  {
    return formatDate(ctxKey, value, mask, null, zone, MASK_ORACLE);
  }

  /** As xdo_format_date, in the given calendar. */
  public static String xdo_format_date_c(String ctxKey, String value, String mask,
                                         String calendar)
  {
    return formatDate(ctxKey, value, mask, calendar, null, MASK_ORACLE);
  }

  /** As xdo_format_date, in the given calendar and time zone. */
  public static String xdo_format_date_c_tz(String ctxKey, String value, String mask,
                                            String calendar, String zone)
  {
    return formatDate(ctxKey, value, mask, calendar, zone, MASK_ORACLE);
  }

  /**
   * Formats a number with a mask of the database kind (999G999D99) in the context's locale.
   *
   * @return the formatted number, or the value itself when it is no number.
   */
  public static String xdo_format_number(String ctxKey, String value, String mask)
  {
    return formatNumber(ctxKey, value, mask, MASK_ORACLE);
  }

  /**
   * Formats a number with the mask of a word-processor number field (#,##0.00); quotes in the
   * mask come written as \u0001 and \u0002.
   */
  public static String ms_format_number(String ctxKey, String value, String mask)
  {
    return formatNumber(ctxKey, value, decodeMask(mask), MASK_MS);
  }

  /**
   * Formats an XML Schema date with the mask of a word-processor date field (M/d/yyyy); quotes
   * in the mask come written as \u0001 and \u0002.
   */
  public static String ms_format_date(String ctxKey, String value, String mask)
  {
    return formatDate(ctxKey, value, decodeMask(mask), null, null, MASK_MS);
  }

  /**
   * Applies the format of a word-processor text field: Uppercase, Lowercase, First capital or
   * Title case; any other format leaves the text as it is.
   */
  public static String ms_format_string(String ctxKey, String value, String format)
  {
    String f = format.trim();
    if ("Uppercase".equalsIgnoreCase(f))
    {
      return value.toUpperCase();
    }
    if ("Lowercase".equalsIgnoreCase(f))
    {
      return value.toLowerCase();
    }
    if ("First capital".equalsIgnoreCase(f))
    {
      return value.length() == 0 ? value
                                 : value.substring(0, 1).toUpperCase() + value.substring(1);
    }
    if ("Title case".equalsIgnoreCase(f))
    {
      StringBuffer sb = new StringBuffer(value.length());
      boolean start = true;
      for (int i = 0; i < value.length(); i++)
      {
        char c = value.charAt(i);
        sb.append(start ? Character.toUpperCase(c) : c);
        start = Character.isWhitespace(c);
      }
      return sb.toString();
    }
    return value;
  }

  // now as an XML Schema date-time
  private static String now()
  {
    return sysdate_as_xsdformat();
  }

  /** @return the current date formatted with a word-processor date mask in the context. */
  public static String ms_sysdate(String ctxKey, String mask)
  {
    return formatDate(ctxKey, now(), decodeMask(mask), null, null, MASK_MS);
  }

  /** @return the current date formatted with a style (SHORT, MEDIUM, ...) in the context. */
  public static String xdo_format_sysdate(String ctxKey, String style)
  {
    return formatDate(ctxKey, now(), style, null, null, MASK_ORACLE);
  }

  /**
   * The current date of a word-processor DATE or TIME field.
   *
   * @param mask the field's date mask (M/d/yyyy).
   * @param kind 2 for a word-processor mask, the only kind the templates write; any other kind
   *        reads the mask as one of the database kind.
   * @return the current date in the default locale and time zone.
   */
  public static String sysdate(String mask, int kind)
  {
    DateFormatter df = DateFormatter.getInstance(Locale.getDefault());
    df.setTimeZone(TimeZone.getDefault());
    return df.format(new Date(), (kind == 2) ? DateFormatter.MASK_MS : DateFormatter.MASK_ORACLE,
                     mask, 9);
  }

  /**
   * Holds copies of nodes (an eText group: current-group()) in one element, so that paths and
   * aggregates below a level see every node of the group as a child.
   *
   * @return the element _GROUP_ of a new document, with a copy of each node in order.
   */
  public static Node wrap_node(NodeList nodes)
  {
    oracle.xml.parser.v2.XMLDocument doc = new oracle.xml.parser.v2.XMLDocument();
    org.w3c.dom.Element group = doc.createElement("_GROUP_");
    doc.appendChild(group);
    for (int i = 0; i < nodes.getLength(); i++)
    {
      group.appendChild(doc.importNode(nodes.item(i), true));
    }
    return group;
  }

  /**
   * Draws a chart of a template (RTFChartUtil.createChartCall writes the call).
   *
   * @param chart   the chart definition, the variable $_XDOCHARTXML.
   * @param width   the chart's width in pixels.
   * @param height  its height in pixels.
   * @param toGroup true (1) for the drawing without its svg element, to go into a g element.
   * @return the SVG that RTFChartUtil.generateChartAsBase64 makes, or "" when it makes none.
   */
  public static String chart_svg(oracle.xml.parser.v2.XMLNode chart, int width, int height,
                                 boolean toGroup)
    throws java.io.IOException
  {
    java.io.StringWriter xml = new java.io.StringWriter();
    chart.print(new java.io.PrintWriter(xml));
    String svg = oracle.apps.xdo.template.rtf.img.RTFChartUtil.generateChartAsBase64(
      xml.toString(), width, height, toGroup);
    return (svg == null) ? "" : svg;
  }

  /**
   * Replaces every occurrence of from in str by to, left to right, without looking at the
   * replaced text again. An empty from or a null argument leaves str as it is.
   */
  public static String replace(String str, String from, String to)
  {
    if (str == null || from == null || to == null || from.length() == 0)
    {
      return str;
    }
    return str.replace(from, to);
  }
}
