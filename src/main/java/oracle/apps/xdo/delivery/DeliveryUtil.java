package oracle.apps.xdo.delivery;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.log.XDOLog;

/**
 * This class provides utility methods for delivery service
 **/

public class DeliveryUtil
{
  public final static String RCS_ID =
    "$Header: DeliveryUtil.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");
  //
  // ------------ CONSTRUCTORS ---------------------------------
  //
  private DeliveryUtil() {
  }
  
  //
  // ------------ GENERAL UTILITY METHODS  ---------------------------------
  //
  /**
   * Writes log message.
   * If XDOLog instance is set in the property, the log message is
   * written with XDOLog method, otherwise it is written with Logger.
  **/
  public static void log(Object obj, String msg, int level, Hashtable props) 
  {
    // The XDOLog must be stored under exactly this key. A null table or a missing entry falls back
    // to the static Logger.
    if (props != null && props.get("LOG_INSTANCE:XDOLog") != null) {
      XDOLog l = (XDOLog)props.get("LOG_INSTANCE:XDOLog");
      if (l.isEnabled(level)) {
        l.write(obj, msg, level);
      }
    } else {
      if (Logger.isEnabled(level)) {
        Logger.log(obj, msg, level);
      }
    }
  }
  
  /**
   * Writes log message.
   * If XDOLog instance is set in the property, the log message is
   * written with XDOLog method, otherwise it is written with Logger.
  **/
  public static void log(Object obj, Throwable t, int level, Hashtable props) 
  {
    if (props != null && props.get("LOG_INSTANCE:XDOLog") != null) {
      XDOLog l = (XDOLog)props.get("LOG_INSTANCE:XDOLog");
      if (l.isEnabled(level)) {
        // The trace is rendered to text only when the level is enabled. t must not be null.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        l.write(obj, sw.toString(), level);
        pw = null;
        sw = null;
      }
    } else {
      if (Logger.isEnabled(level)) {
        Logger.log(obj, t, level);
      }
    }
  }
  
  /**
   * Returns a new table and leaves both inputs unchanged. A null table counts as empty. For a key
   * in both tables, the value from second wins. Keys must be Strings.
   */
  public static Hashtable merge(Hashtable first, Hashtable second) {
    Hashtable newtbl = new Hashtable();
    String key = null;
    
    if (first != null) {
      for (Enumeration e = first.keys(); e.hasMoreElements(); ) {
        key = (String)e.nextElement();
        newtbl.put(key, first.get(key));
      }
    }
    
    if (second != null) {
      for (Enumeration e = second.keys(); e.hasMoreElements(); ) {
        key = (String)e.nextElement();
        newtbl.put(key, second.get(key));
      }
    }
    
    return newtbl;
  }
  
  /**
   * Gets Hashtable that contains property names/keys in specified classes
  **/
  public static Hashtable getPropertyList(String[] classes, boolean excludeN, boolean useShortKey) {

    // A class that cannot be loaded or read is skipped without notice. If two classes give the
    // same key, the later class's entry replaces the earlier one.
    Hashtable props = new Hashtable();
    for (int i=0; i<classes.length; i++) {
      try {
        getPropertyList(classes[i], props, excludeN, useShortKey);
      } catch (Exception e) {
        // skip classes that can't be read
      }
    }

    return props;
  }

  protected static void getPropertyList(String classStr, Hashtable props, boolean excludeN, boolean useShortKey)
      throws ClassNotFoundException, IllegalArgumentException, IllegalAccessException {
    Class c = Class.forName(classStr);
    String classname = c.getName();
    Field[] fields = c.getFields();
    String key = null;
    for (int i=0; i<fields.length; i++) {
      // Only String constants are keys; RCS_ID_RECORDED is a boolean and RCS_ID a version line.
      if (!(fields[i].get(null) instanceof String) || fields[i].getName().equals("RCS_ID")) {
        continue;
      }
      key = (String)fields[i].get(null);//static
      // A key is kept only if it has a colon. With excludeN, keys ending in "N" are dropped. With
      // useShortKey the value is the key without its type: the text between the first and last
      // colon, so "X:Y:Z" gives "Y", or the text before the only colon, so "HOST:String" gives
      // "HOST". Otherwise the value is the class name, a dot and the field name.
      if (key.indexOf(":") != -1 && !(excludeN && key.endsWith("N"))) {
        if (useShortKey) {
          int first = key.indexOf(':');
          int last = key.lastIndexOf(':');
          props.put(key, key.substring(first == last ? 0 : first+1, last));
        } else {
          props.put(key, classname + "." + fields[i].getName());
        }
      }
    }
  }

  /**
   * null and values of other types give true. A String gives true only for "true" in any case, so
   * "yes" gives false.
   */
  public static boolean booleanValue(Object value) {
    boolean ret = true;

    if (value instanceof Boolean) {
      ret = ((Boolean)value).booleanValue();
    } else if (value instanceof String) {
      if (((String)value).equalsIgnoreCase("true")) 
      {
        ret = true;
      } 
      else 
      {
        ret = false;
      }
    }

    return ret;
  }

  /**
   * null, other types and unparseable strings all give 0. parseInt does not trim, so "5" gives 5
   * but " 5" gives 0.
   */
  public static int intValue(Object value) {
    int ret = 0;

    if (value instanceof Integer) {
      ret = ((Integer)value).intValue();
    } else if (value instanceof String) {
      try {
        ret = Integer.parseInt((String)value);
      } catch (Exception ex) {
        ret = 0;
      }
    }

    return ret;
  }
}
