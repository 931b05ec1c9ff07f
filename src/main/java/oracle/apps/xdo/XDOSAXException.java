package oracle.apps.xdo;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A failure of the XDO library raised inside SAX processing, reported as an
 * XDOException. The wrapped exception is kept so that the caller can reach it.
 */
public class XDOSAXException extends XDOException
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo");

  public XDOSAXException(String message)
  {
    super(message);
  }

  public XDOSAXException(Exception e)
  {
    super(e);
  }
}
