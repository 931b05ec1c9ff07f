package oracle.apps.xdo.delivery.webdav;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;

public class WebDAVDeliveryRequest extends AbstractDeliveryRequest
  implements WebDAVPropertyDefinitions
{
  public static final String RCS_ID=
    "$Header: WebDAVDeliveryRequest.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");

  public WebDAVDeliveryRequest()
  {
    // Defaults: a full-URL request line and a body sent with a content length rather than
    // chunked. The port defaults to 80, or 443 with SSL, in the handler. Callers override them
    // with addProperty after construction.
    addProperty(WEBDAV_USE_FULL_URL, "true");
    addProperty(WEBDAV_USE_CHUNKED_BODY, "false");
  }

  /**
   * openRequest builds the target URL from host, directory and filename and sends the content type
   * as the Content-Type header, so all four must be set before it runs.
   */
  private static final String[] MANDATORY_PROPS = new String[] 
                                               {
                                                 WEBDAV_CONTENT_TYPE,
                                                 WEBDAV_HOST,
                                                 WEBDAV_REMOTE_DIRECTORY,
                                                 WEBDAV_REMOTE_FILENAME
                                               };
  /**
   * Defines all mandatory properties.
   */
  public String[] getMandatoryProperties()
  {
    return MANDATORY_PROPS;
  }

  private static final String[] OPTIONAL_PROPS =
      new String[] 
            {
              WEBDAV_PORT,
              WEBDAV_AUTHTYPE,
              WEBDAV_USERNAME,
              WEBDAV_PASSWORD,
              WEBDAV_USE_FULL_URL,
              WEBDAV_USE_CHUNKED_BODY            } ;
  /**
   * Defines all optional properties.
   */
  public String[] getOptionalProperties()
  {
    return OPTIONAL_PROPS;
  }
}
