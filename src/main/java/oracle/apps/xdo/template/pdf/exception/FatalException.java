package oracle.apps.xdo.template.pdf.exception;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown when a PDF template, its data or its meta information cannot be processed at all.
 * It is a checked exception: callers catch it before the general Exception.
 */
public class FatalException extends Exception
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.exception");

  public FatalException()
  {
    super();
  }

  /**
   * @param message the reason, shown to the user
   */
  public FatalException(String message)
  {
    super(message);
  }
}
