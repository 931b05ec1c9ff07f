/*
 * Supplies the IPP printer and fax channels with their request and request handler; the factory
 * holds no state, and each create call builds a new object.
 */
package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * Factory of the IPP printer and IPP fax channels.
 */
public class IPPDeliveryRequestFactory implements DeliveryRequestFactory
{
  public final static String RCS_ID =
    "$Header$";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

  public IPPDeliveryRequestFactory()
  {
  }

  public DeliveryRequest createRequest()
  {
    // A new object per call, so settings made on one request never carry into another.
    return new IPPDeliveryRequest();
  }

  public DeliveryRequestHandler createRequestHandler()
  {
    return new IPPDeliveryRequestHandler();
  }
}
