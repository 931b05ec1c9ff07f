package oracle.apps.xdo.delivery.webdav;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.CommonPropertyDefinitions;

public interface WebDAVPropertyDefinitions extends CommonPropertyDefinitions
{
  public static final String RCS_ID=
    "$Header: WebDAVPropertyDefinitions.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");

  
  /*****************************************************************
   * WEBDAV Implementation issues:
   * 
   * WebDAV delivery takes WEBDAV_REMOTE_DIRECTORY and
   * WEBDAV_REMOTE_FILENAME property to make target URL, and uses it
   * to perform HTTP PUT request.
   *
   * TargetURL = HOST:PORT/WEBDAV_REMOTE_DIRECTORY/WEBDAV_REMOTE_FILENAME
   * 
   *****************************************************************/
  public static final String WEBDAV_CONTENT_TYPE =
    "CONTENT_TYPE:String";

  /**
   * WebDAV hostname.
   */
  public static final String WEBDAV_HOST =
    "HOST:String";

  /**
   * WebDAV port number.
   */
  public static final String WEBDAV_PORT =
    "PORT:Integer";

  /**
   * WebDAV resouce directory.
   */
  public static final String WEBDAV_REMOTE_DIRECTORY =
    "WEBDAV_REMOTE_DIRECTORY:String";

  /**
   * Filename of the content on the WebDAV server.
   */
  public static final String WEBDAV_REMOTE_FILENAME =
    "WEBDAV_REMOTE_FILENAME:String";

  /**
   * Authentication type.
   */
  public static final String WEBDAV_AUTHTYPE =
    "AUTHTYPE:String";
  /**
   * Server AUTHTYPE must equal "basic" exactly to select basic. Any other value, "none" included,
   * gives digest once username and password are set.
   */
  public static final String WEBDAV_AUTHTYPE_NONE = "none";
  public static final String WEBDAV_AUTHTYPE_BASIC = "basic";
  public static final String WEBDAV_AUTHTYPE_DIGEST = "digest";
    
  /**
   * Username for authentication.
   */
  public static final String WEBDAV_USERNAME =
    "USERNAME:String";

  /**
   * Password for authentication.
   */
  public static final String WEBDAV_PASSWORD =
    "PASSWORD:String";
  

  /**
   * PROXY
   */
  public static final String WEBDAV_PROXY_HOST =
    "PROXY_HOST:String";
  /**
   * Read only when PROXY_HOST is set, defaulting to 80.
   */
  public static final String WEBDAV_PROXY_PORT =
    "PROXY_PORT:Integer";
  /**
   * Only "basic" or "digest", in any case, take effect for the proxy. Otherwise the proxy username
   * and password are ignored.
   */
  public static final String WEBDAV_PROXY_AUTHTYPE =
    "PROXY_AUTHTYPE:String";
  public static final String WEBDAV_PROXY_USERNAME =
    "PROXY_USERNAME:String";
  public static final String WEBDAV_PROXY_PASSWORD =
    "PROXY_PASSWORD:String";
  

  /**
   * Encryption
   */
  public static final String WEBDAV_ENCTYPE =
    "ENCTYPE:String";
  /**
   * Only "ssl", in any case, switches to https. "none" or any other value gives http.
   */
  public static final String WEBDAV_ENCTYPE_NONE = "none";
  public static final String WEBDAV_ENCTYPE_SSL = "ssl";

  /**
   * Read even when ENCTYPE is not ssl.
   */
  public static final String WEBDAV_SSL_LIBRARY =
    "SSL_LIBRARY:String";
  /**
   * Matched case-insensitively. Other values leave the library choice to HTTPRequest.
   */
  public static final String WEBDAV_SSL_LIBRARY_ORACLE = "oracle";
  public static final String WEBDAV_SSL_LIBRARY_JSSE = "jsse";


  /**
   * Complete Target URL 
   * The system generates this URL
   * No need to specify the property by user
   */
  public static final String  WEBDAV_TARGET_URL =
    "WEBDAV_TARGET_URL:String";

  /**
   * WEBDAV  timeout
   */
  public static final String  WEBDAV_TIMEOUT=
    "TIMEOUT:Integer";

  /**
   * Set this property true if you want to use FULL URL type request command
   * example.
   *   PUT http://myhost:80/tmp/test.txt
   */
  public static final String WEBDAV_USE_FULL_URL =
   "WEBDAV_USE_FULL_URL:String";

  /**
   * Set this property true if you want to send the body in chunked encoding
   * instead of giving the content length.
   */
  public static final String WEBDAV_USE_CHUNKED_BODY =
   "WEBDAV_USE_CHUNKED_BODY:String";  



}
