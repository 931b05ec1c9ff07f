/*
 * Supplies the SMTP channel with its request and request handler; the factory keeps no state, so
 * one instance can serve any number of deliveries.
 */
package oracle.apps.xdo.delivery.smtp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * Factory of the SMTP delivery channel.
 */
public class SMTPDeliveryRequestFactory implements DeliveryRequestFactory
{
  public final static String RCS_ID =
    "$Header$";
  /**
   * Set by a method call rather than a constant, so the call runs once, when the class is first
   * initialized.
   */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.smtp");

  public SMTPDeliveryRequestFactory()
  {
  }

  public DeliveryRequest createRequest()
  {
    return new SMTPDeliveryRequest();
  }

  public DeliveryRequestHandler createRequestHandler()
  {
    return new SMTPDeliveryRequestHandler();
  }
}
