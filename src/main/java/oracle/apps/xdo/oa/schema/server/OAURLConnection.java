package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.oa.util.InstancePool;

/**
 * Base class of the connections to LOB data (TemplateURLConnection, BlobURLConnection,
 * FndLobsURLConnection). connect() reads the NAME=VALUE parts of the URL's path and query
 * (for example xdo://XDO.T1.en.US/id=1a2b/getSource=true) into mParams; getAppsContext() gives
 * the context the data is read with.
 */
public class OAURLConnection extends URLConnection
{
  public static final String RCS_ID = "$Header: OAURLConnection.java 115.0 2003/09/26 22:06:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * The key, in mParams, of the InstancePool entry that holds the AppsContext.
   */
  public static final String CONTEXT_ID = "id";

  protected URL mUrl;
  protected Properties mParams = new Properties();

  public OAURLConnection(URL url)
  {
    super(url);
    mUrl = url;
  }

  /**
   * Splits the URL's path and query at '/', '?' and '&' and keeps each NAME=VALUE part in
   * mParams. Parts without '=' are skipped.
   */
  public void connect() throws IOException
  {
    if (connected)
    {
      return;
    }
    String file = mUrl.getFile();
    if (file != null)
    {
      StringTokenizer st = new StringTokenizer(file, "/?&");
      while (st.hasMoreTokens())
      {
        String token = st.nextToken();
        int eq = token.indexOf('=');
        if (eq > 0)
        {
          mParams.setProperty(token.substring(0, eq), token.substring(eq + 1));
        }
      }
    }
    connected = true;
  }

  /**
   * Returns the context put in InstancePool under the URL's id parameter, or, without one, a new
   * context made from the dbc file that the system property JTFDBCFILE names. The caller
   * releases its JDBC connection when done.
   */
  protected AppsContext getAppsContext() throws IOException
  {
    String id = mParams.getProperty(CONTEXT_ID);
    if (id != null)
    {
      Object ctx = InstancePool.get(id);
      if (ctx instanceof AppsContext)
      {
        return (AppsContext) ctx;
      }
      throw new IOException("No AppsContext in the instance pool for id " + id);
    }
    String dbc = System.getProperty("JTFDBCFILE");
    if (dbc == null)
    {
      throw new IOException("No id parameter in " + mUrl + " and no JTFDBCFILE system property");
    }
    try
    {
      return new AppsContext(dbc);
    }
    catch (RuntimeException e)
    {
      throw new IOException("Cannot make an AppsContext from " + dbc + ": " + e.getMessage());
    }
  }
}
