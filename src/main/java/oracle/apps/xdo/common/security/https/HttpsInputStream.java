package oracle.apps.xdo.common.security.https;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Input stream of a secure connection whose available() tells whether a
 * response has arrived.
 * <p>
 * A secure socket's stream reports 0 available bytes until a read has
 * decrypted a record, so a caller that polls available() before reading
 * would wait for ever. When the stream below reports nothing, available()
 * here reads one byte ahead (blocking until the peer sends something or
 * closes the connection, or the socket's read timeout passes), keeps it, and
 * counts it; the read methods return the kept byte first.
 */
public class HttpsInputStream extends FilterInputStream
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.security.https");

  /**
   * The byte read ahead, or -1 when none is kept.
   */
  private int mAhead = -1;
  private boolean mEOF = false;

  public HttpsInputStream(InputStream aIn)
  {
    super(aIn);
  }

  public int available()
    throws IOException
  {
    int n = in.available();
    if (mAhead != -1)
    {
      return n + 1;
    }
    if (n > 0 || mEOF)
    {
      return n;
    }
    int b = in.read();
    if (b == -1)
    {
      mEOF = true;
      return 0;
    }
    mAhead = b;
    return 1 + in.available();
  }

  public int read()
    throws IOException
  {
    if (mAhead != -1)
    {
      int b = mAhead;
      mAhead = -1;
      return b;
    }
    if (mEOF)
    {
      return -1;
    }
    return in.read();
  }

  public int read(byte[] b, int off, int len)
    throws IOException
  {
    if (len == 0)
    {
      return 0;
    }
    if (mAhead != -1)
    {
      b[off] = (byte) mAhead;
      mAhead = -1;
      int n = 0;
      // add what is there without waiting for more
      if (len > 1 && in.available() > 0)
      {
        n = in.read(b, off + 1, Math.min(len - 1, in.available()));
        if (n < 0)
        {
          n = 0;
        }
      }
      return 1 + n;
    }
    if (mEOF)
    {
      return -1;
    }
    return in.read(b, off, len);
  }

  public long skip(long n)
    throws IOException
  {
    if (n <= 0)
    {
      return 0;
    }
    if (mAhead != -1)
    {
      mAhead = -1;
      return 1 + in.skip(n - 1);
    }
    return in.skip(n);
  }

  public boolean markSupported()
  {
    return false;
  }
}
