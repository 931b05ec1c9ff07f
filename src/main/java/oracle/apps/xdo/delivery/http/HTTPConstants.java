package oracle.apps.xdo.delivery.http;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Constants of the HTTP client: default ports, method names and the
 * User-Agent sent with each request.
 */
public interface HTTPConstants
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  public static final int DEFAULT_HTTP_PORT = 80;
  public static final int DEFAULT_HTTPS_PORT = 443;

  public static final String METHOD_GET = "GET";
  public static final String METHOD_POST = "POST";
  public static final String METHOD_PUT = "PUT";
  public static final String METHOD_HEAD = "HEAD";

  /**
   * The User-Agent header value of every request and proxy CONNECT.
   */
  public static final String USER_AGENT = "XDO-Delivery/1.0";
}
