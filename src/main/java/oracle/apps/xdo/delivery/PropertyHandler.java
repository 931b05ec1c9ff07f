package oracle.apps.xdo.delivery;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This interface provides property handling methods
 **/
public interface PropertyHandler
{
  /**
   * Keys use the NAME:Type form of the definitions interfaces. The suffix shows which typed getter
   * fits a key, e.g. ASYNC_TIMEOUT:Integer with getIntegerProperty.
   */
  public final static String RCS_ID =
    "$Header: PropertyHandler.java 115.0 2003/08/26 00:00:00 devuser noship $";
  /**
   * The two-argument getters take a caller default. The flag on addProperties tells whether the
   * given values override the existing ones.
   */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * Adds more properties to the hashtable.
   */
  public void addProperties(Hashtable props);

  /**
   * Adds more properties to the hashtable.
   * With 'merge' (override) true the given values replace the old ones; with false, keys that
   * already hold a value keep it.
   */
  public void addProperties(Hashtable props, boolean merge);

  /**
   * Adds a object value to the property
   */
  public void addProperty(String key, Object value);
  
  /**
   * Gets a object property by the key
   */
  public Object getProperty(String key);
  
  /**
   * Gets a hashtable which contains all properties 
   */
  public Hashtable getProperties();
  
  /**
	 * This method is used to validate the delivery property values.
	 * It is to be called before submission during the delivery
	 * property values of the instance are validated so as to catch any
	 * modifications done to the property values after the property set
	 */
  public void validateProperties() throws MissingRequiredPropertyException, InvalidPropertyValueException, UndefinedPropertyException;

  /**
   * Gets an Integer property.
   */
  public int getIntegerProperty(String key);

  /**
   * Gets an Integer property.
   */
  public int getIntegerProperty(String key, int defaultValue);

  /**
   * Gets an Boolean property.
   */
  public boolean getBooleanProperty(String key);

  /**
   * Gets an Booleann property.
   */
  public boolean getBooleanProperty(String key, boolean defaultValue);

  /**
   * Gets a String property.
   */
  public String getStringProperty(String key);
}
