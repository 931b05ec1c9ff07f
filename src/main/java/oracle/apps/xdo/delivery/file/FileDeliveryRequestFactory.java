/*
 * Supplies the objects of the "file" channel: createRequest() returns a new FileDeliveryRequest
 * and createRequestHandler() a new FileDeliveryRequestHandler, a fresh instance on every call.
 */
package oracle.apps.xdo.delivery.file;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * Factory of the "file" delivery channel.
 */
public class FileDeliveryRequestFactory implements DeliveryRequestFactory {

  public final static String RCS_ID =
    "$Header$";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.file");

  /**
   * Public and without arguments, because DeliveryManager accepts a factory class only with such a
   * constructor.
   */
  public FileDeliveryRequestFactory()
  {
  }

  public DeliveryRequest createRequest()
  {
    return new FileDeliveryRequest();
  }

  public DeliveryRequestHandler createRequestHandler()
  {
    return new FileDeliveryRequestHandler();
  }
}
