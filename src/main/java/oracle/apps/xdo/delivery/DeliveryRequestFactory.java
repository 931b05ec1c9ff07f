package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates the request and the request handler of one delivery channel.
 * DeliveryManager accepts a factory class only if it names this interface in
 * its own implements clause and has a public constructor with no arguments.
 **/
public interface DeliveryRequestFactory
{
  public final static String RCS_ID =
    "$Header$";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * Creates a new request of this channel. It must be an AbstractDeliveryRequest.
   */
  public DeliveryRequest createRequest();

  /**
   * Creates a new handler that carries out requests of this channel.
   */
  public DeliveryRequestHandler createRequestHandler();
}
