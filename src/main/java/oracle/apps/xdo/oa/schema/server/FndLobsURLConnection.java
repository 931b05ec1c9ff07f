/*
 * Opens FND_LOBS content for a URL whose host part holds the FILE_ID, and reports every such
 * resource as application/octet-stream. Reading the stream connects first if needed, loads the
 * whole LOB through FndLobsInputStream, then releases the context's JDBC connection.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;

/**
 * URL connection class 
 **/
public class FndLobsURLConnection extends OAURLConnection
{
  public static final String RCS_ID =
    "$Header: FndLobsURLConnection.java 115.1 2003/11/25 04:18:30 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  public FndLobsURLConnection(URL url)
  {
    super(url);
  }

  public String getContentType()
  {
    return "application/octet-stream";
  }

  public synchronized InputStream getInputStream()
  throws IOException
  {
    if (!connected)
    {
      connect();
    }

    InputStream is = null;
    AppsContext ctx = getAppsContext();
    try
    {
      String tmpStr = url.getHost();
      is = new FndLobsInputStream(ctx, tmpStr);
    }
    catch (Exception e)
    {
      // Only the message of the cause is kept; the original exception is not chained.
      throw new IOException("Root problem: " + e.getMessage());
    }
    finally
    {
      // Releasing here is possible because FndLobsInputStream has already copied the data into
      // memory.
      try
      {
        ((Context)ctx).releaseJDBCConnection();
      }
      catch(Exception ignore){}
      ctx = null;
    }

    return is;
  }
}
