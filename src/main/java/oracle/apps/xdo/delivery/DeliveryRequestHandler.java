package oracle.apps.xdo.delivery;

import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This interface is internal use only.
 * Be careful editing this interface.
 * You may see the interface only when you need to implement
 * a custom delivery request handler class.
 *
 * @see AbstractDeliveryRequestHandler
 * @see oracle.apps.xdo.delivery.ipp.IPPDeliveryRequestHandler
 * @see oracle.apps.xdo.delivery.ftp.FTPDeliveryRequestHandler
 * @see oracle.apps.xdo.delivery.smtp.SMTPDeliveryRequestHandler
 * @see oracle.apps.xdo.delivery.webdav.WebDAVDeliveryRequestHandler
 **/
public interface DeliveryRequestHandler extends DeliveryPropertyDefinitions
{
  /**
   * Handlers inherit every delivery property key through DeliveryPropertyDefinitions, so keys can
   * be referred to without qualification.
   */
  public final static String RCS_ID =
    "$Header: DeliveryRequestHandler.java 115.0 2003/08/26 00:00:00 devuser noship $";
  /**
   * The handler holds the request given to setRequest, may keep its property data there, and reads
   * it back through getRequest.
   */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * Sets DeliveryRequest object.
   * This may internally used for holding property data.
   */
  public void setRequest(DeliveryRequest req);

  /**
   * Gets DeliveryRequest object which is previously set.
   */
  public DeliveryRequest getRequest();

  /**
   * Opens output stream to delivery server.
   */
  public OutputStream openRequest() throws DeliveryException;

  /**
   * Submits data to the delivery server.
   */
  public void submitRequest() throws DeliveryException;

  /**
   * Updates request status by querying server.
   */
  public void updateRequestStatus() throws DeliveryException;

  /**
   * Return true if request is open.
   */
  public boolean isRequestOpen();

  /**
   * Closes request
   */
  public void closeRequest();
}
