/*
 * Stand-in for the vendor JDBC driver's CLOB type (see oracle.jdbc.driver.OracleDriver): a
 * java.sql.Clob of the embedded database behind the stand-in driver, passed through.
 */
package oracle.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

public class CLOB implements Clob
{
  /** Characters moved per read or write by the stand-in's LOB streams. */
  public static final int CHUNK_SIZE = 8192;

  private final Clob mClob;

  public CLOB(Clob clob)
  {
    mClob = clob;
  }

  /** The number of characters best read or written at a time. */
  public int getChunkSize() throws SQLException
  {
    return CHUNK_SIZE;
  }

  public long length() throws SQLException
  {
    return mClob.length();
  }

  public String getSubString(long pos, int length) throws SQLException
  {
    return mClob.getSubString(pos, length);
  }

  public Reader getCharacterStream() throws SQLException
  {
    return mClob.getCharacterStream();
  }

  public Reader getCharacterStream(long pos, long length) throws SQLException
  {
    return mClob.getCharacterStream(pos, length);
  }

  public InputStream getAsciiStream() throws SQLException
  {
    return mClob.getAsciiStream();
  }

  public long position(String pattern, long start) throws SQLException
  {
    return mClob.position(pattern, start);
  }

  public long position(Clob pattern, long start) throws SQLException
  {
    return mClob.position(pattern instanceof CLOB ? ((CLOB)pattern).mClob : pattern, start);
  }

  public int setString(long pos, String str) throws SQLException
  {
    return mClob.setString(pos, str);
  }

  public int setString(long pos, String str, int offset, int len) throws SQLException
  {
    return mClob.setString(pos, str, offset, len);
  }

  public OutputStream setAsciiStream(long pos) throws SQLException
  {
    return mClob.setAsciiStream(pos);
  }

  public Writer setCharacterStream(long pos) throws SQLException
  {
    return mClob.setCharacterStream(pos);
  }

  public void truncate(long len) throws SQLException
  {
    mClob.truncate(len);
  }

  public void free() throws SQLException
  {
    mClob.free();
  }

  /** The wrapped database CLOB, for binding it back to the database. */
  public Clob getClob()
  {
    return mClob;
  }
}
