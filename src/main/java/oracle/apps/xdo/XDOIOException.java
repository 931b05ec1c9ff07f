package oracle.apps.xdo;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An I/O failure of the XDO library, for methods that may only throw
 * IOException.
 */
public class XDOIOException extends IOException
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo");

  public XDOIOException(String message)
  {
    super(message);
  }

  public XDOIOException(Throwable cause)
  {
    super(cause);
  }
}
