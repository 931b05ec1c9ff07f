package oracle.apps.xdo.delivery.webdav;

import oracle.apps.fnd.common.VersionInfo;

/**
 * WebDAV (RFC 4918) names: the methods beyond HTTP's, the DAV: namespace and
 * the values of the Depth header.
 */
public interface WebDAVConstants
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");

  public static final String METHOD_PROPFIND = "PROPFIND";
  public static final String METHOD_PROPPATCH = "PROPPATCH";
  public static final String METHOD_MKCOL = "MKCOL";

  public static final String DAV_NAMESPACE = "DAV:";

  public static final String DEPTH_0 = "0";
  public static final String DEPTH_1 = "1";
  public static final String DEPTH_INFINITY = "infinity";
}
