/*
 * Holds the outcome of one delivery: a status that reads -1 until a subclass calls setStatus, a
 * message that starts as an empty string, and a body that stays null until setBody is called. The
 * protected setters limit changes to subclasses and classes in this package.
 */
package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

public class AbstractDeliveryResponse implements DeliveryResponse
{
    public static final String RCS_ID =
    "$Header: AbstractDeliveryResponse.java 115.0 2003/08/26 00:00:00 devuser noship $";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.delivery");

    private int mStatus = -1;
    private String mStatusMsg = "";

    private byte[] mBody;

    public int getStatus()
    {
        return mStatus;
    }

    protected void setStatus( int status )
    {
        mStatus = status;
    }

    public String getStatusMessage()
    {
        return mStatusMsg;
    }

    protected void setStatusMessage( String statusMessage )
    {
        mStatusMsg = statusMessage;
    }

    public byte[] getBody()
    {
        // Returns the stored array itself, so changes the caller makes to it show through later
        // calls.
        return mBody;
    }

    protected void setBody( byte[] body ) 
    {
        mBody = body;
    }
}
