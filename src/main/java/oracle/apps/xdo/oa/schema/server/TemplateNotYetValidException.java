/*
 * Exception thrown by TemplateInputStream when the chosen template's START_DATE lies after the
 * current date; both constructors pass their message or cause straight to XDOException.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;

public class TemplateNotYetValidException extends XDOException
{
  public static final String RCS_ID="$Header: TemplateNotYetValidException.java 115.0 2003/09/26 22:06:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.oa.schema.server");

  /**
   * Creates the exception with a message.
   */
  public TemplateNotYetValidException(String message)
  {
    super(message);
  }

  /**
   * Creates the exception with a cause.
   */
  public TemplateNotYetValidException(java.lang.Throwable t)
  {
    super(t);
  }



}
