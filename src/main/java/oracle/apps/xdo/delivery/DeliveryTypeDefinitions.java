/*
 * Delivery type names that DeliveryRequest.getType() returns.
 */
package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This interface contains constants which represent delivery types
 **/
public interface DeliveryTypeDefinitions
{
  public final static String RCS_ID =
    "$Header: DeliveryTypeDefinitions.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * These values have no colon, unlike the property keys. DeliveryUtil.getPropertyList keeps only
   * keys with a colon, so it would skip all of them if this interface were passed to it.
   */
  public static final String TYPE_IPP_PRINTER = "ipp_printer";
  public static final String TYPE_IPP_FAX = "ipp_fax";
  public static final String TYPE_SMTP_EMAIL = "smtp_email";
  public static final String TYPE_WEBDAV = "webdav";
  public static final String TYPE_FTP = "ftp";
  public static final String TYPE_HTTP = "http";
}
