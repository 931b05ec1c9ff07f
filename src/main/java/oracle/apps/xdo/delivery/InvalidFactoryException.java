package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown when a delivery channel's factory class cannot be found, does not
 * implement DeliveryRequestFactory, or cannot be instantiated.
 **/
public class InvalidFactoryException extends DeliveryException
{
    public static final String RCS_ID =
    "$Header$";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.delivery");

    public InvalidFactoryException( String msg )
    {
        super( msg );
    }
}
