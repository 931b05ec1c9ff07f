/*
 * Names the property keys and recognized values that HTTPDeliveryRequestHandler reads from a
 * delivery request to build and send an HTTP request. Each key ends in a colon and a type, which
 * matches the getter the handler uses for it, such as getIntegerProperty for PORT:Integer or
 * getBooleanProperty for HTTP_CHUNKED:Boolean.
 */
package oracle.apps.xdo.delivery.http;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.CommonPropertyDefinitions;

public interface HTTPPropertyDefinitions extends CommonPropertyDefinitions
{
  public static final String RCS_ID = "$Header: HTTPPropertyDefinitions.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  /**
   * Compared by the handler with equals, so the value must be POST, PUT or GET in exactly this
   * case.
   */
  public static final String HTTP_METHOD="HTTP_METHOD:String";
  public final static String HTTP_METHOD_POST="POST";
  public final static String HTTP_METHOD_PUT="PUT";
  public final static String HTTP_METHOD_GET="GET";

  public static final String HTTP_USE_CHUNKED_BODY="HTTP_CHUNKED:Boolean";

  public static final String HTTP_VERSION="HTTP_VERSION:String";

  public static final String HTTP_BUFFERED="HTTP_BUFFERED:Boolean";

  public static final String HTTP_CONTENT_TYPE="HTTP_CONTENT_TYPE:String";

  public static final String HTTP_USE_FULL_URL="HTTP_USE_FULL_URL:Boolean";

  /**
   * Host and port of the target server; the port defaults to 443 with SSL and 80 without.
   */
  public static final String HTTP_HOST="HOST:String";
  public static final String HTTP_PORT="PORT:Integer";

  public static final String HTTP_REMOTE_DIRECTORY="HTTP_REMOTE_DIRECTORY:String";
  public static final String HTTP_REMOTE_FILENAME="HTTP_REMOTE_FILENAME:String";


  /**
   * Matched ignoring case against basic and digest; none or any other value sends no credentials.
   */
  public static final String HTTP_AUTHTYPE="AUTHTYPE:String";
  public static final String HTTP_AUTHTYPE_NONE="none";
  public static final String HTTP_AUTHTYPE_BASIC="basic";
  public static final String HTTP_AUTHTYPE_DIGEST="digest";

  public static final String HTTP_USERNAME="USERNAME:String";
  public static final String HTTP_PASSWORD="PASSWORD:String";

  public static final String HTTP_PROXY_HOST="PROXY_HOST:String";
  /**
   * Defaults to 80 in the handler when only PROXY_HOST is set.
   */
  public static final String HTTP_PROXY_PORT="PROXY_PORT:Integer";

  /**
   * Takes the same basic or digest values as AUTHTYPE and is used only with PROXY_USERNAME and
   * PROXY_PASSWORD.
   */
  public static final String HTTP_PROXY_AUTHTYPE="PROXY_AUTHTYPE:String";

  public static final String HTTP_PROXY_USERNAME="PROXY_USERNAME:String";
  public static final String HTTP_PROXY_PASSWORD="PROXY_PASSWORD:String";

  /**
   * ssl in any case selects https and port 443; anything else selects http.
   */
  public static final String HTTP_ENCTYPE="ENCTYPE:String";
  public static final String HTTP_ENCTYPE_NONE="none";
  public static final String HTTP_ENCTYPE_SSL="ssl";

  /* SSL library */
  public static final String HTTP_SSL_LIBRARY="SSL_LIBRARY:String";

  public static final String HTTP_SSL_LIBRARY_ORACLE="oracle";
  public static final String HTTP_SSL_LIBRARY_JSSE="jsse";

  /**
   * Written by the handler with the built URL rather than read from the caller.
   */
  public static final String HTTP_TARGET_URI="HTTP_TARGET_URI:String";

  /**
   * Milliseconds, passed to HTTPRequest.setTimeout.
   */
  public static final String HTTP_TIMEOUT="TIMEOUT:Integer";
}
