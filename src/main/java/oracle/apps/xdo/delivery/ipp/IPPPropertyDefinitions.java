package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.CommonPropertyDefinitions;

/**
 * IPP Delivery Property Definitions interface, for the IPP printer and
 * IPP fax channels.
 * The printer is given with URI:String (ipp://host:port/path), or with
 * HOST:String, PORT:Integer and IPP_PRINTER_NAME:String.
 */
public interface IPPPropertyDefinitions extends CommonPropertyDefinitions
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

  public static final String IPP_HOST = "HOST:String";
  public static final String IPP_PORT = "PORT:Integer";
  public static final String IPP_URI = "URI:String";

  /**
   * The printer's path on the server, such as "/printers/myprinter".
   */
  public static final String IPP_PRINTER_NAME = "IPP_PRINTER_NAME:String";
  /**
   * The HTTP URI the request was sent to; set by the handler.
   */
  public static final String IPP_PRINTER_HTTP_URI = "IPP_PRINTER_HTTP_URI:String";

  public static final String IPP_ATTRIBUTE_CHARSET = "IPP_ATTRIBUTE_CHARSET:String";
  public static final String IPP_NATURAL_LANGUAGE = "IPP_NATURAL_LANGUAGE:String";

  public static final String IPP_JOB_NAME = "IPP_JOB_NAME:String";
  /**
   * The fax number, for the IPP fax channel.
   */
  public static final String IPP_PHONE_NUMBER = "IPP_PHONE_NUMBER:String";

  public static final String IPP_COPIES = "IPP_COPIES:Integer";
  public static final String IPP_DOCUMENT_FORMAT = "IPP_DOCUMENT_FORMAT:String";

  /**
   * One of the IPP_ORIENTATIONS_ values.
   */
  public static final String IPP_ORIENTATIONS = "IPP_ORIENTATIONS:Integer";
  public static final String IPP_ORIENTATIONS_PORTRAIT = "3";
  public static final String IPP_ORIENTATIONS_LANDSCAPE = "4";
  public static final String IPP_ORIENTATIONS_REVERSE_LANDSCAPE = "5";
  public static final String IPP_ORIENTATIONS_REVERSE_PORTRAIT = "6";

  /**
   * One of the IPP_SIDES_ values.
   */
  public static final String IPP_SIDES = "IPP_SIDES:String";
  public static final String IPP_SIDES_ONE_SIDED = "one-sided";
  public static final String IPP_SIDES_TWO_SIDED_LONG_EDGE = "two-sided-long-edge";
  public static final String IPP_SIDES_TWO_SIDED_SHORT_EDGE = "two-sided-short-edge";

  public static final String IPP_USE_CHUNKED_BODY = "IPP_USE_CHUNKED_BODY:String";
  public static final String IPP_USE_FULL_URL = "IPP_USE_FULL_URL:String";

  /**
   * The IPP request sent and the response received; set by the handler.
   */
  public static final String IPP_REQUEST = "IPP_REQUEST:IPPMessage";
  public static final String IPP_RESPONSE = "IPP_RESPONSE:IPPMessage";
}
