/*
 * Stand-in for the enterprise-suite host's message token: a name and the
 * value that replaces it in a translatable message.
 */
package oracle.apps.fnd.common;

public class MessageToken
{
  private final String mName;
  private final String mValue;

  public MessageToken(String name, String value)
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

  public String toString()
  {
    return mName + "=" + mValue;
  }
}
