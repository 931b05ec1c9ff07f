/*
 * Keeps per-context objects in the ContextCache store, where each one is found by a
 * caller-supplied key together with one of the integer type codes declared here. The properties
 * helpers build on that lookup. getProperties creates and registers an empty Properties under
 * TYPE_PROPERTIES the first time a key asks for one. getProperty reads a single name from that
 * object and maps a missing value to an empty string.
 */
package oracle.apps.xdo.template.rtf.util;

import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;

/**
 * Stores the context. 
 *
 */
public class ContextPool extends ContextCache {
    public static final String RCS_ID =
        "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/util/ContextPool.java,v 1.31 2005/04/23 04:56:35 dev.user Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");

    protected final static Hashtable mPool = new Hashtable(10);

  
    /**
     * Each code picks one kind of object stored for a context key. XDOFormatterUtil turns several
     * of these codes into Integer keys of its own per-context table.
     */
    public final static int TYPE_MACRO = 1;
    public final static int TYPE_BOOKMARK_CACHE = 2;
    public final static int TYPE_CONTEXT_SWITCH = 3;
    public final static int TYPE_ATRF_STATUS = 4;
    public final static int TYPE_ATRF_RENDERER = 5;
    public final static int TYPE_ATRF_TEXT = 6;
    public final static int TYPE_GLOBAL_SETTING = 7;
    public final static int TYPE_RUNTIME_OBJECT = 8;
    public final static int TYPE_ADJUST_CONTEXT = 9;
    public final static int TYPE_TRANS_UNIT = 10;
    public final static int TYPE_XSLTFUNC_SEQ = 11;
    public final static int TYPE_ATTRSET_CHAIN = 12;
    public final static int TYPE_IMPORT_SEQ_ID = 13;
    public final static int TYPE_XSLTFUNC_VAR = 14;
    public final static int TYPE_PROPERTIES = 15;
    public final static int TYPE_ARCS_HEADER = 16;
    public final static int TYPE_PAPER_COLOR = 17;
    public final static int TYPE_XSL_SEQ_ID = 18;
    public final static int TYPE_XSL_REP_CHARS = 19;
    public final static int TYPE_RTF_TABLE_COUNT = 20;
    public final static int TYPE_TRANS_TPL = 21;
    public final static int TYPE_XPATH_PARSER = 22;
    public final static int TYPE_PARSER_DEBUG_MODE = 23;
    public final static int TYPE_FORMATTER_LOCALE = 24;
    public final static int TYPE_FORMATTER_TIMEZONE = 25;
    public final static int TYPE_DATE_FORMATTER = 26;
    public final static int TYPE_NUMBER_FORMATTER = 27;
    public final static int TYPE_BOOKMARKS = 28;
    public final static int TYPE_EMF_TAGS = 29;
    public final static int TYPE_CALENDAR = 30;
    public final static int TYPE_DATE_CAL_FORMATTER = 31;
    public final static int TYPE_DF_OVERRIDE = 32;
    public final static int TYPE_LOCALE = 33;
    public final static int TYPE_LOCALE_PROPERTY = 34;
    public final static int TYPE_TIMEZONE = 35;
    public final static int TYPE_CURRENT_REGION = 36;
    public final static int TYPE_FO_TEMPLATE = 37;
    public final static int TYPE_BACKGROUND_SVG = 38;

    /**
     * The SVG codes start at 60, which leaves 39 to 59 unassigned. TYPE_CUSTOM sits apart at 100.
     */
    public final static int TYPE_SVG_PATTERN_COUNT = 60;
    public final static int TYPE_SVG_X_RATIO = 61;
    public final static int TYPE_SVG_Y_RATIO = 62;
    public final static int TYPE_SVG_CLIPPATH_COUNT = 63;


    public final static int TYPE_CUSTOM = 100;

    public ContextPool() {
        super();
    }
    
    /**
     * When the lookup returns null, an empty Properties is created and registered before it is
     * returned. Later calls for the same key then look up that stored instance instead of making a
     * new one, so the result is never null.
     */
    public final static Properties getProperties(Object key){
        Properties p = (Properties) ContextCache.getContext(key, TYPE_PROPERTIES);
        if(p==null){
            p = new Properties();
            ContextCache.addContext(key, TYPE_PROPERTIES, p);
        }
        
        return p;
    }
    

    /**
     * Calls getProperties, so asking for any name also creates the key's Properties object if none
     * exists yet. A missing name gives "" rather than null. Callers cannot tell an absent property
     * from one set to an empty string.
     */
    public final static String getProperty(Object key, String name){
        Properties p = getProperties(key);
        String value = p.getProperty(name);
        
        if(value!=null){
            return value;
        }else{
            return "";
        }
    }
}
