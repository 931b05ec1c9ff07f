/*
 * Stand-in for the enterprise-suite host page framework: its unchecked
 * exception, carrying a plain text or a message name of an application
 * with its tokens (there is no message dictionary here: the text is the
 * name with the tokens), and the exceptions behind it.
 */
package oracle.apps.fnd.framework;

import oracle.apps.fnd.common.MessageToken;

public class OAException extends RuntimeException
{
  public OAException(String message)
  {
    super(message);
  }

  /**
   * @param severity the message type (0 error, 1 warning, 2 information, 3 confirmation)
   */
  public OAException(String appName, String messageName, MessageToken[] tokens, byte severity,
                     Exception[] details)
  {
    super(text(appName, messageName, tokens));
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
}
