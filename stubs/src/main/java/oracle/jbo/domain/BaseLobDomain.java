/*
 * Stand-in for the enterprise-suite host business-component runtime: the bytes of
 * a large-object attribute, held in memory. Writing through a new output
 * stream replaces them.
 */
package oracle.jbo.domain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseLobDomain
{
  private byte[] mData = new byte[0];
  private ByteArrayOutputStream mOut;

  protected BaseLobDomain()
  {
  }

  protected BaseLobDomain(byte[] data)
  {
    mData = data == null ? new byte[0] : data;
  }

  /** @return the current bytes, including what an open output stream has been given. */
  public synchronized byte[] toByteArray()
  {
    return mOut != null ? mOut.toByteArray() : mData;
  }

  public InputStream getInputStream()
  {
    return new ByteArrayInputStream(toByteArray());
  }

  /** @return a stream whose bytes replace the current ones. */
  public synchronized OutputStream getOutputStream()
  {
    mOut = new ByteArrayOutputStream();
    return mOut;
  }

  public long getLength()
  {
    return toByteArray().length;
  }
}
