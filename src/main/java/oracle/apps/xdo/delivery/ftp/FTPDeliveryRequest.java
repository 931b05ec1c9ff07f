/*
 * Defines the FTP channel's request by giving the mandatory and optional property keys that
 * AbstractDeliveryRequest.validateProperties() checks; it inherits all document handling and
 * submission.
 */
package oracle.apps.xdo.delivery.ftp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;

/**
 * FTPDeliveryRequest contains properties necessary to
 * upload a document to an FTP server.
 */
public class FTPDeliveryRequest extends AbstractDeliveryRequest
  implements FTPPropertyDefinitions
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");

  /**
   * A missing key raises MissingRequiredPropertyException, though a configured server may fill
   * keys the caller left unset before validation.
   */
  private static final String[] MANDATORY_PROPS =
  { "HOST:String", "USERNAME:String", "PASSWORD:String",
    "FTP_REMOTE_FILENAME:String" };

  /**
   * PORT:Integer, when set, must parse as an integer; FTP_BINARY_MODE is typed String, so any
   * value passes validation.
   */
  private static final String[] OPTIONAL_PROPS =
  { "PORT:Integer", "FTP_REMOTE_DIRECTORY:String", "FTP_BINARY_MODE:String" };

  public FTPDeliveryRequest()
  {
    super();
  }

  public String[] getMandatoryProperties()
  {
    return MANDATORY_PROPS;
  }

  public String[] getOptionalProperties()
  {
    return OPTIONAL_PROPS;
  }
}
