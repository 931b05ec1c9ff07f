package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.ftp.FTPPropertyDefinitions;
import oracle.apps.xdo.delivery.http.HTTPPropertyDefinitions;
import oracle.apps.xdo.delivery.ipp.IPPPropertyDefinitions;
import oracle.apps.xdo.delivery.smtp.SMTPPropertyDefinitions;
import oracle.apps.xdo.delivery.webdav.WebDAVPropertyDefinitions;

/**
 * This interface contains property keys for delivery service.
 * All classes that defines the property keys should implement
 * this interface.
 **/
public interface DeliveryPropertyDefinitions
  extends FTPPropertyDefinitions, IPPPropertyDefinitions, WebDAVPropertyDefinitions,
          SMTPPropertyDefinitions, HTTPPropertyDefinitions
{
  /**
   * Version string recorded with VersionInfo under the package name. As a compile-time constant it
   * is inlined where used, so reading it does not initialise this interface.
   */
  public final static String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/delivery/DeliveryPropertyDefinitions.java,v 1.10 2004/11/24 00:02:43 devuser Exp $";
  /**
   * Not a constant expression, so this initialiser runs when the interface is initialised and
   * records RCS_ID then. Every key below takes the form NAME:Type, and
   * DeliveryUtil.getPropertyList only collects keys that contain a colon.
   */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /* Miscellaneous properties */
  /* message buffering */
  /**
   * Message buffering mode.
  **/
  public final static String BUFFERING_MODE = "BUFFERING_MODE:Boolean";

  /**
   * Temporary directory used for I/O of message body
  **/
  public final static String TEMP_DIR = "TEMP_DIR:String";

  /**
   * Certificate file to use for secure connection.
   */
  public final static String CA_CERT_FILE = "CA_CERT_FILE:String";

  /**
   * Name of a delivery server defined in the delivery configuration file.
   */
  public final static String SERVER_NAME = "SERVER_NAME:String";

  /**
   * Asynchronous request timeout in milli-second.
   */
  public final static String ASYNC_TIMEOUT = "ASYNC_TIMEOUT:Integer";

  /**
   * Asynchronous request checking interval in milli-second.
   */
  public final static String ASYNC_INTERVAL = "ASYNC_INTERVAL:Integer";
}
