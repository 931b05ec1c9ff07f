package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;

/**
 * Thrown when a template's END_DATE is before the current date. Callers of TemplateInputStream
 * receive it wrapped in an XDOException.
 */
public class TemplateExpiredException extends XDOException
{
  public static final String RCS_ID="$Header: TemplateExpiredException.java 115.0 2003/09/26 22:06:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.oa.schema.server");

  /**
   * Creates the exception with a message.
   */
  public TemplateExpiredException(String message)
  {
    super(message);
  }

  /**
   * Creates the exception with a cause.
   */
  public TemplateExpiredException(java.lang.Throwable t)
  {
    super(t);
  }



}
