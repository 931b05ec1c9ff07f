package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown by validateProperties() for a property that the request does not
 * know. Requests accept extra keys (the manager adds global ones such as
 * TEMP_DIR:String), so the built-in requests do not raise it.
 **/
public class UndefinedPropertyException extends DeliveryException
{
    public static final String RCS_ID =
    "$Header$";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.delivery");

    public UndefinedPropertyException( String msg )
    {
        super( msg );
    }
}
