/*
 * Stand-in for the enterprise-suite host's calendar type used by its date formatter: it names the
 * calendar system that dates are written in, on java.time's chronologies.
 */
package oracle.apps.fnd.i18n.common.util;

import java.time.chrono.Chronology;
import java.time.chrono.HijrahChronology;
import java.time.chrono.IsoChronology;
import java.time.chrono.JapaneseChronology;
import java.time.chrono.MinguoChronology;
import java.time.chrono.ThaiBuddhistChronology;
import java.util.Locale;

public class Calendar
{
  public static final int GREGORIAN = 0;
  public static final int JAPANESE_IMPERIAL = 1;
  public static final int THAI_BUDDHA = 2;
  public static final int ENGLISH_HIJRAH = 3;
  public static final int ARABIC_HIJRAH = 4;
  public static final int ROC_OFFICIAL = 5;

  private final int mType;

  private Calendar(int type)
  {
    mType = type;
  }

  /**
   * @param type GREGORIAN (0), JAPANESE_IMPERIAL (1), THAI_BUDDHA (2), ENGLISH_HIJRAH (3),
   *             ARABIC_HIJRAH (4) or ROC_OFFICIAL (5); any other value gives GREGORIAN.
   */
  public static Calendar getInstance(int type)
  {
    return new Calendar(((type >= GREGORIAN) && (type <= ROC_OFFICIAL)) ? type : GREGORIAN);
  }

  public int getType()
  {
    return mType;
  }

  /**
   * @return the chronology whose years, months and days the dates are written in.
   */
  public Chronology getChronology()
  {
    switch (mType)
    {
      case JAPANESE_IMPERIAL:
        return JapaneseChronology.INSTANCE;
      case THAI_BUDDHA:
        return ThaiBuddhistChronology.INSTANCE;
      case ENGLISH_HIJRAH:
      case ARABIC_HIJRAH:
        return HijrahChronology.INSTANCE;
      case ROC_OFFICIAL:
        return MinguoChronology.INSTANCE;
      default:
        return IsoChronology.INSTANCE;
    }
  }

  /**
   * @return the locale of month and day names for this calendar, given the formatter's locale:
   *         Arabic for ARABIC_HIJRAH, English for ENGLISH_HIJRAH, else the formatter's.
   */
  public Locale getNameLocale(Locale locale)
  {
    if (mType == ARABIC_HIJRAH)
    {
      return new Locale("ar");
    }
    if (mType == ENGLISH_HIJRAH)
    {
      return Locale.ENGLISH;
    }
    return locale;
  }
}
