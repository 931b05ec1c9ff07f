/*
 * Stand-in for the enterprise-suite host page framework: its
 * unchecked exception, carrying a message name of an application with its
 * tokens, or a plain text, and a severity.
 */
package oracle.apps.fnd.framework;

import oracle.apps.fnd.common.MessageToken;

public class OAException extends RuntimeException
{
  public static final byte ERROR = 0;
  public static final byte WARNING = 1;
  public static final byte INFORMATION = 2;
  public static final byte CONFIRMATION = 3;

  private final String mAppName;
  private final String mMessageName;
  private final MessageToken[] mTokens;
  private final byte mSeverity;
  private final Exception[] mDetails;

  public OAException(String message)
  {
    super(message);
    mAppName = null;
    mMessageName = null;
    mTokens = null;
    mSeverity = ERROR;
    mDetails = null;
  }

  public OAException(String appName, String messageName, MessageToken[] tokens, byte severity,
                     Exception[] details)
  {
    super(text(appName, messageName, tokens));
    mAppName = appName;
    mMessageName = messageName;
    mTokens = tokens;
    mSeverity = severity;
    mDetails = details;
    if (details != null && details.length > 0)
    {
      initCause(details[0]);
    }
  }

  private static String text(String appName, String messageName, MessageToken[] tokens)
  {
    StringBuffer sb = new StringBuffer(appName + ":" + messageName);
    for (int i = 0; tokens != null && i < tokens.length; i++)
    {
      sb.append(i == 0 ? " " : ", ").append(tokens[i]);
    }
    return sb.toString();
  }

  /** @return the exception itself when it is an OAException, else an OAException around it. */
  public static OAException wrapperException(Exception e)
  {
    if (e instanceof OAException)
    {
      return (OAException) e;
    }
    OAException wrapped = new OAException(String.valueOf(e.getMessage() != null ? e.getMessage() : e));
    wrapped.initCause(e);
    return wrapped;
  }

  public String getApplicationShortName()
  {
    return mAppName;
  }

  public String getMessageName()
  {
    return mMessageName;
  }

  public MessageToken[] getTokens()
  {
    return mTokens;
  }

  public byte getMessageType()
  {
    return mSeverity;
  }

  public Exception[] getDetails()
  {
    return mDetails;
  }
}
