package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Base class of the streams that read a LOB from the database (TemplateInputStream,
 * TemplateSourceInputStream, XdoLobsInputStream, FndLobsInputStream, BlobInputStream).
 * A subclass reads the whole LOB in its constructor, with readStream, and keeps the bytes in
 * mIn; every read of this stream is served from mIn, so nothing stays open on the database.
 */
public class LobInputStream extends InputStream
{
  public static final String RCS_ID = "$Header: LobInputStream.java 115.0 2003/09/26 22:06:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * The LOB's bytes, set by the subclass's constructor.
   */
  protected InputStream mIn;

  protected LobInputStream()
  {
    super();
  }

  /**
   * Reads pLength bytes of pIn (the length the database reports for the LOB), looping over
   * short reads. A length of 0 or less means the length is not known: pIn is then read to its
   * end. Fewer bytes are returned when pIn ends early.
   */
  protected byte[] readStream(InputStream pIn, int pLength) throws IOException
  {
    return (pLength <= 0) ? pIn.readAllBytes() : pIn.readNBytes(pLength);
  }

  public int read() throws IOException
  {
    return mIn.read();
  }

  public int read(byte[] b) throws IOException
  {
    return mIn.read(b);
  }

  public int read(byte[] b, int off, int len) throws IOException
  {
    return mIn.read(b, off, len);
  }

  public long skip(long n) throws IOException
  {
    return mIn.skip(n);
  }

  /**
   * Returns the number of bytes not read yet; callers size their buffers with it.
   */
  public int available() throws IOException
  {
    return mIn.available();
  }

  public void close() throws IOException
  {
    if (mIn != null)
    {
      mIn.close();
    }
  }

  public synchronized void mark(int readlimit)
  {
    mIn.mark(readlimit);
  }

  public synchronized void reset() throws IOException
  {
    mIn.reset();
  }

  public boolean markSupported()
  {
    return mIn.markSupported();
  }
}
