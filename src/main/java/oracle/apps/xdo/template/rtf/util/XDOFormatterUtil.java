/*
 * Formats dates and numbers per locale for templates. It also builds the XPath select strings that
 * call the matching xdoxslt extension functions. initFormatter must run first. It stores a
 * Hashtable in ContextCache under the caller's context and type 10001. That table holds the
 * locale, the time zone, two DateFormatter instances, a NumberFormatter and the parsed date-mask
 * overrides. initFormatter returns a string key. The ctxKey-based format methods use that key to
 * fetch the table again and reuse its formatter objects, setting the time zone and calendar on
 * them before every call.
 */
package oracle.apps.xdo.template.rtf.util;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.DateFormatter;
import oracle.apps.fnd.i18n.common.text.NumberFormatter;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * The XDO formatter util.
 * 
 */
public class XDOFormatterUtil implements XSLFOConstants {
    public static final String RCS_ID =
        "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/util/XDOFormatterUtil.java,v 1.10 2005/04/29 01:22:22 dev.user Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");


    // keys
    public static final Integer DATE_FORMATTER_KEY =
                    new Integer(ContextPool.TYPE_DATE_FORMATTER);
    /**
     * These are the keys of the per-context table built by initFormatter, reusing ContextPool type
     * codes. Integer equality is by value, so any Integer with the same code finds the same entry.
     */
    public static final Integer DATE_CAL_FORMATTER_KEY =
                    new Integer(ContextPool.TYPE_DATE_CAL_FORMATTER);
    public static final Integer CALENDAR_KEY =
                    new Integer(ContextPool.TYPE_CALENDAR);
    public static final Integer NUMBER_FORMATTER_KEY =
                    new Integer(ContextPool.TYPE_NUMBER_FORMATTER);
    public static final Integer DF_OVERRIDE_KEY =
                    new Integer(ContextPool.TYPE_DF_OVERRIDE);
    public static final Integer LOCALE_KEY = new Integer(ContextPool.TYPE_LOCALE);
    public static final Integer TIME_ZONE_KEY =
                    new Integer(ContextPool.TYPE_TIMEZONE);
    
    // constants used in number formatter
    public static final int NF_ORACLE = 10;
    public static final int NF_MS = 12;

    // constants used in date formatter
    public static final int DF_ORACLE = 10;
    public static final int DF_MS = 12;

    /**
     * Maps named date masks to the style codes handed to DateFormatter. The same codes are the
     * keys of the override table. Lookups are case-sensitive, which is why formatDate0 upper-cases
     * the mask first.
     */
    public static final Hashtable DATE_FORMAT_MAP = new Hashtable(20);
    /**
     * Maps calendar names to the ids passed to Calendar.getInstance. getCalendar falls back to id
     * 0, the GREGORIAN entry, for any name not listed here.
     */
    public static final Hashtable CALENDAR_MAP = new Hashtable(20);

    public static final int DEFAULT_DATE_STYLE = DF_MS;
    public static final String DEFAULT_DATE_FORMAT_MASK = "MEDIUM";


    
    static {
        // Runs once when the class loads. Neither map is changed anywhere else in this class.
        DATE_FORMAT_MAP.put("SHORT", new Integer(10));
        DATE_FORMAT_MAP.put("MEDIUM", new Integer(11));
        DATE_FORMAT_MAP.put("LONG", new Integer(12));

        DATE_FORMAT_MAP.put("SHORT_TIME",
                            new Integer(20));
        DATE_FORMAT_MAP.put("MEDIUM_TIME",
                            new Integer(21));
        DATE_FORMAT_MAP.put("LONG_TIME",
                            new Integer(22));

        DATE_FORMAT_MAP.put("SHORT_TIME_TZ",
                            new Integer(30));
        DATE_FORMAT_MAP.put("MEDIUM_TIME_TZ",
                            new Integer(31));
        DATE_FORMAT_MAP.put("LONG_TIME_TZ",
                            new Integer(32));
        
        CALENDAR_MAP.put("GREGORIAN", 
                        new Integer(0));
        
        CALENDAR_MAP.put("ARABIC_HIJRAH", 
                        new Integer(4));
                        
        CALENDAR_MAP.put("ENGLISH_HIJRAH", 
                        new Integer(3));
        
        CALENDAR_MAP.put("JAPANESE_IMPERIAL", 
                        new Integer(1));

        CALENDAR_MAP.put("THAI_BUDDHA", 
                        new Integer(2));

        CALENDAR_MAP.put("ROC_OFFICIAL", 
                        new Integer(5));
    }


    protected static final Locale getLocale(String src) {
        return LocaleUtil.getLocale(src);
    }

    
    private static final TimeZone getTimeZone(String tz) {
        return TimeZone.getTimeZone(tz);
    }

    public final static String initFormatter(Object ctx, String locale,
                                             String timeZone,
                                             String calendar,
                                             String overrides) {
        // When no table exists for ctx, a fresh one is registered and a warning is logged. Later
        // lookups through the returned key then still find this table.
        Hashtable ht = (Hashtable)ContextCache.getContext(ctx, 10001);
        if (ht == null) {
            ht = new Hashtable(50);
            ContextCache.addContext(ctx, 10001, ht);
            Logger.log("WARNING: xslt context not found", 5);
        }
        Locale l = getLocale(locale); 
        ht.put(LOCALE_KEY, l);
        
        TimeZone tz = getTimeZone(timeZone);
        ht.put(TIME_ZONE_KEY, tz);

        // default date formatter
        DateFormatter df = 
        DateFormatter.getInstance(getLocale(locale));
        // getCalendar uses Hashtable.containsKey, which throws NullPointerException on a null key.
        // The calendar argument must therefore be non-null, though an unknown name is accepted.
        df.setCalendar(getCalendar(calendar));
        df.setTimeZone(tz);
        
        ht.put(DATE_FORMATTER_KEY, df);

        // date formatter with customized calendar
        DateFormatter dfCal = 
        DateFormatter.getInstance(getLocale(locale));
        // Only the time zone is set on this second formatter here. formatDate0 sets its calendar
        // on each call that supplies a calendar name.
        dfCal.setTimeZone(getTimeZone(timeZone));
        ht.put(DATE_CAL_FORMATTER_KEY, dfCal);

        // number formatter
        NumberFormatter nf = 
        NumberFormatter.getInstance(getLocale(locale));
        ht.put(NUMBER_FORMATTER_KEY, nf);

        // store the date formatter overrides mapping
        ht.put(DF_OVERRIDE_KEY, parseOverrideValues(overrides));

        // Passing this key to ContextCache.getContext in the methods below is how they reach the
        // table filled above.
        String key = ContextCache.makeKey(ctx, 10001);

        return key;
    }


    public final static Locale getCtxLocale(String ctxKey)  {
        return (Locale) getContextByKey(ctxKey, LOCALE_KEY);
    }

    public final static TimeZone getCtxTimeZone(String ctxKey) {
        return (TimeZone) getContextByKey(ctxKey, TIME_ZONE_KEY);
    }
    
    /**
     * There is no null check, so a key with no stored table makes ht.get throw
     * NullPointerException. A missing entry returns null.
     */
    private final static Object getContextByKey(String ctxKey, Integer typeKey)  {
        Hashtable ht = (Hashtable) ContextCache.getContext(ctxKey);
        return ht.get(typeKey);
    } 
    

    /**
     * Builds a new DateFormatter on each call, so the shared ones in the table are left untouched.
     * A null locale falls back to the context locale. TimeZone.getTimeZone turns an unrecognised
     * zone name into GMT.
     */
    public final static String formatDate(String ctxKey, Calendar cal, 
                                          String customFormat, String locale, String zoneName,
                                          int format) {
        Hashtable ht = (Hashtable)ContextCache.getContext(ctxKey);
        DateFormatter df = null;

        // get date formatter using the specified locale, or the context locale
        if(locale != null) {
            df = 
        DateFormatter.getInstance(getLocale(locale));
        } else {
            df = DateFormatter.getInstance((Locale)ht.get(LOCALE_KEY));
        }
        df.setTimeZone(getTimeZone(zoneName));

        return formatDate0(df, cal, customFormat, 
                          (Hashtable)ht.get(DF_OVERRIDE_KEY), 
                          format);
    }

    /**
     * Uses the shared default formatter with an explicit time zone. Passing a null calendar makes
     * formatDate0 skip the calendar formatter.
     */
    public final static String formatDateTZ(String ctxKey, Calendar cal, 
                                            String customFormat, String timeZone,
                                            int format) {
        return formatDate0(ctxKey, cal, customFormat, 
                          null, format, getTimeZone(timeZone));
    }

    /**
     * Uses the shared default formatter with the context's own time zone.
     */
    public final static String formatDate(String ctxKey, Calendar cal, 
                                          String customFormat, int format) {
        return formatDate0(ctxKey, cal, customFormat, 
                          null, format, null);
    }

    /**
     * getCalendar never returns null, so this path always uses the calendar-specific formatter. An
     * unknown calType formats with calendar id 0.
     */
    public final static String formatDateTZ(String ctxKey, Calendar cal, 
                                            String customFormat, 
                                            String calType, String timeZone,
                                            int format) {
        return formatDate0(ctxKey, cal, customFormat, 
                          getCalendar(calType), format, getTimeZone(timeZone));
    }

    public final static String formatDate(String ctxKey, Calendar cal, 
                                          String customFormat, 
                                          String calStr,
                                          int format) {
        return formatDate0(ctxKey, cal, customFormat, 
                          getCalendar(calStr), format, null);
    }

    /**
     * Both paths set the time zone on the shared formatter before formatting. A zone set by an
     * earlier call therefore never carries over. A null tz restores the context zone.
     */
    private final static String formatDate0(String ctxKey, Calendar cal, 
                                          String customFormat, 
                                          oracle.apps.fnd.i18n.common.util.Calendar calEnum, 
                                          int format, TimeZone tz) {
        Hashtable ht = (Hashtable)ContextCache.getContext(ctxKey);

        DateFormatter df = null;
        if(calEnum != null) {
            df = (DateFormatter)ht.get(DATE_CAL_FORMATTER_KEY);
            df.setCalendar(calEnum);
         } else {
            df = (DateFormatter)ht.get(DATE_FORMATTER_KEY);
         }

        Hashtable overrides = (Hashtable)ht.get(DF_OVERRIDE_KEY);
        if(tz == null) {
            df.setTimeZone((TimeZone)ht.get(TIME_ZONE_KEY));
        } else {
            df.setTimeZone(tz);
        }

        return formatDate0(df, cal, customFormat, overrides, format);
    }


    private final static String formatDate0(DateFormatter df, Calendar cal, 
                                          String customFormat, 
                                          Hashtable overrides, int format) {

        // customFormat must be non-null. An all-blank mask such as "  " becomes MEDIUM. For
        // example, "short" becomes "SHORT" and maps to code 10. It is formatted with an override
        // pattern if one was registered for 10, and with df.format(date, 10) otherwise.
        String mask = customFormat.toUpperCase();

        if("".equals(mask.trim())){
            mask = "MEDIUM";
        }

        if(DATE_FORMAT_MAP.containsKey(mask)) {
            Integer mkey = (Integer)DATE_FORMAT_MAP.get(mask);
            // overrides must be non-null. Both callers take it from the table, where initFormatter
            // always stores a Hashtable.
            if(overrides.containsKey(mkey)) {
                String s = (String)overrides.get(mkey);
                return df.format(cal.getTime(), format, s, 9);
            } else {
                return df.format(cal.getTime(), mkey.intValue());
            }
        } else {
            // A mask not found in the map is treated as a pattern. The original customFormat is
            // passed with its case kept, not the upper-cased copy.
            return df.format(cal.getTime(), format,
                             customFormat, 9);
        }
    }

    /**
     * Uses the shared number formatter of the context. format and customFormat are passed straight
     * through.
     */
    public final static String formatNumber(String ctxKey, BigDecimal big, 
                                            String customFormat, int format) {
        Hashtable ht = (Hashtable)ContextCache.getContext(ctxKey);
        return ((NumberFormatter)ht.get(NUMBER_FORMATTER_KEY)).format(big, format, customFormat);
    }

    /**
     * Needs no context. A new NumberFormatter is built for the given locale on each call.
     */
    public final static String formatNumber(BigDecimal big, 
                                            String customFormat, 
                                            String locale, 
                                            int format) {
        return NumberFormatter.getInstance(getLocale(locale)).format(big, 
                                                               format, 
                                                               customFormat);
    }


    /**
     * Yields xdoxslt:set_xslt_locale($_XDOCTX, $_XDOLOCALE, $_XDOTIMEZONE, $_XDOCALENDAR,
     * $_XDODFOVERRIDE). Its argument order matches initFormatter's context, locale, timeZone,
     * calendar and overrides parameters.
     */
    public final static String getInitFormatterExpression() {
        StringBuffer sb = new StringBuffer(100);
        sb.append("xdoxslt:set_xslt_locale")
        .append("($").append("_XDOCTX")
        .append(", $").append("_XDOLOCALE")
        .append(", $").append("_XDOTIMEZONE") 
        .append(", $").append("_XDOCALENDAR")
        .append(", $").append("_XDODFOVERRIDE")
        .append(")");
        
        return sb.toString();
    }

    /**
     * A DOM getAttribute call returns "" for an absent attribute. For example, select DATE with
     * mask MEDIUM and no timezone gives xdoxslt:xdo_format_date($_XDOXSLTCTX, DATE, 'MEDIUM').
     * Adding timezone UTC gives xdo_format_date_tz(..., 'MEDIUM', 'UTC').
     */
    public final static Element createFormatDateElement(XMLDocument doc, 
                                                        Element e) {
        return FOTemplate.createXSLValueOfElement
            (doc, 
             constructSelectStatement
             ("xdoxslt:xdo_format_date", 
              e.getAttribute("select"), 
              e.getAttribute("mask"), 
              e.getAttribute("timezone"), 
              null));
    }

    /**
     * getAttribute never returns null here, so the calendar argument is always appended, as ''
     * when the attribute is absent.
     */
    public final static Element createFormatDateAndCalendarElement(XMLDocument doc, 
                                                        Element e) {
        return FOTemplate.createXSLValueOfElement
            (doc, 
             constructSelectStatement
             ("xdoxslt:xdo_format_date_c", 
              e.getAttribute("select"), 
              e.getAttribute("mask"), 
              e.getAttribute("timezone"), 
              e.getAttribute("calendar")));
    }


    /**
     * The zone is passed as "", so the number call never gets the _tz suffix or a zone argument.
     */
    public final static Element createFormatNumberElement(XMLDocument doc, 
                                                         Element e) {
        return FOTemplate.createXSLValueOfElement
            (doc, 
             constructSelectStatement
             ("xdoxslt:xdo_format_number", 
              e.getAttribute("select"), 
              e.getAttribute("mask"), 
              "", 
              null));
    }


    
    /**
     * Splits on ";" and then at the first ":". For example, "MEDIUM: dd/MM/yy;LONG_TIME:HH:mm"
     * gives {11: "dd/MM/yy", 21: "HH:mm"}. Tokens with no colon, or with a colon in first place,
     * are skipped. Names are trimmed but not upper-cased, and a name not in DATE_FORMAT_MAP is
     * dropped. A repeated name keeps its last pattern.
     */
    private final static Hashtable parseOverrideValues(String s) {
        StringTokenizer st = 
        new StringTokenizer(s, ";");
        
        Hashtable overrides = new Hashtable(DATE_FORMAT_MAP.size());
        while(st.hasMoreTokens()) {
            String tk = st.nextToken();
            int index = tk.indexOf(":") ;
            if(index > 0) {
                String key = tk.substring(0, index).trim();
                String pattern = tk.substring(index + 1, tk.length()).trim();
                if(DATE_FORMAT_MAP.containsKey(key)) {
                    overrides.put(DATE_FORMAT_MAP.get(key), pattern);
                }
            }
        }
        
        return overrides;
    }
    
    
    /**
     * An unknown name falls back to id 0. A null name throws, because Hashtable.containsKey
     * rejects null.
     */
    private final static oracle.apps.fnd.i18n.common.util.Calendar getCalendar(String s) {
        if(CALENDAR_MAP.containsKey(s)) {
            Integer key = (Integer) CALENDAR_MAP.get(s);
            return oracle.apps.fnd.i18n.common.util.Calendar.getInstance(key.intValue());
        } else {
            return oracle.apps.fnd.i18n.common.util.Calendar.getInstance(0);
        }
    }
    
    /**
     * The mask is wrapped in single quotes exactly as given. The context and locale variables are
     * always passed, and the time zone variable only when hasTimeZone is true.
     */
    private final static String constructSelectStatement0
    (String name, String select, String format, boolean hasTimeZone) {
        StringBuffer sb = new StringBuffer(select.length() + 30);
        sb.append(name)
        .append("($").append("_XDOXSLTCTX")
        .append(", ").append(select)
        .append(", '").append(format).append("'")
        .append(", $").append("_XDOLOCALE");

        if (hasTimeZone) {
            sb.append(", $").append("_XDOTIMEZONE");
        }

        sb.append(")");

        return sb.toString();
    }
        

    /**
     * A non-empty zone adds the _tz suffix to the function name and becomes the last quoted
     * argument. A non-null calendar is quoted and inserted before it.
     */
    private final static String constructSelectStatement
    (String name, String select, String format, String zone, String calendar) {
        StringBuffer sb = new StringBuffer(select.length() + 30);
        sb.append(name).append("" ).append( (!"".equals(zone)? "_tz" : ""))
        .append("($").append("_XDOXSLTCTX")
        .append(", ").append(select)
        .append(", '").append(format).append("'");
            
        if(calendar != null) {
            sb.append(", '").append(calendar).append("'");
        }
        
        if(!"".equals(zone)) {
            sb.append(", '").append(zone).append("'");
        }
        
        sb.append(")");
        
        return sb.toString();
    }


}
