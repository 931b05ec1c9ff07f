package oracle.apps.xdo.template.rtf;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown when the source is a host stub file (its first keyword is \stub) instead of an RTF
 * template. It is an IOException so that the RTF handlers can throw it; callers catch it before
 * other failures and skip the file.
 */
public class StubFormatException extends IOException
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public StubFormatException(String message)
  {
    super(message);
  }
}
