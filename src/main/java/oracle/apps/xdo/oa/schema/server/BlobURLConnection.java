/*
 * Connection that reports its content as application/octet-stream. It serves data by building a
 * BlobInputStream for the URL on the context's JDBC connection.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;

public class BlobURLConnection extends OAURLConnection
{
    public static final String RCS_ID =
    "$Header: BlobURLConnection.java 115.1 2003/11/25 04:18:30 jdoe noship $";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

    public BlobURLConnection(URL url)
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
        if(!connected)
        {
            connect();    
        }

        InputStream inStream = null;
        AppsContext appsContext = getAppsContext();

        try
        {
            // BlobInputStream buffers the whole value in its constructor, so the returned stream
            // stays readable after the finally block releases the JDBC connection. Failures
            // surface as an IOException carrying only the cause's message.
            inStream = new BlobInputStream(appsContext, mUrl);
        } 
        catch (Exception e)
        {
            throw new IOException("Root problem: " + e.getMessage());    
        }
        finally
        {
            try
            {
                appsContext.releaseJDBCConnection();
            }
            catch(Exception e2){}
            finally
            {
                appsContext = null;
            }
        }

        return inStream;
    }
}
