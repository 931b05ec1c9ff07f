package oracle.apps.xdo.template;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.config.ConfigReader;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;

/**
 *  Helper class for managing runtime property initialization 
 *  and updating.  
 */
public class PropertyManager
{
  /** Version Control ID */
  public static final String RCS_ID = "$Header$";

  /**
   * Version Control ID registration result.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template" );


  
  /**
   * Default constructor.
   */
  public PropertyManager()
  {
    mUserProperties = new Vector();
    mRuntimeProperties = null;
    mDefaultProperties = null;
  }
  
  /**
   * Constructor, specifying the default configuration property file.
   */
  public PropertyManager(InputStream ps)
  {
    mUserProperties = new Vector();
    mRuntimeProperties = null;
    try
    {
      mDefaultProperties = getProperties(ps);
    } 
    catch (IOException e)
    {
      // An unreadable defaults stream leaves no defaults, and getRuntimeProperties then skips that
      // step.
      mDefaultProperties = null;
    }
  }
  
  /**
   * Constructor, specifying the default configuration property file.
   */
  public PropertyManager(String propFile)
  {
    mUserProperties = new Vector();
    mRuntimeProperties = null;
    try
    {
      mDefaultProperties = getProperties(propFile);
    } 
    catch (IOException e)
    {
      mDefaultProperties = null;
    }
  }
  
  /**
   * Specify the output locale.
   */
  public void setLocale(String locale) {
	  // This locale is used to read config inputs and as the xslt._XDOLOCALE fallback, so set it
	  // before getRuntimeProperties.
	  mLocale = locale;
  }
  
  /**
   * Sets the user config data.
   */
  public void setConfig( Properties props )
  {
    // Inputs are only queued here; files and streams are read when getRuntimeProperties runs.
    mUserProperties.addElement(props);
  }

  /**
   * Sets the user config data.
   */
  public void setConfig( InputStream configStream )
  {
    mUserProperties.addElement(configStream);
  }

  /**
   * Sets the user config data.
   */
  public void setConfig(
    String   configFilename )
  {
    mUserProperties.addElement(configFilename);
  }
  
  /**
   * Create and configure the runtime property list.  
   * @return updated runtime property list.
   */
  public Properties getRuntimeProperties()
  {
    Properties propList = null;
    // This is rebuilt on every call, in this order: constructor defaults, the file at
    // ConfigLocation.getPath(0), then each queued user input in the order added. Each step is
    // merged into the result so far through ConfigReader.update.
    mRuntimeProperties = new Properties();
    
    // Check for default property file, specified at Processor instantiation
    if (mDefaultProperties != null)
    {
      mRuntimeProperties = ConfigReader.update(mRuntimeProperties, mDefaultProperties);
    }
    
    // check for the default config file
    try
    {
      // A missing or unreadable default config file is skipped silently.
      String fName = ConfigLocation.getPath(0);
      propList = getProperties(fName);
      mRuntimeProperties = ConfigReader.update(mRuntimeProperties, propList);
    } catch (IOException ioe) {
      // ignore.
    }
    
    // apply each user config input in turn; it may be a file name,
    // an input stream or a Properties object.
    for (int i = 0, max = mUserProperties.size(); i < max; i++)
    {
      Object o = mUserProperties.elementAt(i);
      propList = null;
      try
      {
        propList = getProperties(o);
            
        if (propList != null)
        {
          mRuntimeProperties = ConfigReader.update(
          mRuntimeProperties, propList);
        }
      }
      catch (IOException ioe)
      {
        // A bad user input is logged and skipped, and the remaining inputs still apply.
        Logger.log( "Invalid document level configuration input.", 5);
        Logger.log( this, ioe );
      }
    }
    
    //Processing fall-back for properties
    processTempDirFallback(mRuntimeProperties);
    // The fallbacks run last, so they fill only keys no config source has set.
    processXSLTLocale(mRuntimeProperties);
    
    // Got all properties and updates, so clear queue.
    mUserProperties.removeAllElements();
    // The queue was emptied just above, so a later call without new setConfig calls sees only the
    // defaults and the config file.
    return mRuntimeProperties;
  }
  
  /*
   * Fall-back for "system-temp-dir"
   * If it is not set yet, use "java.io.tmpdir" system property.
   */
  private void processTempDirFallback(Properties prop) 
  {
    String key = "system-temp-dir";
    if (prop.getProperty(key) != null) return;
    try {
      String tmpdir = System.getProperty("java.io.tmpdir");
      if (tmpdir == null) return;
      prop.put(key, tmpdir);
    } catch (SecurityException e) {
      // Reading java.io.tmpdir may be denied under a security manager, and the key is then left
      // unset.
      Logger.log("Could not read \"java.io.tmpdir\" system property. No temporary directory is set.", 5);
      Logger.log(this, e);
    }
  }
  
  /*
   * Fall-back for locale setting of pre-defined functions from xslt namespace
   * @param prop
   */
  private void processXSLTLocale(Properties prop) 
  {
    String key = "xslt._XDOLOCALE";
    if (prop.getProperty(key) != null) return;
    if (mLocale != null) {
      StringBuffer locale = new StringBuffer();
      // The locale is quoted as a string, e.g. en becomes 'en'.
      locale.append('\'').append(mLocale).append('\'');
      prop.put(key, locale.toString());
    } 
  }
  
  /**
   * Creates Properties object from source.
   * @param input Object reference to either String filename or InputStream 
   * or Properties objects
   * @return updated or modified Properties object
   */
  private Properties getProperties(Object input)
    throws IOException
  {
    // Null input or an unrecognized type yields an empty Properties, never null. A Properties
    // input is used as given.
    Properties p = new Properties();
    if (input != null)
    {
      if (input instanceof String)
      {
        p = ConfigReader.read((String) input, mLocale);
      }
      else if (input instanceof InputStream)
      {
        p = ConfigReader.read((InputStream) input, mLocale);
      }
      else if (input instanceof Properties)
      {
        p = (Properties) input;
      }
    }
    return p;
  }
  
  // Instance variables for the PropertyManager class
  private Properties                    mDefaultProperties;
  private Properties                    mRuntimeProperties;
  private Vector                        mUserProperties;
  private String						mLocale = LocaleUtil.getDefaultLocaleString();
}
