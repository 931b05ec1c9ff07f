/*
 * An unchecked exception for XDO library failures, built from either a message or a cause; loading
 * the class passes its header string to VersionInfo.recordClassVersion.
 */
package oracle.apps.xdo;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An unchecked failure of the XDO library.
 */
public class XDORuntimeException extends RuntimeException
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo");

  public XDORuntimeException(String message)
  {
    super(message);
  }

  public XDORuntimeException(Throwable cause)
  {
    super(cause);
  }
}
