/*
 * Loads one template LOB row from XDO_LOBS fully into memory and serves it through the inherited
 * mIn stream. The constructor runs a single query for TEMPLATE or TEMPLATE_SOURCE rows that match
 * the application, code, language and territory. It copies the BLOB into a byte array and closes
 * the database resources before returning, so the stream stays readable after the connection is
 * released. The getters return the constructor's key values and the file name read from the
 * matched row.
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

/**
 * Reads a template (or template source) LOB from XDO_LOBS.
 */

public class TemplateSourceInputStream extends LobInputStream
{
  public static final String RCS_ID = "$Header: TemplateSourceInputStream.java 115.0 2003/09/26 22:06:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * Fixed at "TEMPLATE" and not assigned anywhere else in this class.
   */
  private String mTemplateType = "TEMPLATE";

  private String mAppName;
  private String mTemplateCode;
  private String mLanguage;
  private String mTerritory;
  private String mFileName;

  public TemplateSourceInputStream(AppsContext appsContext,
                             String sTemplateType, 
                             String sShortName,
                             String sTemplateCode,
                             String sLanguage,
                             String sTerritory)
    throws SQLException, XDOException
  {
    this.mAppName        = sShortName;
    this.mTemplateCode   = sTemplateCode;
    this.mLanguage       = sLanguage;
    this.mTerritory      = sTerritory;

    // Both LOB types match, and ORDER BY LOB_TYPE DESC puts "TEMPLATE_SOURCE" before "TEMPLATE",
    // because the longer string with the same prefix sorts higher; when both rows exist, the
    // source row is read.
    String query = "SELECT FILE_DATA, DBMS_LOB.GETLENGTH(FILE_DATA), FILE_NAME FROM XDO_LOBS WHERE LOB_TYPE in (:1, :2) AND APPLICATION_SHORT_NAME = :3 AND LOB_CODE = :4 AND LANGUAGE = :5 AND TERRITORY = :6 ORDER BY LOB_TYPE DESC ";

    InputStream lobStream = null;

    CallableStatement cs = null;
    ResultSet rs = null;
     
    try
    {
      // WARNING: Context is not closed!!!
      cs =
        ((Context)appsContext).getJDBCConnection().prepareCall(query.toString());

      // Both type binds are fixed literals, so the constructor's sTemplateType argument does not
      // affect the query.
      cs.setString(1, "TEMPLATE");
      cs.setString(2, "TEMPLATE_SOURCE");
      cs.setString(3, this.mAppName);    // Application short name
      cs.setString(4, this.mTemplateCode);    // TemplateCode
      cs.setString(5, this.mLanguage);     // Language
      cs.setString(6, this.mTerritory);     // Territory
      rs = cs.executeQuery();
      // Only the first row is used, so any lower-ordered match is ignored.
      if(rs.next()) {
        lobStream = ((OracleResultSet)rs).getBLOB(1).getBinaryStream();
        // The length from DBMS_LOB.GETLENGTH sizes the read, so readStream can copy the whole BLOB
        // into one buffer.
        int length = rs.getInt(2);
        this.mFileName = rs.getString(3);
        mIn = new ByteArrayInputStream(readStream(lobStream, length));
        lobStream.close();
        rs.close();
        cs.close();
        lobStream = null;
        rs = null;
        cs = null;
      } else {
        // Thrown inside the try, so the catch below turns a missing row into an XDOException.
        throw new SQLException("No corresponding LOB data found : " + query.toString());
      }
    }
    catch (Exception e)
    {
      // Each close has its own try, so a null or already-closed resource cannot stop the rest from
      // closing; mIn is also cleared so no partial stream is left behind.
      try { lobStream.close(); } catch(Exception e1) { };
      try { mIn.close(); } catch(Exception e1) { };
      try { rs.close(); } catch(Exception e1) { };
      try { cs.close(); } catch(Exception e1) { } finally 
      {
        cs = null;
        rs = null;
        mIn = null;
        lobStream = null;
      }
      throw new XDOException(e);
    }
  }

  public String getTemplateType()
  {
    return mTemplateType;
  }

  public String getTemplateCode()
  {
    return mTemplateCode;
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
    return mFileName;
  } 
}
