package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;

/**
 * Thrown when an xdofo element lacks a parameter it needs or has one it cannot use.
 * Unchecked: thrown from layout and parsing code that declares no exceptions.
 */
public class IllegalParameterException extends XDORuntimeException
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  public IllegalParameterException(String message)
  {
    super(message);
  }
}
