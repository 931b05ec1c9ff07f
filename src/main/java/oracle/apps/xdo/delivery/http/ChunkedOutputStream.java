package oracle.apps.xdo.delivery.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Writes a body in the chunked transfer coding: each chunk is
 * hex-size CRLF data CRLF, and the body ends with 0 CRLF CRLF.
 * Bytes are gathered into chunks of up to 8 KB, so that single-byte writes
 * do not become single-byte chunks.
 */
public class ChunkedOutputStream extends FilterOutputStream
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  private static final byte[] CRLF = { '\r', '\n' };

  private byte[] mBuffer = new byte[8192];
  private int mCount = 0;
  private boolean mClosedChunk = false;

  public ChunkedOutputStream(OutputStream aOut)
  {
    super(aOut);
  }

  public void write(int b)
    throws IOException
  {
    if (mCount == mBuffer.length)
    {
      writeChunk();
    }
    mBuffer[mCount++] = (byte) b;
  }

  public void write(byte[] b, int off, int len)
    throws IOException
  {
    while (len > 0)
    {
      if (mCount == mBuffer.length)
      {
        writeChunk();
      }
      int n = Math.min(len, mBuffer.length - mCount);
      System.arraycopy(b, off, mBuffer, mCount, n);
      mCount += n;
      off += n;
      len -= n;
    }
  }

  /**
   * Sends the gathered bytes as one chunk.
   */
  private void writeChunk()
    throws IOException
  {
    if (mCount == 0)
    {
      return;
    }
    if (mClosedChunk)
    {
      throw new IOException("The chunked body has already been ended.");
    }
    out.write(Integer.toHexString(mCount).getBytes("US-ASCII"));
    out.write(CRLF);
    out.write(mBuffer, 0, mCount);
    out.write(CRLF);
    mCount = 0;
  }

  /**
   * Sends the pending bytes as a chunk and flushes the stream below.
   */
  public void flush()
    throws IOException
  {
    writeChunk();
    out.flush();
  }

  /**
   * Sends the pending bytes and the last chunk. Later calls do nothing.
   */
  public void closeChunk()
    throws IOException
  {
    if (mClosedChunk)
    {
      return;
    }
    writeChunk();
    out.write('0');
    out.write(CRLF);
    out.write(CRLF);
    out.flush();
    mClosedChunk = true;
  }

  /**
   * Ends the body (once). The stream below stays open: it belongs to the
   * connection, which the HTTP client closes.
   */
  public void close()
    throws IOException
  {
    closeChunk();
  }
}
