/*
 * Builds WebDAV PROPFIND requests that ask a server for all properties of a resource, using a
 * fixed XML allprop body held as a byte constant.
 */
package oracle.apps.xdo.delivery.webdav;

import java.io.ByteArrayInputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.http.HTTPRequest;

public class WebDAVUtil 
  implements WebDAVConstants
{
  public static final String RCS_ID=
    "$Header: WebDAVUtil.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");

  /**
   * PROPFIND request body for ALLPROP command
   */
  public static final byte[] PROPFIND_ALLPROP =
    new StringBuffer("<").append('?').append(
       "xml version=\"1.0\" encoding=\"UTF-8\" ").append('?').
     append("><D:propfind xmlns:D=\"DAV:\"><D:allprop/></D:propfind>").
         toString().getBytes();

  public static HTTPRequest createGetAllPropRequest(String url)
    throws DeliveryException
  {
    HTTPRequest req;

    // Each call wraps the shared bytes in a new stream, so every request reads its body from the
    // start.
    ByteArrayInputStream bis = 
      new ByteArrayInputStream(PROPFIND_ALLPROP);

    req = new HTTPRequest(url, "PROPFIND");
    req.addRequestProperty("Content-Type", 
                           "text/xml; charset=\"utf-8\"");
    // Depth 1 asks for the resource itself and its immediate members, as the WebDAV standard
    // defines it.
    req.addRequestProperty("Depth", "1");
    req.setBody(bis);
    return req;
  }
  
}
