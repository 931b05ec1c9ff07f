/*
 * Stand-in for the enterprise-suite host's name/value pair of a request
 * parameter.
 */
package oracle.apps.fnd.util;

public class NameValueType
{
  private final String mName;
  private final String mValue;

  public NameValueType(String name, String value)
  {
    mName = name;
    mValue = value;
  }

  public String getName()
  {
    return mName;
  }

  public String getValue()
  {
    return mValue;
  }
}
