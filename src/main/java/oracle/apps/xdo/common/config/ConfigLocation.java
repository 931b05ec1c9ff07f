/*
 * Finds configuration files by type and builds the base directories used for them and for fonts.
 * getPath maps a type constant to a file name, then tries a system property, the XDO_TOP directory
 * and the Java home, in that order, using getXDOTOP and getJavaHome, which add a trailing
 * separator when the value is set. getXDOFontDir follows the same pattern, property first and then
 * the Java home, for the font directory.
 */
package oracle.apps.xdo.common.config;

import java.io.File;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class ConfigLocation
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.config");

  /**
   * Type codes accepted by getPath; any other value is logged and yields null.
   */
  public static final int CORE = 0;
  public static final int DELIVERY = 1;
  public static final int DEBUG    = 2;

  private static final String NAME_CORE       = "xdo.cfg";
  private static final String NAME_DELIVERY   = "xdodelivery.cfg";
  private static final String NAME_DEBUG      = "xdodebug.cfg";

  public static String getPath( int cfgID )
  {
    String path = null;
    String fsep = File.separator;
    String csf  = null;

    switch (cfgID) {
      case CORE:
        csf = NAME_CORE;
        break;
      case DELIVERY:
        csf = NAME_DELIVERY;
        break;
      case DEBUG:
        csf = NAME_DEBUG;
        break;
      default:
        Logger.log("ConfigLocation:Unknown type specified.", 5);
        return null;
    }
    // 1. Try system property
    if ((path = System.getProperty("xdo.ConfigFile")) != null && cfgID == CORE) {
      return path;
    }
    if ((path = System.getProperty("xdo.DeliveryConfigFile")) != null 
         && cfgID == DELIVERY)
    {
      return path;
    }
    // 2. Try XDO_TOP
    String xdotop = getXDOTOP();
    if (xdotop != null){
      // Example: XDO_TOP set to /opt/xdo gives /opt/xdo/resource/xdodelivery.cfg for DELIVERY. An
      // empty XDO_TOP gives a path relative to the working directory.
      path = xdotop + "resource" + fsep + csf;
      if (exists(path))
        return path;
    }
    // 3. Try JAVA_HOME
    String javahome = getJavaHome();
    if (javahome != null) {
      path = javahome + "lib" + fsep + csf;
      if (exists(path))
        return path;
    }
    // Null when no override applies and neither directory holds the file.
    return null;
  }

  private static boolean exists(String file)
  {
    File f = new File(file);
    return f.exists();
  }

  public static String getXDOTOP()
  {
    String xdoTopDir = null;
    // System property first
    xdoTopDir = System.getProperty("XDO_TOP");
    // A null or empty value is returned unchanged, with no separator added.
    if (xdoTopDir == null || xdoTopDir.equals("")) {
      return xdoTopDir;    // XDO_TOP is not set, returned as is.
    }
    else { // Now check if it ends with File.separator
      if (!xdoTopDir.endsWith(File.separator)) {
        xdoTopDir = xdoTopDir + File.separator;
      }
    }
    return xdoTopDir; // Return slash appended directory name
  }

  public static String getJavaHome()
  {
    String javaHomeDir = null;
    // System property first
    javaHomeDir = System.getProperty("java.home");
    if (javaHomeDir == null || javaHomeDir.equals("")) {
      return javaHomeDir;    // java.home is not set, returned as is.
    }
    else { // Now check if it ends with File.separator
      if (!javaHomeDir.endsWith(File.separator)) {
        javaHomeDir = javaHomeDir + File.separator;
      }
    }
    return javaHomeDir; // Return slash appended directory name
  }

  public static String getXDOFontDir()
  {
    String result = null;
    String fsep = File.separator;
    // System property first
    result = System.getProperty("XDO_FONT_DIR");
    // Example: XDO_FONT_DIR=/fonts gives /fonts/, and an empty value gives just the separator.
    if (result != null)
    {
      if (!result.endsWith(fsep))
        result = result + fsep;
        
      return result;
    }

    // JAVA_HOME/lib/fonts otherwise
    String jahome = System.getProperty("java.home");
    if (!jahome.endsWith(fsep))
      jahome = jahome + fsep;

    result = jahome + "lib" + fsep + "fonts" + fsep;
    return result;
  }
}
