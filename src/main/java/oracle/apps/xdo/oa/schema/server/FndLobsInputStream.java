/*
 * Reads one row of FND_LOBS by file id and serves its BLOB contents as an in-memory stream,
 * together with the stored file name, content type and format. All database work happens in the
 * constructor: the BLOB is copied into a byte array held by the inherited mIn field. The BLOB
 * stream, result set and statement are closed before the constructor returns, so later reads need
 * no connection. Any failure is rethrown as XDOException.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.jdbc.OracleResultSet;

public class FndLobsInputStream extends LobInputStream
{
  public static final String RCS_ID =
    "$Header: FndLobsInputStream.java 115.1 2003/11/25 04:18:30 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  private String mFileId = null;
  private String mFileName = null;
  private String mFileContentType = null;
  private String mFileFormat = null;

  public FndLobsInputStream(AppsContext ctx, String fileId)
  throws XDOException
  {
    StringBuffer query = new StringBuffer(
                "SELECT FILE_DATA, DBMS_LOB.GETLENGTH(FILE_DATA), " +
                "FILE_CONTENT_TYPE, FILE_NAME, FILE_FORMAT " +
                "FROM FND_LOBS " +
                "WHERE FILE_ID = :1 ");

    InputStream tmpStream = null;
    // Declare the JDBC statement objects.
    CallableStatement cStmt = null;
    ResultSet rs = null;
    try
    {
      cStmt = ((Context)ctx).getJDBCConnection()
                            .prepareCall(query.toString());

      // The id must parse as an int; a value like "12a" throws NumberFormatException, which the
      // catch below wraps in XDOException.
      cStmt.setInt(1, Integer.parseInt(fileId));

      // Execute the query
      // that selects the BLOB data item.
      rs = cStmt.executeQuery();
  
      // Retrieve the BLOB and read
      //  the data into memory.
      if (rs.next()) 
      {
        oracle.sql.BLOB blob = ((OracleResultSet)rs).getBLOB(1);
        tmpStream = blob.getBinaryStream();         

        // Column 2 is DBMS_LOB.GETLENGTH, so readStream is told how many bytes the BLOB holds.
        int blobLength = rs.getInt(2);

        mFileName = rs.getString("FILE_NAME");
        mFileContentType = rs.getString("FILE_CONTENT_TYPE");
        mFileFormat = rs.getString("FILE_FORMAT");

        mIn = new ByteArrayInputStream(readStream(tmpStream, blobLength));
        tmpStream.close();
        rs.close();
        cStmt.close();
        tmpStream = null;
        rs = null;
        cStmt = null;
      } 
      else
      {
        // A missing row becomes an SQLException carrying the query text, which the catch below
        // converts to XDOException.
        throw new SQLException("No corresponding LOB data found : " 
                               + query.toString());
      }
    }
    catch (Exception e) 
    {
      // Each close sits in its own try, so a resource that is still null or fails to close does
      // not stop the others from being closed.
      try
      {
        tmpStream.close();
      }
      catch(Exception ignore)
      {
      }
      try
      {
        mIn.close();
      }
      catch(Exception ignore)
      {
      }
      try
      {
        rs.close();
      }
      catch(Exception ignore)
      {
      }
      try
      {
        cStmt.close();
      }
      catch(Exception ignore)
      {
      }
      finally
      {
        tmpStream = null;
        rs = null;
        cStmt = null;
        mIn = null;
      }
      // The original exception is kept as the cause.
      throw new XDOException(e);
    }
  }

  
  public String getFileName()
  {
    return mFileName;
  }

  public String getFileContentType()
  {
    return mFileContentType;
  }

  public String getFileFormat()
  {
    return mFileFormat;
  }
}
