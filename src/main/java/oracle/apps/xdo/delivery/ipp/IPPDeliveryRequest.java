package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;
import oracle.apps.xdo.delivery.InvalidPropertyValueException;
import oracle.apps.xdo.delivery.MissingRequiredPropertyException;
import oracle.apps.xdo.delivery.UndefinedPropertyException;

/**
 * IPPDeliveryRequest holds the properties of a print job sent to an IPP
 * printer, or of a fax sent through an IPP fax queue.
 * The printer is named by URI:String (ipp://host:port/path), or by
 * HOST:String and IPP_PRINTER_NAME:String (the path) with PORT:Integer
 * (631 by default).
 */
public class IPPDeliveryRequest extends AbstractDeliveryRequest
  implements IPPPropertyDefinitions
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

  /**
   * URI, or HOST with IPP_PRINTER_NAME: checked in validateProperties.
   */
  private static final String[] MANDATORY_PROPS = {};

  private static final String[] OPTIONAL_PROPS =
  { "URI:String", "HOST:String", "PORT:Integer", "IPP_PRINTER_NAME:String",
    "IPP_ATTRIBUTE_CHARSET:String", "IPP_NATURAL_LANGUAGE:String",
    "IPP_JOB_NAME:String", "IPP_PHONE_NUMBER:String", "IPP_COPIES:Integer",
    "IPP_ORIENTATIONS:Integer", "IPP_SIDES:String", "IPP_DOCUMENT_FORMAT:String",
    "AUTHTYPE:String", "USERNAME:String", "PASSWORD:String", "ENCTYPE:String",
    "TIMEOUT:Integer", "IPP_USE_CHUNKED_BODY:String", "IPP_USE_FULL_URL:String" };

  public IPPDeliveryRequest()
  {
    super();
    addProperty(IPP_PORT, "631");
    addProperty(IPP_ATTRIBUTE_CHARSET, "utf-8");
    addProperty(IPP_NATURAL_LANGUAGE, "en-us");
  }

  public String[] getMandatoryProperties()
  {
    return MANDATORY_PROPS;
  }

  public String[] getOptionalProperties()
  {
    return OPTIONAL_PROPS;
  }

  /**
   * Besides the checks of every request, the printer must be named: by URI,
   * or by HOST and IPP_PRINTER_NAME.
   */
  public void validateProperties()
    throws MissingRequiredPropertyException,
    InvalidPropertyValueException,
    UndefinedPropertyException
  {
    super.validateProperties();
    if (getProperty(IPP_URI) == null &&
        (getProperty(IPP_HOST) == null || getProperty(IPP_PRINTER_NAME) == null))
    {
      throw new MissingRequiredPropertyException(
        "The printer is not set: give " + IPP_URI + ", or " + IPP_HOST + " and " +
        IPP_PRINTER_NAME);
    }
  }
}
