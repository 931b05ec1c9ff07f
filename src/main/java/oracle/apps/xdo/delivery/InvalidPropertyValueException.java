package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown by validateProperties() when a property holds a value that does not
 * fit the type named in its key, such as PORT:Integer holding "8o".
 **/
public class InvalidPropertyValueException extends DeliveryException
{
    public static final String RCS_ID =
    "$Header$";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.delivery");

    public InvalidPropertyValueException( String msg )
    {
        super( msg );
    }
}
