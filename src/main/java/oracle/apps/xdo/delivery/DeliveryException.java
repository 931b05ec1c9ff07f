package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;

/**
 * Thrown when a delivery request fails. It holds either a message or the
 * underlying failure (an I/O or mail error) that caused it.
 **/
public class DeliveryException extends XDOException
{
    public static final String RCS_ID =
    "$Header$";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.delivery");

    public DeliveryException( String msg )
    {
        super( msg );
    }

    public DeliveryException( Throwable t )
    {
        super( t );
    }
}
