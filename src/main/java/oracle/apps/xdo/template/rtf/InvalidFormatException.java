package oracle.apps.xdo.template.rtf;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown when the source does not start as an RTF document. It is an IOException so that the RTF
 * handlers can throw it.
 */
public class InvalidFormatException extends IOException
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public InvalidFormatException(String message)
  {
    super(message);
  }
}
