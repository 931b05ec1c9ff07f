package oracle.apps.xdo.delivery.http;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * Factory of the HTTP delivery channel.
 */
public class HTTPDeliveryRequestFactory implements DeliveryRequestFactory
{
  public final static String RCS_ID =
    "$Header$";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  public HTTPDeliveryRequestFactory()
  {
  }

  public DeliveryRequest createRequest()
  {
    return new HTTPDeliveryRequest();
  }

  public DeliveryRequestHandler createRequestHandler()
  {
    return new HTTPDeliveryRequestHandler();
  }
}
