package oracle.apps.xdo.oa.util;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Gives the settings of the host-side code (xdo.debug, xdo.TemplateValidation,
 * xdo.SyncLanguageList, xdo.SyncContentTypeList, ...). A system property of the same name
 * wins; otherwise the value comes from the runtime properties of the core configuration file,
 * read once through oracle.apps.xdo.template.PropertyManager.
 */
public class PropertyManager
{
  public static final String RCS_ID = "$Header: PropertyManager.java 115.0 2003/09/26 22:06:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  private static Properties mConfigProperties = null;

  protected PropertyManager()
  {
  }

  /**
   * Returns the value of the setting, or null when neither a system property nor the
   * configuration file sets it.
   */
  public static String getProperty(String pKey)
  {
    String value = System.getProperty(pKey);
    if (value != null)
    {
      return value;
    }
    return getConfigProperties().getProperty(pKey);
  }

  private static synchronized Properties getConfigProperties()
  {
    if (mConfigProperties == null)
    {
      Properties props = null;
      try
      {
        props = new oracle.apps.xdo.template.PropertyManager().getRuntimeProperties();
      }
      catch (RuntimeException e)
      {
        // An unreadable configuration file gives no settings; the system properties still apply.
        props = null;
      }
      mConfigProperties = (props != null) ? props : new Properties();
    }
    return mConfigProperties;
  }
}
