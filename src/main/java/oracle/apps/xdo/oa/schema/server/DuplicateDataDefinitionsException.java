/*
 * Exception, derived from XDOException, for a duplicate data definition; it carries either a
 * message text or a wrapped cause.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;

/**
 * Exception class for duplicate data definition
 */
public class DuplicateDataDefinitionsException extends XDOException
{
  public static final String RCS_ID =
    "$Header: DuplicateDataDefinitionsException .java 115.0 2003/09/26 22:06:04 devuser noship $";
  /**
   * Evaluated when the class is initialized, registering RCS_ID with VersionInfo under this
   * package name.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * constructor: just creates instance
   */
  public DuplicateDataDefinitionsException(String message)
  {
    super(message);
  }

  public DuplicateDataDefinitionsException(Throwable t)
  {
    super(t);
  }
}
