package oracle.apps.xdo.dataengine;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This Format will apply formats to data the engine collects.
 *
 */

public class Format {
    public static final String RCS_ID = "$Header: Format.java 115.0 $";
    public static final boolean RCS_ID_RECORDED =
                                VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

    public Format(Locale locale){
      _locale = locale;
      // The pattern keeps at most three decimals and drops trailing zeros: 12.5 prints as 12.5,
      // and 1.23456 as 1.235.
      _formatCanonical = new DecimalFormat("######.###");
      _dateCanonical = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",locale);
    }

    public static String formatCanonicalNumber(double nubmer){
        return _formatCanonical.format(nubmer);
    }

    public String  formatToCanonicalDate(Date date) {
      if( date != null )
        return _dateCanonical.format(date);
        else
           return null;
    }

   /**
    * These fields are static, so each constructor call replaces the formats for all instances and
    * for formatCanonicalNumber. _dateCanonical stays null until a Format is created.
    */
   static DecimalFormat _formatCanonical =  new DecimalFormat("######.###");
   static SimpleDateFormat _dateCanonical = null;

   public Format() {
     _formatCanonical = new DecimalFormat("######.###");
     _dateCanonical = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
   }

    NumberFormat numberFormat;
    Locale _locale;
}
