package oracle.apps.xdo.delivery.smtp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A DataSource holding the content of a mail part in memory.
 * It starts with the given content; the bytes written to the stream of
 * getOutputStream() then replace it. getInputStream() always reads the bytes
 * written so far, whether or not that stream has been closed.
 */
public class StreamDataSource implements DataSource {

    private byte[] mContent;
    private ByteArrayOutputStream mOut;
    private String mContentType;

    /**
     * @param content the initial content.
     * @param contentType the MIME type of the content.
     */
    public StreamDataSource(byte[] content, String contentType) {
        mContent = content;
        mContentType = contentType;
    }

    public InputStream getInputStream() {
        if (mOut != null) {
            return new ByteArrayInputStream(mOut.toByteArray());
        }
        return new ByteArrayInputStream(mContent);
    }

    /**
     * Returns a new stream whose bytes replace the content.
     */
    public OutputStream getOutputStream() {
        mOut = new ByteArrayOutputStream();
        return mOut;
    }

    public String getContentType() {
        return mContentType;
    }

    /**
     * The source has no name of its own: the file name is set on the body part.
     */
    public String getName() {
        return null;
    }

    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.smtp");
}
