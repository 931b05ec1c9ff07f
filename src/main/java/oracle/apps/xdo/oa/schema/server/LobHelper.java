package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;

/**
 * Writes the rows of XDO_LOBS: creates, updates, changes the status of and deletes the stored
 * files. Each method commits its work on the connection it is given (the context's connection
 * for the AppsContext forms), together with anything else pending on it. The who-columns are
 * taken from the context (user id and login id), or from the owner id given to the Connection
 * forms.
 */
public class LobHelper
{
  public static final String RCS_ID = "$Header: LobHelper.java 115.0 2003/09/26 22:06:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  private static final String INSERT_SQL =
    "INSERT INTO XDO_LOBS (LOB_TYPE, APPLICATION_SHORT_NAME, LOB_CODE, LANGUAGE, TERRITORY, " +
    "FILE_NAME, XDO_FILE_TYPE, FILE_STATUS, FILE_CONTENT_TYPE, FILE_DATA, TRANS_COMPLETE, " +
    "PROGRAM, PROGRAM_TAG, CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, LAST_UPDATE_DATE, " +
    "LAST_UPDATE_LOGIN) " +
    "VALUES (:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, NULL, :11, :12, :13, SYSDATE, :14, " +
    "SYSDATE, :15) ";

  private static final String UPDATE_SQL =
    "UPDATE XDO_LOBS SET FILE_NAME = :1, FILE_STATUS = :2, PROGRAM = :3, PROGRAM_TAG = :4, " +
    "FILE_DATA = :5, LAST_UPDATED_BY = :6, LAST_UPDATE_DATE = SYSDATE, LAST_UPDATE_LOGIN = :7 " +
    "WHERE LOB_TYPE = :8 AND APPLICATION_SHORT_NAME = :9 AND LOB_CODE = :10 " +
    "AND LANGUAGE = :11 AND TERRITORY = :12 ";

  protected LobHelper()
  {
  }

  /**
   * Stores a new file in XDO_LOBS and commits. A row with the same type, application, code,
   * language and territory makes the insert fail (unique key).
   */
  public static void createLob(AppsContext pAC,
                               String pLobType,
                               String pAppName,
                               String pLobCode,
                               String pLanguage,
                               String pTerritory,
                               String pFileName,
                               String pXdoFileType,
                               String pFileStatus,
                               String pContentType,
                               String pProgram,
                               String pProgramTag,
                               InputStream pData) throws SQLException, IOException
  {
    insertLob(((Context) pAC).getJDBCConnection(), pAC.getUserId(), pAC.getLoginId(),
              pLobType, pAppName, pLobCode, pLanguage, pTerritory, pFileName, pXdoFileType,
              pFileStatus, pContentType, pProgram, pProgramTag, pData);
  }

  /**
   * Same as createLob(AppsContext, ...), on a connection, with the owner id (fnd_load_util.OWNER_ID)
   * as the creating and updating user.
   */
  public static void createLob(Connection pConn,
                               int pOwnerId,
                               String pLobType,
                               String pAppName,
                               String pLobCode,
                               String pLanguage,
                               String pTerritory,
                               String pFileName,
                               String pXdoFileType,
                               String pFileStatus,
                               String pContentType,
                               String pProgram,
                               String pProgramTag,
                               InputStream pData) throws SQLException, IOException
  {
    insertLob(pConn, pOwnerId, 0, pLobType, pAppName, pLobCode, pLanguage, pTerritory,
              pFileName, pXdoFileType, pFileStatus, pContentType, pProgram, pProgramTag, pData);
  }

  /**
   * Replaces the file name, status, program, program tag and data of a stored file and commits.
   * Nothing changes when no row has the given key.
   */
  public static void updateLob(AppsContext pAC,
                               String pLobType,
                               String pAppName,
                               String pLobCode,
                               String pLanguage,
                               String pTerritory,
                               String pFileName,
                               String pFileStatus,
                               String pProgram,
                               String pProgramTag,
                               InputStream pData) throws SQLException, IOException
  {
    changeLob(((Context) pAC).getJDBCConnection(), pAC.getUserId(), pAC.getLoginId(),
              pLobType, pAppName, pLobCode, pLanguage, pTerritory, pFileName, pFileStatus,
              pProgram, pProgramTag, pData);
  }

  /**
   * Same as updateLob(AppsContext, ...), on a connection, with the owner id as the updating user.
   */
  public static void updateLob(Connection pConn,
                               int pOwnerId,
                               String pLobType,
                               String pAppName,
                               String pLobCode,
                               String pLanguage,
                               String pTerritory,
                               String pFileName,
                               String pFileStatus,
                               String pProgram,
                               String pProgramTag,
                               InputStream pData) throws SQLException, IOException
  {
    changeLob(pConn, pOwnerId, 0, pLobType, pAppName, pLobCode, pLanguage, pTerritory,
              pFileName, pFileStatus, pProgram, pProgramTag, pData);
  }

  /**
   * Sets FILE_STATUS of the files of one type of a template and commits. A null language or
   * territory means all of them.
   */
  public static void updateLobStatus(AppsContext pAC,
                                     String pLobType,
                                     String pAppName,
                                     String pLobCode,
                                     String pLanguage,
                                     String pTerritory,
                                     String pStatus) throws SQLException
  {
    StringBuffer sql = new StringBuffer();
    sql.append("UPDATE XDO_LOBS SET FILE_STATUS = :1, LAST_UPDATED_BY = :2, ");
    sql.append("LAST_UPDATE_DATE = SYSDATE, LAST_UPDATE_LOGIN = :3 ");
    sql.append("WHERE LOB_TYPE = :4 AND APPLICATION_SHORT_NAME = :5 AND LOB_CODE = :6 ");
    ArrayList values = new ArrayList(Arrays.asList(new Object[] {
      pStatus, Integer.valueOf(pAC.getUserId()), Integer.valueOf(pAC.getLoginId()),
      pLobType, pAppName, pLobCode }));
    if (pLanguage != null)
    {
      sql.append("AND LANGUAGE = :7 ");
      values.add(pLanguage);
    }
    if (pTerritory != null)
    {
      sql.append("AND TERRITORY = :8 ");
      values.add(pTerritory);
    }
    execute(((Context) pAC).getJDBCConnection(), sql.toString(), values.toArray());
  }

  /**
   * Deletes the files of a template for one language and territory and commits. A null lob
   * type means every type (template, source and translations).
   */
  public static void deleteLob(AppsContext pAC,
                               String pLobType,
                               String pAppName,
                               String pLobCode,
                               String pLanguage,
                               String pTerritory) throws SQLException
  {
    StringBuffer sql = new StringBuffer();
    sql.append("DELETE FROM XDO_LOBS WHERE APPLICATION_SHORT_NAME = :1 AND LOB_CODE = :2 ");
    sql.append("AND LANGUAGE = :3 AND TERRITORY = :4 ");
    ArrayList values = new ArrayList(Arrays.asList(new Object[] {
      pAppName, pLobCode, pLanguage, pTerritory }));
    if (pLobType != null)
    {
      sql.append("AND LOB_TYPE = :5 ");
      values.add(pLobType);
    }
    execute(((Context) pAC).getJDBCConnection(), sql.toString(), values.toArray());
  }

  /**
   * Deletes the translated templates (LOB_TYPE MLS_TEMPLATE) of a template and commits. A null
   * language or territory means all of them.
   */
  public static void deleteMLSTemplates(AppsContext pAC,
                                        String pAppName,
                                        String pLobCode,
                                        String pLanguage,
                                        String pTerritory) throws SQLException
  {
    StringBuffer sql = new StringBuffer();
    sql.append("DELETE FROM XDO_LOBS WHERE LOB_TYPE = 'MLS_TEMPLATE' ");
    sql.append("AND APPLICATION_SHORT_NAME = :1 AND LOB_CODE = :2 ");
    ArrayList values = new ArrayList(Arrays.asList(new Object[] { pAppName, pLobCode }));
    if (pLanguage != null)
    {
      sql.append("AND LANGUAGE = :3 ");
      values.add(pLanguage);
    }
    if (pTerritory != null)
    {
      sql.append("AND TERRITORY = :4 ");
      values.add(pTerritory);
    }
    execute(((Context) pAC).getJDBCConnection(), sql.toString(), values.toArray());
  }

  private static void insertLob(Connection pConn, int pUserId, int pLoginId,
                                String pLobType, String pAppName, String pLobCode,
                                String pLanguage, String pTerritory, String pFileName,
                                String pXdoFileType, String pFileStatus, String pContentType,
                                String pProgram, String pProgramTag, InputStream pData)
    throws SQLException, IOException
  {
    execute(pConn, INSERT_SQL, new Object[] {
      pLobType, pAppName, pLobCode, pLanguage, pTerritory, pFileName, pXdoFileType, pFileStatus,
      pContentType, (pData == null) ? null : pData.readAllBytes(), pProgram, pProgramTag,
      Integer.valueOf(pUserId), Integer.valueOf(pUserId), Integer.valueOf(pLoginId) });
  }

  private static void changeLob(Connection pConn, int pUserId, int pLoginId,
                                String pLobType, String pAppName, String pLobCode,
                                String pLanguage, String pTerritory, String pFileName,
                                String pFileStatus, String pProgram, String pProgramTag,
                                InputStream pData)
    throws SQLException, IOException
  {
    execute(pConn, UPDATE_SQL, new Object[] {
      pFileName, pFileStatus, pProgram, pProgramTag,
      (pData == null) ? null : pData.readAllBytes(), Integer.valueOf(pUserId),
      Integer.valueOf(pLoginId), pLobType, pAppName, pLobCode, pLanguage, pTerritory });
  }

  /**
   * Runs the statement with the values bound in order, then commits.
   */
  private static void execute(Connection pConn, String pSql, Object[] pValues)
    throws SQLException
  {
    try (PreparedStatement ps = pConn.prepareStatement(pSql))
    {
      for (int i = 0; i < pValues.length; i++)
        ps.setObject(i + 1, pValues[i]);
      ps.executeUpdate();
    }
    pConn.commit();
  }
}
