package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown by validateProperties() when one of the request's mandatory
 * properties has not been set.
 **/
public class MissingRequiredPropertyException extends DeliveryException
{
    public static final String RCS_ID =
    "$Header$";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.delivery");

    public MissingRequiredPropertyException( String msg )
    {
        super( msg );
    }
}
