package oracle.apps.xdo.template.rtf.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Date conversions of the RTF template parser.
 */
public class DateFormatUtil
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");

  /**
   * Decodes an RTF date-time value (as given by \revdttm or \revdttmdel). Its bits hold, from the
   * lowest: the minute (6 bits), the hour (5), the day of the month (5), the month 1-12 (4), the
   * year less 1900 (9) and the day of the week (3, not needed here). The date is local time.
   *
   * @param dttm the packed value.
   *
   * @return the date, with zero seconds.
   */
  public static Date dttmToDate(int dttm)
  {
    int minute = dttm & 0x3f;
    int hour = (dttm >> 6) & 0x1f;
    int day = (dttm >> 11) & 0x1f;
    int month = (dttm >> 16) & 0x0f;
    int year = ((dttm >> 20) & 0x1ff) + 1900;

    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set(year, month - 1, day, hour, minute, 0);
    return cal.getTime();
  }

  /**
   * Formats a date as an XML Schema dateTime in local time, e.g. "2005-04-23T05:20:00".
   *
   * @param date the date; null gives "".
   *
   * @return the dateTime string.
   */
  public static String dateToXSDString(Date date)
  {
    if (date == null)
    {
      return "";
    }
    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
  }
}
