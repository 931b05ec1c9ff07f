package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import oracle.apps.fnd.common.VersionInfo;

/**
 * stream handler for LOBs stored in FND_LOBS.
 * The host part of the URL is the FILE_ID.
 **/
public class FndLobsStreamHandler extends URLStreamHandler
{
  public static final String RCS_ID =
    "$Header: FndLobsStreamHandler.java 115.1 2003/11/25 04:18:30 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * Each URL open gets a new connection object. The FILE_ID is taken from the URL host only when
   * the input stream is requested.
   */
  protected URLConnection openConnection(URL url) 
  throws IOException
  {
    return new FndLobsURLConnection(url);
  }
}
