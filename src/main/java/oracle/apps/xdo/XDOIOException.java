package oracle.apps.xdo;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An I/O failure of the XDO library, reported as an XDOException (the FO
 * engine's process() wraps the parser's IOException in it).
 */
public class XDOIOException extends XDOException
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
