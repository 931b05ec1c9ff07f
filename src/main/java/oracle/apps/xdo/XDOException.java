package oracle.apps.xdo;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The exception that the XDO library throws for its own failures. It holds
 * either a message or the underlying failure that caused it.
 */
public class XDOException extends Exception
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo");

  /**
   * Constructs an exception with no message.
   */
  public XDOException()
  {
    super();
  }

  /**
   * Constructs an exception with the given message.
   */
  public XDOException(String message)
  {
    super(message);
  }

  /**
   * Constructs an exception wrapping the given failure; its text becomes
   * the message.
   */
  public XDOException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Constructs an exception with a message and the underlying failure.
   */
  public XDOException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
