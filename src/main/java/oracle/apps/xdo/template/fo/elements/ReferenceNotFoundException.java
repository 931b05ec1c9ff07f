package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;

/**
 * Thrown when an FO document refers to a name it does not define (an attribute set, a page master, a region for a flow).
 * Unchecked: thrown from layout and parsing code that declares no exceptions.
 */
public class ReferenceNotFoundException extends XDORuntimeException
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  public ReferenceNotFoundException(String message)
  {
    super(message);
  }
}
