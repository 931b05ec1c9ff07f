package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;

/**
 * Thrown when an object must be laid out but no room is left for it (negative available size).
 * Unchecked: thrown from layout and parsing code that declares no exceptions.
 */
public class NoAvailableAreaException extends XDORuntimeException
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  public NoAvailableAreaException(String message)
  {
    super(message);
  }
}
