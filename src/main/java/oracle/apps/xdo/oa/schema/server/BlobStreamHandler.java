package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import oracle.apps.fnd.common.VersionInfo;

/**
 * URL stream handler whose openConnection returns a new BlobURLConnection for each URL, so no
 * state is shared between connections.
 */
public class BlobStreamHandler extends URLStreamHandler
{
    public static final String RCS_ID = "$Header: BlobStreamHandler.java 115.1 2003/11/25 04:18:30 jdoe noship $";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");


    /**
     * This method needs to be overriden since a different
     * <code>BlobURLConnection</code> is created for this
     * protocol.
     */
    protected URLConnection openConnection(URL u) throws IOException
    {
        return new BlobURLConnection(u);
    }
}
