package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown by DeliveryManager.createRequest() when no factory is registered for
 * the requested delivery type.
 **/
public class UndefinedRequestTypeException extends DeliveryException
{
    public static final String RCS_ID =
    "$Header$";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.delivery");

    public UndefinedRequestTypeException( String msg )
    {
        super( msg );
    }
}
