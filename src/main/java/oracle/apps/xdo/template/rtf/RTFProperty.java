package oracle.apps.xdo.template.rtf;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Node;

/**
 * Abstract class of all RTF properties. Keywords are dispatched by parseKeyword() to the setter
 * methods of the same name through reflection.
 *
 */
public abstract class RTFProperty implements XSLFOConstants
{
  @SuppressWarnings("compatibility:-1815455191727305667")
  public final static String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/RTFProperty.java,v 1.46 2005/04/23 05:27:46 dev.user Exp $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  // Keyword-to-method map
  protected final static Hashtable mMethodCache1 = new Hashtable(50);
  /**
   * Both caches map a runtime class to a map from keyword to setter. mMethodCache1 holds setters
   * without arguments, and mMethodCache2 holds setters with one int argument.
   */
  protected final static Hashtable mMethodCache2 = new Hashtable(50);

  // Null Java class as the parameter, used by Class.getMethod() later
  protected final static Class[] NULL_PARAM = new Class[0];

  // Extension objects
  protected RTFProperty mExt;

  // Nesting level
  protected int mLevel;

  // Warnings are ignored
  protected final static void warning(String message)
  {
  }

  // Class method loader -- the decision of loading is determined by argument type. If it has no
  // argument, the key will be saved to map1, or else to map2.
  protected final static synchronized void loadMethods(Class cls,
                                                       Hashtable map1,
                                                       Hashtable map2)
  {
    // getMethods() returns public methods only, inherited ones included. Setters taking other
    // argument types are ignored. setFoo() and setFoo(int) can both exist, each in its own map.
    Method[] methods = cls.getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      Method method = methods[i];

      String methodName = method.getName();
      if (methodName.startsWith("set"))
      {
        Class[] parameterTypes = method.getParameterTypes();

        if (parameterTypes.length == 0)
        {
          map1.put(parseKey(methodName), method);
        }
        else if ((parameterTypes.length == 1) && (parameterTypes[0] == Integer.TYPE))
        {
          map2.put(parseKey(methodName), method);
        }
      }
    }
  }

  // Parse key. e.g. For method setUnicode(), we got "unicode" as the corresponding key
  protected final static String parseKey(String methodName)
  {
    // "setUnicode" gives "unicode". Adding 0x20 lowers only an ASCII capital. The name must be
    // longer than "set", or setCharAt(0) throws.
    StringBuffer key = new StringBuffer(methodName.length() - 3);
    key.append(methodName.substring(3, methodName.length()));
    key.setCharAt(0, (char)(key.charAt(0) + 0x20));
    return key.toString();
  }

  // Find the setter method for a keyword, loading the methods of the class on first use
  protected final static Method findMethod(Object obj, String key,
                                           boolean hasIntParam)
  {
    // Caching by runtime class gives each subclass its own maps.
    Class clazz = obj.getClass();
    Hashtable map1 = hasIntParam ? mMethodCache2 : mMethodCache1;
    Hashtable map = (Hashtable)map1.get(clazz);
    // A miss loads both maps at once, so a later lookup of the other kind finds them ready.
    if (map == null)
    {
      Hashtable map2 = new Hashtable(50);
      Hashtable map3 = new Hashtable(50);
      // Cache both method maps of this class
      mMethodCache1.put(clazz, map2);
      mMethodCache2.put(clazz, map3);
      loadMethods(clazz, map2, map3);
      map = hasIntParam ? map3 : map2;
    }
    Method method = (Method)map.get(key);
    return method;
  }

  /**
   * General keyword handling function. The setter method matching the keyword is looked up by
   * java reflection API and invoked. If it is not found, parseDefaultKeyword() handles the keyword.
   *
   * THIS MUST BE DECLARED AS FINAL.
   *
   * @param key    Keyword occurred.
   *
   * @return true if the key is processed within current group.
   */
  public final boolean parseKeyword(String key)
  {
    // Only an RTFExtensionHandler extension takes keywords. Other extension types do not.
    if ((mExt != null) && (mExt instanceof RTFExtensionHandler))
    {
      return mExt.parseKeyword(key);
    }

    boolean handled = false;

    Method method = findMethod(this, key, false);

    if (method != null)
    {
      Object[] parmVal = new Object[0];
      try
      {
        // A failing setter is logged, and the keyword is reported as not handled.
        method.invoke(this, parmVal); // Run method
        handled = true;
      }
      catch (Exception exc)
      {
        // We do not throw exception at this level because this method relies on low level
        // implementation
        Logger.log("parseKeyowrd: " + exc.getMessage(), 5);
      }

      // Reset
      parmVal = null;
    }
    else
    {
      // A keyword with no matching setter goes to the subclass's default handler.
      handled = parseDefaultKeyword(key);
    }
    return handled;
  }

  /**
   * General overloaded keyword handling function. Compared to the above function, this one carries
   * an integer value.
   *
   * THIS MUST BE DECLARED AS FINAL.
   *
   * @param key    Keyword.
   * @param value  Value along with the keyword occurred
   *
   * @return true if the key is processed within current group.
   */
  public final boolean parseKeyword(String key, int value)
  {
    if ((mExt != null) && (mExt instanceof RTFExtensionHandler))
    {
      return mExt.parseKeyword(key, value);
    }

    boolean handled = false;

    Method method = findMethod(this, key, true);
    if (method != null)
    {
      Object[] parmVal = new Object[1];
      parmVal[0] = new Integer(value);
      try
      {
        method.invoke(this, parmVal); // Run method
        handled = true;
      }
      catch (Exception exc)
      {
        Logger.log(method + "(int): " + exc.getMessage(), 5);
      }

      // Reset
      parmVal = null;
    }
    else
    {
      handled = parseDefaultKeyword(key, value);
    }
    return handled;
  }

  /**
   * Force tree output under any log level.
   *
   * @param tree Tree structure.
   */
  public final static void forceOutput(Node tree)
  {
    // Afterwards the level is set to 5, not to the level in force before the call.
    Logger.setLevel(1);
    output(tree);
    Logger.setLevel(5);
  }

  /**
   * Output tree to log file.
   *
   * @param tree Tree structure.
   */
  public final static void output(Node tree)
  {
    try
    {
      // The tree must be an XMLNode. Only IOException is caught here.
      StringWriter buffer = new StringWriter();
      PrintWriter writer = new PrintWriter(buffer);
      ((XMLNode)tree).print(writer);
      Logger.log(buffer.toString(), 1);
      writer.close();
    }
    catch (IOException exc)
    {
      Logger.log(exc.getMessage(), 5);
    }
  }

  /**
   * Convert number of twips to point.
   *
   * @param twip Twip value.
   *
   * @return Converted value along with "pt" string.
   */
  public final static String twipToPointString(int twip)
  {
    return twipToPointString((float)twip);
  }

  /**
   * Convert number of twips to point.
   *
   * @param twip Twip value.
   *
   * @return Converted value along with "pt" string.
   */
  public final static String twipToPointString(float twip)
  {
    // 20 twips make one point, so 1440 gives "72.0pt".
    StringBuffer buffer = new StringBuffer(20);
    buffer.append(String.valueOf(twip / 20F)).append("pt");
    return buffer.toString();
  }

  /**
   * Convert number of 1/2 point to point.
   *
   * @param half Value to convert.
   *
   * @return Converted point string.
   */
  public final static String doublePointToPointString(float half)
  {
    StringBuffer buffer = new StringBuffer(10);
    // 24 half points give "12.0pt".
    buffer.append(String.valueOf(half / 2F)).append("pt");
    return buffer.toString();
  }

  public final static void setRuntimeObj(Object objContext, Object key, Object obj)
  {
    // Context entry 8 is expected to hold the Hashtable of runtime objects for that context.
    Hashtable properties = (Hashtable)ContextCache.getContext(objContext, 8);
    properties.put(key, obj);
  }

  public final static Object getRuntimeObj(Object objContext, Object key)
  {
    Hashtable properties = (Hashtable)ContextCache.getContext(objContext, 8);
    return properties.get(key);
  }

  public final static String getRuntimeObjValue(Object objContext, String propertyName)
  {
    String classKey = null;
    String property = null;

    // "Page/width" gives key "Page" and property "width". A missing slash, or a slash first,
    // returns null.
    int sepIndex = propertyName.indexOf("/");
    int length = propertyName.length();

    if ((sepIndex > 0) && (sepIndex < length))
    {
      classKey = propertyName.substring(0, sepIndex);
      property = propertyName.substring(sepIndex + 1, length);
    }
    else
    {
      return null;
    }

    return getRuntimeObjValue(objContext, classKey, property);
  }

  public final static String getRuntimeObjValue(Object objContext, Object key, String propName)
  {
    Hashtable properties = (Hashtable)ContextCache.getContext(objContext, 8);

    try
    {
      Object classObj = properties.get(key);

      StringBuffer buffer = new StringBuffer(propName.length() + 3);
      // The first letter is upper-cased and the rest lower-cased, so "pageWidth" looks up
      // "getPagewidth".
      buffer.append("get").append(propName.substring(0, 1).toUpperCase()).append(propName
                                                                                 .substring(1,
                                                                                            propName
                                                                                            .length
                                                                                 ()).toLowerCase());

      // A missing getter, an unknown key, or an empty property name raises an exception. The catch
      // below logs it and returns null.
      Method method = classObj.getClass().getMethod(buffer.toString(), NULL_PARAM);

      if (method != null)
      {
        // A null getter result becomes the string "null".
        return String.valueOf(method.invoke(classObj));
      }
    }
    catch (Exception ex)
    {
      Logger.log(ex);
    }

    return null;
  }

  /**
   * Check if currently being handled by extension handler.
   *
   * @return true if currently being handled by extension handler
   */
  public boolean inExtension()
  {
    // True for any extension, even one that parseKeyword and parseText do not forward to.
    return (mExt == null) ? false : true;
  }

  /**
   * Get currently used extension.
   *
   * @return Previously set extension object. Null for not existent.
   */
  public RTFProperty getExtension()
  {
    return mExt;
  }

  // Default keyword handler
  protected boolean parseDefaultKeyword(String keyword)
  {
    return false;
  }

  // Default overloaded keyword handler
  protected boolean parseDefaultKeyword(String key, int value)
  {
    return false;
  }

  /**
   * Text handling function. It is invoked when a new text arrives.
   *
   * @param text Text to process.
   *
   * @return true if text has been consumed in current call
   */
  public boolean parseText(String text)
  {
    // Text is forwarded only to an RTFParagraph extension, and keywords only to an
    // RTFExtensionHandler.
    if ((mExt != null) && (mExt instanceof RTFParagraph))
    {
      return mExt.parseText(text);
    }
    else
    {
      return false;
    }
  }

  /**
   * Handle begin of group process.
   */
  public void begingroup()
  {
    // mLevel counts brace nesting and is lowered by endgroup().
    mLevel++;
  }

  /**
   * Handle end of group process.
   */
  public void endgroup()
  {
    mLevel--;
  }

}
