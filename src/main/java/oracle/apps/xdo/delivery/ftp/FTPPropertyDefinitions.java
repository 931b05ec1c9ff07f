package oracle.apps.xdo.delivery.ftp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.CommonPropertyDefinitions;

/**
 * FTP Delivery Property Definitions interface.
 * The server is given with HOST:String, PORT:Integer (21 when unset or 0),
 * USERNAME:String and PASSWORD:String.
 */
public interface FTPPropertyDefinitions extends CommonPropertyDefinitions
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");

  public static final String FTP_HOST = "HOST:String";
  public static final String FTP_PORT = "PORT:Integer";
  public static final String FTP_USERNAME = "USERNAME:String";
  public static final String FTP_PASSWORD = "PASSWORD:String";

  /**
   * The directory on the server to change to before the upload.
   */
  public static final String FTP_REMOTE_DIRECTORY = "FTP_REMOTE_DIRECTORY:String";

  /**
   * The file name on the server.
   */
  public static final String FTP_REMOTE_FILENAME = "FTP_REMOTE_FILENAME:String";

  /**
   * "true" (the default) for a binary transfer, "false" for ASCII.
   */
  public static final String FTP_BINARY_MODE = "FTP_BINARY_MODE:String";
}
