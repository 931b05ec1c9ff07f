package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The result of a submitted delivery request, returned by
 * DeliveryRequest.submit() and handed to a DeliveryResponseListener.
 **/
public interface DeliveryResponse
{
  public final static String RCS_ID =
    "$Header$";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * Gets the status of the request, one of DeliveryStatusDefinitions.
   */
  public int getStatus();

  /**
   * Gets the status as a human readable message.
   */
  public String getStatusMessage();

  /**
   * Gets the body of the server's response, or null if there is none.
   */
  public byte[] getBody();
}
