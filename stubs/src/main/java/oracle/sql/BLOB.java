/*
 * Stand-in for the vendor JDBC driver's BLOB type (see oracle.jdbc.driver.OracleDriver): a
 * java.sql.Blob of the embedded database behind the stand-in driver, passed through.
 */
package oracle.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * Each call passes straight to the embedded database's Blob given to the constructor, so contents,
 * lengths and errors come from that database rather than the vendor driver.
 */
public class BLOB implements Blob
{
  private final Blob mBlob;

  public BLOB(Blob blob)
  {
    mBlob = blob;
  }

  public long length() throws SQLException
  {
    return mBlob.length();
  }

  public byte[] getBytes(long pos, int length) throws SQLException
  {
    return mBlob.getBytes(pos, length);
  }

  public InputStream getBinaryStream() throws SQLException
  {
    return mBlob.getBinaryStream();
  }

  public InputStream getBinaryStream(long pos, long length) throws SQLException
  {
    return mBlob.getBinaryStream(pos, length);
  }

  public long position(byte[] pattern, long start) throws SQLException
  {
    return mBlob.position(pattern, start);
  }

  public long position(Blob pattern, long start) throws SQLException
  {
    return mBlob.position(pattern instanceof BLOB ? ((BLOB)pattern).mBlob : pattern, start);
  }

  public int setBytes(long pos, byte[] bytes) throws SQLException
  {
    return mBlob.setBytes(pos, bytes);
  }

  public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException
  {
    return mBlob.setBytes(pos, bytes, offset, len);
  }

  public OutputStream setBinaryStream(long pos) throws SQLException
  {
    return mBlob.setBinaryStream(pos);
  }

  public void truncate(long len) throws SQLException
  {
    mBlob.truncate(len);
  }

  public void free() throws SQLException
  {
    mBlob.free();
  }
}
