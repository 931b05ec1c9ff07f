/*
 * Supplies the objects of the FTP channel: createRequest() returns a new FTPDeliveryRequest and
 * createRequestHandler() a new FTPDeliveryRequestHandler, a fresh instance on every call.
 */
package oracle.apps.xdo.delivery.ftp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * Factory of the FTP delivery channel.
 */
public class FTPDeliveryRequestFactory implements DeliveryRequestFactory
{
  public final static String RCS_ID =
    "$Header$";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");

  /**
   * Public and without arguments, because DeliveryManager accepts a factory class only with such a
   * constructor.
   */
  public FTPDeliveryRequestFactory()
  {
  }

  public DeliveryRequest createRequest()
  {
    return new FTPDeliveryRequest();
  }

  public DeliveryRequestHandler createRequestHandler()
  {
    return new FTPDeliveryRequestHandler();
  }
}
