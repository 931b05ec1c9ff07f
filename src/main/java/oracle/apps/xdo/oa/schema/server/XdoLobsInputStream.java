/*
 * Reads one XDO_LOBS row's FILE_DATA BLOB fully into memory when constructed, and serves it
 * through the mIn stream inherited from LobInputStream. The getters return the lookup keys and the
 * stored file name. Any failure during construction closes what was opened and is rethrown as an
 * XDOException.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.jdbc.driver.OracleResultSet;

/*===========================================================================+
 | Class XdoLobsInputStream
 |
 | NOTES
 |    This is a utility class just to retrieve xdo_lobs.file_data.
 |
 +===========================================================================*/

public class XdoLobsInputStream extends LobInputStream
{
  public static final String RCS_ID = "$Header: XdoLobsInputStream.java 115.0 2003/09/26 22:06:04 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.oa.schema.server");

  //
  // MEMBER VARIABLES
  //
  private String mLobType;
  private String mAppName;
  private String mLobCode;
  private String mLanguage;
  private String mTerritory;
  private String mFileName;

  /**
   * Looks up the row by lob type, application short name, lob code, language and territory, and
   * uses only the first matching row. The connection from the context is used but not closed; only
   * the statement, result set and BLOB stream are closed here.
   */
  public XdoLobsInputStream(AppsContext pAC,
                            String pLobType,
                            String pAppName,
                            String pLobCode,
                            String pLanguage,
                            String pTerritory) throws SQLException, XDOException
  {
    mLobType = pLobType;
    mAppName = pAppName;
    mLobCode = pLobCode;
    mLanguage = pLanguage;
    mTerritory = pTerritory;

    String lSql =
      "SELECT FILE_DATA, DBMS_LOB.GETLENGTH(FILE_DATA), " +
      "FILE_NAME " +
      "FROM XDO_LOBS " +
      "WHERE LOB_TYPE = :1 " +
      " AND APPLICATION_SHORT_NAME = :2 " +
      " AND LOB_CODE = :3 " +
      "AND LANGUAGE = :4 " +
      "AND TERRITORY = :5 ";

    java.io.InputStream lIn = null;
    CallableStatement lCstmt = null;
    ResultSet lRst = null;

    try
    {
      Connection lConn = ((Context)pAC).getJDBCConnection();

      lCstmt = lConn.prepareCall(lSql.toString());

      lCstmt.setString(1, mLobType);
      lCstmt.setString(2, mAppName);
      lCstmt.setString(3, mLobCode);
      lCstmt.setString(4, mLanguage);
      lCstmt.setString(5, mTerritory);
      lRst = lCstmt.executeQuery();

      if (lRst.next())
      {
        lIn = ((OracleResultSet)lRst).getBLOB(1).getBinaryStream();
      }
      else
      {
        // Raised when no row matches, then wrapped by the catch below into an XDOException. The
        // message includes the SQL text but not the bound values.
        throw new SQLException("No corresponding LOB data found : " + lSql.toString());
      }

      // The DBMS_LOB.GETLENGTH result tells readStream how many bytes to read from the BLOB
      // stream.
      int lLength = lRst.getInt(2);

      // Store file name
      mFileName = lRst.getString(3);

      // Store it in ByteArrayInputStream
      mIn = new ByteArrayInputStream(readStream(lIn, lLength));

      lIn.close();
      lRst.close();
      lCstmt.close();

      lIn = null;
      lRst = null;
      lCstmt = null;
    }
    catch (Exception e)
    {
      // Closing streams if an exception occurs
      try
      {
        // Each close has its own try, so a null or failing resource does not stop the others from
        // being closed.
        lIn.close();
      }
      catch (Exception e1)
      {
      }

      try
      {
        mIn.close();
      }
      catch (Exception e1)
      {
      }

      try
      {
        lRst.close();
      }
      catch (Exception e1)
      {
      }

      try
      {
        lCstmt.close();
      }
      catch (Exception e1)
      {
      }
      finally
      {
        // mIn is left null, so no partly built stream is kept before the exception is rethrown.
        mIn = null;
      }

      throw new XDOException(e);
    }
  }

  public String getLobType()
  {
    return mLobType;
  }

  public String getLobCode()
  {
    return mLobCode;
  }

  public String getAppsShortName()
  {
    return mAppName;
  }

  public String getLanguage()
  {
    return mLanguage;
  }

  public String getTerritory()
  {
    return mTerritory;
  }

  public String getFileName()
  {
    // Set only on successful construction, where it holds the FILE_NAME column, which may be null.
    return mFileName;
  }

}
