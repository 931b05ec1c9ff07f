/*
 * Supplies the WebDAV channel with its request and request handler; nothing is kept between calls.
 */
package oracle.apps.xdo.delivery.webdav;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * Factory of the WebDAV delivery channel.
 */
public class WebDAVDeliveryRequestFactory implements DeliveryRequestFactory
{
  public final static String RCS_ID =
    "$Header$";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");

  public WebDAVDeliveryRequestFactory()
  {
  }

  public DeliveryRequest createRequest()
  {
    // Each call builds a new request, so callers never see each other's settings through it.
    return new WebDAVDeliveryRequest();
  }

  public DeliveryRequestHandler createRequestHandler()
  {
    // Likewise a new handler per call; this factory never hands out the same handler twice.
    return new WebDAVDeliveryRequestHandler();
  }
}
