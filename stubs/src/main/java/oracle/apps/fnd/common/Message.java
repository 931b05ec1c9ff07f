/*
 * Stand-in for the enterprise-suite host's translatable message: an
 * application short name, a message name and its token values.
 */
package oracle.apps.fnd.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class Message
{
  private final String mAppName;
  private final String mName;
  private final Map mTokens = new LinkedHashMap();

  public Message(String appName, String name)
  {
    mAppName = appName;
    mName = name;
  }

  public void setToken(String token, String value)
  {
    mTokens.put(token, value);
  }

  public String getName()
  {
    return mName;
  }

  public String getAppName()
  {
    return mAppName;
  }

  /** The message name followed by its tokens, since no message text is stored here. */
  public String toString()
  {
    return mTokens.isEmpty() ? mAppName + ":" + mName : mAppName + ":" + mName + " " + mTokens;
  }
}
