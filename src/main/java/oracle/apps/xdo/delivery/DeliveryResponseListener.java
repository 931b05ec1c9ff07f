package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Callback for DeliveryRequest.submit(DeliveryResponseListener).
 * The request is submitted in the background and the listener is called once,
 * when the request is no longer in process or the ASYNC_TIMEOUT:Integer
 * milli-seconds have passed.
 **/
public interface DeliveryResponseListener
{
  public final static String RCS_ID =
    "$Header$";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * Called with the response of the submitted request. A request that failed
   * with an exception gives a response whose message is the exception's.
   */
  public void resultReceived(DeliveryResponse response);
}
