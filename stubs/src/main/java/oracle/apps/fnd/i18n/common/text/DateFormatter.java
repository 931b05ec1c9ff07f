/*
 * Stand-in for the enterprise-suite host's locale-aware date formatter: it writes dates in a
 * named style, in a word-processor date mask (M/d/yyyy) or in a database date mask
 * (DD-MON-YYYY), for a locale, a time zone and a calendar system, on java.time.
 */
package oracle.apps.fnd.i18n.common.text;

import java.time.Instant;
import java.time.chrono.ChronoZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.IsoFields;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.i18n.common.util.Calendar;

public class DateFormatter
{
  /** Mask type: database date masks such as DD-MON-YYYY. */
  public static final int MASK_ORACLE = 10;
  /** Mask type: word-processor date masks such as M/d/yyyy. */
  public static final int MASK_MS = 12;

  private final Locale mLocale;
  private TimeZone mTimeZone = TimeZone.getDefault();
  private Calendar mCalendar = Calendar.getInstance(Calendar.GREGORIAN);

  private DateFormatter(Locale locale)
  {
    mLocale = (locale == null) ? Locale.getDefault() : locale;
  }

  public static DateFormatter getInstance(Locale locale)
  {
    return new DateFormatter(locale);
  }

  public void setCalendar(Calendar calendar)
  {
    mCalendar = (calendar == null) ? Calendar.getInstance(Calendar.GREGORIAN) : calendar;
  }

  public void setTimeZone(TimeZone zone)
  {
    mTimeZone = (zone == null) ? TimeZone.getDefault() : zone;
  }

  private Locale nameLocale()
  {
    return mCalendar.getNameLocale(mLocale);
  }

  private DateTimeFormatter prepare(DateTimeFormatter f)
  {
    return f.withLocale(nameLocale()).withChronology(mCalendar.getChronology())
            .withZone(mTimeZone.toZoneId());
  }

  private static FormatStyle style(int code)
  {
    switch (code % 10)
    {
      case 0:
        return FormatStyle.SHORT;
      case 2:
        return FormatStyle.LONG;
      default:
        return FormatStyle.MEDIUM;
    }
  }

  /**
   * Formats a date in a named style: 10, 11, 12 the SHORT, MEDIUM, LONG date; 20, 21, 22 the date
   * with the time; 30, 31, 32 the date with the time and its zone. Other codes give the MEDIUM
   * date.
   */
  public String format(Date date, int styleCode)
  {
    FormatStyle ds = style(styleCode);
    DateTimeFormatter f;
    switch (styleCode / 10)
    {
      case 2:
        f = DateTimeFormatter.ofLocalizedDateTime(ds, (ds == FormatStyle.SHORT) ? FormatStyle.SHORT
                                                                                : FormatStyle.MEDIUM);
        break;
      case 3:
        f = DateTimeFormatter.ofLocalizedDateTime(ds, FormatStyle.LONG);
        break;
      default:
        f = DateTimeFormatter.ofLocalizedDate((styleCode / 10 == 1) ? ds : FormatStyle.MEDIUM);
        break;
    }
    return prepare(f).format(date.toInstant());
  }

  /**
   * Formats a date with a mask.
   *
   * @param date     the date.
   * @param maskType MASK_ORACLE (10) for a database mask, else a word-processor mask.
   * @param mask     the mask.
   * @param options  option flags of the host formatter; the callers pass 9, and no flag changes
   *                 the result of this stand-in.
   */
  public String format(Date date, int maskType, String mask, int options)
  {
    if (maskType == MASK_ORACLE)
    {
      return formatOracle(date.toInstant(), mask);
    }
    return prepare(DateTimeFormatter.ofPattern(msToPattern(mask))).format(date.toInstant());
  }

  //---------------------------------------------------
  // Word-processor masks
  //---------------------------------------------------

  // Letters that the pattern of DateTimeFormatter takes as they are
  private static final String PATTERN_LETTERS = "GEazZSkKDwWF";

  /**
   * Turns a word-processor date mask into a DateTimeFormatter pattern: d dd ddd dddd, M MM MMM
   * MMMM, y yy yyyy, h hh H HH, m mm, s ss, AM/PM am/pm A/P; 'quoted text'; other letters are
   * kept when the pattern knows them, else quoted.
   */
  static String msToPattern(String mask)
  {
    StringBuilder out = new StringBuilder(mask.length() + 8);
    int i = 0;
    int len = mask.length();
    while (i < len)
    {
      char c = mask.charAt(i);
      int run = 1;
      while ((i + run < len) && (mask.charAt(i + run) == c))
      {
        run++;
      }
      if (c == '\'')
      {
        int end = mask.indexOf('\'', i + 1);
        if (end < 0)
        {
          end = len - 1;
        }
        out.append(mask, i, end + 1);
        i = end + 1;
        continue;
      }
      if (mask.regionMatches(true, i, "AM/PM", 0, 5))
      {
        out.append('a');
        i += 5;
        continue;
      }
      if (mask.regionMatches(true, i, "A/P", 0, 3))
      {
        out.append('a');
        i += 3;
        continue;
      }
      switch (c)
      {
        case 'd':
          out.append((run >= 4) ? "EEEE" : (run == 3) ? "EEE" : (run == 2) ? "dd" : "d");
          break;
        case 'M':
          out.append((run >= 4) ? "MMMM" : (run == 3) ? "MMM" : (run == 2) ? "MM" : "M");
          break;
        case 'y':
        case 'Y':
          out.append((run >= 3) ? "yyyy" : "yy");
          break;
        case 'h':
        case 'H':
        case 'm':
        case 's':
          out.append(c);
          if (run >= 2)
          {
            out.append(c);
          }
          break;
        default:
          if (Character.isLetter(c) && (PATTERN_LETTERS.indexOf(c) < 0))
          {
            out.append('\'');
            for (int k = 0; k < run; k++)
            {
              out.append(c);
            }
            out.append('\'');
          }
          else if (Character.isLetter(c))
          {
            for (int k = 0; k < run; k++)
            {
              out.append(c);
            }
          }
          else
          {
            for (int k = 0; k < run; k++)
            {
              out.append(c);
            }
          }
          break;
      }
      i += run;
    }
    return out.toString();
  }

  //---------------------------------------------------
  // Database masks
  //---------------------------------------------------

  // Mask elements, longest first where one starts another
  private static final String[] ELEMENTS =
  { "SYYYY", "YYYY", "YYY", "YY", "Y", "RRRR", "RR", "MONTH", "MON", "MM", "RM", "DDD", "DD",
    "DAY", "DY", "D", "HH24", "HH12", "HH", "MI", "SSSSS", "SS", "FF9", "FF8", "FF7", "FF6",
    "FF5", "FF4", "FF3", "FF2", "FF1", "FF", "A.M.", "P.M.", "AM", "PM", "B.C.", "A.D.", "BC",
    "AD", "TZR", "TZD", "TZH", "TZM", "Q", "WW", "IW", "W", "CC", "EE", "E", "FM", "FX" };

  private static final String[] ROMAN =
  { "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII" };

  /**
   * Formats with a database date mask: YYYY YY RRRR, MONTH MON MM RM, DDD DD D DAY DY, HH24 HH12
   * HH, MI, SS, FF[1-9], AM PM A.M. P.M., AD BC, TZR TZD TZH TZM, Q WW IW W CC, E EE (era), FM
   * (fill mode: no padding), "quoted text". Names follow the case of the element (MON, Mon, mon).
   */
  String formatOracle(Instant instant, String mask)
  {
    ChronoZonedDateTime<?> t =
      mCalendar.getChronology().zonedDateTime(instant, mTimeZone.toZoneId());
    StringBuilder out = new StringBuilder(mask.length() + 16);
    boolean fill = true;
    int i = 0;
    int len = mask.length();
    while (i < len)
    {
      char c = mask.charAt(i);
      if (c == '"')
      {
        int end = mask.indexOf('"', i + 1);
        if (end < 0)
        {
          end = len;
        }
        out.append(mask, i + 1, end);
        i = end + 1;
        continue;
      }
      String element = null;
      for (int k = 0; k < ELEMENTS.length; k++)
      {
        if (mask.regionMatches(true, i, ELEMENTS[k], 0, ELEMENTS[k].length()))
        {
          element = ELEMENTS[k];
          break;
        }
      }
      if (element == null)
      {
        out.append(c);
        i++;
        continue;
      }
      String given = mask.substring(i, i + element.length());
      i += element.length();
      if ("FM".equals(element))
      {
        fill = !fill;
        continue;
      }
      if ("FX".equals(element))
      {
        continue;
      }
      out.append(oracleElement(t, element, given, fill));
    }
    return out.toString();
  }

  private static String number(long value, int width, boolean fill)
  {
    String s = String.valueOf(Math.abs(value));
    StringBuilder sb = new StringBuilder(width + 1);
    if (value < 0)
    {
      sb.append('-');
    }
    for (int k = s.length(); fill && (k < width); k++)
    {
      sb.append('0');
    }
    return sb.append(s).toString();
  }

  // Applies the case of the mask element to a name: MON -> JAN, Mon -> Jan, mon -> jan
  private String caseAs(String given, String name)
  {
    Locale l = nameLocale();
    if (given.equals(given.toUpperCase(Locale.ENGLISH)))
    {
      return name.toUpperCase(l);
    }
    if (Character.isLowerCase(given.charAt(0)))
    {
      return name.toLowerCase(l);
    }
    return name.substring(0, 1).toUpperCase(l) + name.substring(1).toLowerCase(l);
  }

  // Pads a name to the longest name of its kind, unless in fill mode off
  private String pad(String name, int longest, boolean fill)
  {
    StringBuilder sb = new StringBuilder(name);
    while (fill && (sb.length() < longest))
    {
      sb.append(' ');
    }
    return sb.toString();
  }

  private int longestName(String pattern, ChronoField field, int count)
  {
    DateTimeFormatter f = prepare(DateTimeFormatter.ofPattern(pattern));
    int longest = 0;
    java.time.LocalDate base = java.time.LocalDate.of(2001, 1, 1);
    for (int k = 0; k < count; k++)
    {
      java.time.LocalDate d = (field == ChronoField.MONTH_OF_YEAR) ? base.plusMonths(k)
                                                                   : base.plusDays(k);
      longest = Math.max(longest, f.format(d.atStartOfDay(mTimeZone.toZoneId())).length());
    }
    return longest;
  }

  private String oracleElement(ChronoZonedDateTime<?> t, String e, String given, boolean fill)
  {
    int year = t.get(ChronoField.YEAR_OF_ERA);
    int hour = t.get(ChronoField.HOUR_OF_DAY);
    if (e.equals("SYYYY"))
    {
      return number(t.getLong(ChronoField.YEAR), 4, fill);
    }
    if (e.equals("YYYY") || e.equals("RRRR"))
    {
      return number(year, 4, fill);
    }
    if (e.equals("YYY"))
    {
      return number(year % 1000, 3, fill);
    }
    if (e.equals("YY") || e.equals("RR"))
    {
      return number(year % 100, 2, fill);
    }
    if (e.equals("Y"))
    {
      return number(year % 10, 1, fill);
    }
    if (e.equals("CC"))
    {
      return number((year + 99) / 100, 2, fill);
    }
    if (e.equals("MONTH"))
    {
      String name = prepare(DateTimeFormatter.ofPattern("MMMM")).format(t);
      return pad(caseAs(given, name), longestName("MMMM", ChronoField.MONTH_OF_YEAR, 12), fill);
    }
    if (e.equals("MON"))
    {
      return caseAs(given, prepare(DateTimeFormatter.ofPattern("MMM")).format(t));
    }
    if (e.equals("MM"))
    {
      return number(t.get(ChronoField.MONTH_OF_YEAR), 2, fill);
    }
    if (e.equals("RM"))
    {
      return caseAs(given, ROMAN[(t.get(ChronoField.MONTH_OF_YEAR) - 1) % 12]);
    }
    if (e.equals("DDD"))
    {
      return number(t.get(ChronoField.DAY_OF_YEAR), 3, fill);
    }
    if (e.equals("DD"))
    {
      return number(t.get(ChronoField.DAY_OF_MONTH), 2, fill);
    }
    if (e.equals("D"))
    {
      // Sunday is day 1
      return String.valueOf(t.get(ChronoField.DAY_OF_WEEK) % 7 + 1);
    }
    if (e.equals("DAY"))
    {
      String name = java.time.DayOfWeek.from(t).getDisplayName(TextStyle.FULL, nameLocale());
      return pad(caseAs(given, name), longestName("EEEE", ChronoField.DAY_OF_WEEK, 7), fill);
    }
    if (e.equals("DY"))
    {
      return caseAs(given, java.time.DayOfWeek.from(t).getDisplayName(TextStyle.SHORT, nameLocale()));
    }
    if (e.equals("HH24"))
    {
      return number(hour, 2, fill);
    }
    if (e.equals("HH12") || e.equals("HH"))
    {
      return number((hour % 12 == 0) ? 12 : hour % 12, 2, fill);
    }
    if (e.equals("MI"))
    {
      return number(t.get(ChronoField.MINUTE_OF_HOUR), 2, fill);
    }
    if (e.equals("SS"))
    {
      return number(t.get(ChronoField.SECOND_OF_MINUTE), 2, fill);
    }
    if (e.equals("SSSSS"))
    {
      return number(t.get(ChronoField.SECOND_OF_DAY), 5, fill);
    }
    if (e.startsWith("FF"))
    {
      int digits = (e.length() == 3) ? e.charAt(2) - '0' : 6;
      String nanos = number(t.get(ChronoField.NANO_OF_SECOND), 9, true);
      return nanos.substring(0, digits);
    }
    if (e.equals("AM") || e.equals("PM") || e.equals("A.M.") || e.equals("P.M."))
    {
      String mark = (hour < 12) ? "AM" : "PM";
      if (e.indexOf('.') > 0)
      {
        mark = mark.charAt(0) + "." + mark.charAt(1) + ".";
      }
      return Character.isLowerCase(given.charAt(0)) ? mark.toLowerCase() : mark;
    }
    if (e.equals("AD") || e.equals("BC") || e.equals("A.D.") || e.equals("B.C."))
    {
      String mark = (t.getLong(ChronoField.YEAR) > 0) ? "AD" : "BC";
      if (e.indexOf('.') > 0)
      {
        mark = mark.charAt(0) + "." + mark.charAt(1) + ".";
      }
      return Character.isLowerCase(given.charAt(0)) ? mark.toLowerCase() : mark;
    }
    if (e.equals("EE") || e.equals("E"))
    {
      return prepare(DateTimeFormatter.ofPattern(e.equals("EE") ? "GGGG" : "G")).format(t);
    }
    if (e.equals("TZR"))
    {
      return mTimeZone.getID();
    }
    if (e.equals("TZD"))
    {
      return prepare(DateTimeFormatter.ofPattern("z")).format(t);
    }
    if (e.equals("TZH") || e.equals("TZM"))
    {
      int offset = t.getOffset().getTotalSeconds() / 60;
      if (e.equals("TZM"))
      {
        return number(Math.abs(offset) % 60, 2, true);
      }
      return ((offset < 0) ? "-" : "+") + number(Math.abs(offset) / 60, 2, true);
    }
    if (e.equals("Q"))
    {
      return String.valueOf((t.get(ChronoField.MONTH_OF_YEAR) - 1) / 3 + 1);
    }
    if (e.equals("WW"))
    {
      return number((t.get(ChronoField.DAY_OF_YEAR) - 1) / 7 + 1, 2, fill);
    }
    if (e.equals("IW"))
    {
      return number(java.time.LocalDate.from(t.toLocalDate()).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR),
                    2, fill);
    }
    if (e.equals("W"))
    {
      return String.valueOf((t.get(ChronoField.DAY_OF_MONTH) - 1) / 7 + 1);
    }
    return given;
  }
}
