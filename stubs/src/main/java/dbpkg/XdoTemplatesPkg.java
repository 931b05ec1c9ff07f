/*
 * Stand-in for the template store's database package XDO_TEMPLATES_PKG, registered in the
 * embedded database as the routines XDO_TEMPLATES_PKG.INSERT_ROW and XDO_TEMPLATES_PKG.UPDATE_ROW
 * (see src/main/resources/sql/xdo_schema.sql). A template is one row of XDO_TEMPLATES_B and one
 * row of XDO_TEMPLATES_TL per installed language (FND_LANGUAGES.INSTALLED_FLAG 'B' or 'I'), whose
 * SOURCE_LANG is the base language.
 */
package dbpkg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class XdoTemplatesPkg
{
  private static final String B_COLUMNS =
    "APPLICATION_SHORT_NAME, TEMPLATE_CODE, ATTRIBUTE6, ATTRIBUTE7, ATTRIBUTE8, ATTRIBUTE9, "
    + "TEMPLATE_ID, APPLICATION_ID, DS_APP_SHORT_NAME, DATA_SOURCE_CODE, TEMPLATE_TYPE_CODE, "
    + "DEFAULT_LANGUAGE, DEFAULT_TERRITORY, TEMPLATE_STATUS, USE_ALIAS_TABLE, START_DATE, END_DATE, "
    + "DEPENDENCY_FLAG, OBJECT_VERSION_NUMBER, ATTRIBUTE_CATEGORY, ATTRIBUTE1, ATTRIBUTE2, "
    + "ATTRIBUTE3, ATTRIBUTE4, ATTRIBUTE5, ATTRIBUTE10, ATTRIBUTE11, ATTRIBUTE12, ATTRIBUTE13, "
    + "ATTRIBUTE14, ATTRIBUTE15";

  /**
   * Creates a template: its base row and its translated rows, all holding the given name and
   * description. The arguments are in the order of the columns they fill; rowId is not used
   * (the embedded database has no row ids to hand back).
   */
  public static void insertRow(Connection conn, String rowId, String appShortName,
      String templateCode, String attribute6, String attribute7, String attribute8,
      String attribute9, Integer templateId, Integer applicationId, String dsAppShortName,
      String dataSourceCode, String templateTypeCode, String defaultLanguage,
      String defaultTerritory, String templateStatus, String useAliasTable, Timestamp startDate,
      Timestamp endDate, String dependencyFlag, Integer objectVersionNumber,
      String attributeCategory, String attribute1, String attribute2, String attribute3,
      String attribute4, String attribute5, String attribute10, String attribute11,
      String attribute12, String attribute13, String attribute14, String attribute15,
      String templateName, String description, Timestamp creationDate, Integer createdBy,
      Timestamp lastUpdateDate, Integer lastUpdatedBy, Integer lastUpdateLogin)
    throws SQLException
  {
    Object[] values = { appShortName, templateCode, attribute6, attribute7, attribute8,
      attribute9, templateId, applicationId, dsAppShortName, dataSourceCode, templateTypeCode,
      defaultLanguage, defaultTerritory, templateStatus, useAliasTable, startDate, endDate,
      dependencyFlag, objectVersionNumber, attributeCategory, attribute1, attribute2, attribute3,
      attribute4, attribute5, attribute10, attribute11, attribute12, attribute13, attribute14,
      attribute15, createdBy, creationDate, lastUpdatedBy, lastUpdateDate, lastUpdateLogin };
    StringBuffer sql = new StringBuffer("INSERT INTO XDO_TEMPLATES_B (").append(B_COLUMNS)
      .append(", CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, LAST_UPDATE_DATE, LAST_UPDATE_LOGIN)"
              + " VALUES (");
    for (int i = 0; i < values.length; i++)
      sql.append(i > 0 ? ", ?" : "?");
    sql.append(")");
    update(conn, sql.toString(), values);

    String base = baseLanguage(conn);
    List languages = installedLanguages(conn, base);
    for (int i = 0; i < languages.size(); i++)
    {
      update(conn, "INSERT INTO XDO_TEMPLATES_TL (APPLICATION_SHORT_NAME, TEMPLATE_CODE, LANGUAGE,"
             + " TEMPLATE_NAME, DESCRIPTION, SOURCE_LANG, CREATED_BY, CREATION_DATE,"
             + " LAST_UPDATED_BY, LAST_UPDATE_DATE, LAST_UPDATE_LOGIN)"
             + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
             new Object[] { appShortName, templateCode, languages.get(i), templateName,
                            description, base, createdBy, creationDate, lastUpdatedBy,
                            lastUpdateDate, lastUpdateLogin });
    }
  }

  /**
   * Updates the template with the given application and code: every column of its base row but
   * the id, and the name and description of its rows in the base language and of the rows not
   * translated yet (SOURCE_LANG the base language).
   * @throws SQLException "no data found" when there is no such template
   */
  public static void updateRow(Connection conn, String appShortName, String templateCode,
      String attribute6, String attribute7, String attribute8, String attribute9,
      Integer templateId, Integer applicationId, String dsAppShortName, String dataSourceCode,
      String templateTypeCode, String defaultLanguage, String defaultTerritory,
      String templateStatus, String useAliasTable, Timestamp startDate, Timestamp endDate,
      String dependencyFlag, Integer objectVersionNumber, String attributeCategory,
      String attribute1, String attribute2, String attribute3, String attribute4,
      String attribute5, String attribute10, String attribute11, String attribute12,
      String attribute13, String attribute14, String attribute15, String templateName,
      String description, Timestamp lastUpdateDate, Integer lastUpdatedBy,
      Integer lastUpdateLogin)
    throws SQLException
  {
    int count = update(conn, "UPDATE XDO_TEMPLATES_B SET ATTRIBUTE6 = ?, ATTRIBUTE7 = ?,"
      + " ATTRIBUTE8 = ?, ATTRIBUTE9 = ?, APPLICATION_ID = ?, DS_APP_SHORT_NAME = ?,"
      + " DATA_SOURCE_CODE = ?, TEMPLATE_TYPE_CODE = ?, DEFAULT_LANGUAGE = ?,"
      + " DEFAULT_TERRITORY = ?, TEMPLATE_STATUS = ?, USE_ALIAS_TABLE = ?, START_DATE = ?,"
      + " END_DATE = ?, DEPENDENCY_FLAG = ?, OBJECT_VERSION_NUMBER = ?, ATTRIBUTE_CATEGORY = ?,"
      + " ATTRIBUTE1 = ?, ATTRIBUTE2 = ?, ATTRIBUTE3 = ?, ATTRIBUTE4 = ?, ATTRIBUTE5 = ?,"
      + " ATTRIBUTE10 = ?, ATTRIBUTE11 = ?, ATTRIBUTE12 = ?, ATTRIBUTE13 = ?, ATTRIBUTE14 = ?,"
      + " ATTRIBUTE15 = ?, LAST_UPDATE_DATE = ?, LAST_UPDATED_BY = ?, LAST_UPDATE_LOGIN = ?"
      + " WHERE APPLICATION_SHORT_NAME = ? AND TEMPLATE_CODE = ?",
      new Object[] { attribute6, attribute7, attribute8, attribute9, applicationId,
        dsAppShortName, dataSourceCode, templateTypeCode, defaultLanguage, defaultTerritory,
        templateStatus, useAliasTable, startDate, endDate, dependencyFlag, objectVersionNumber,
        attributeCategory, attribute1, attribute2, attribute3, attribute4, attribute5,
        attribute10, attribute11, attribute12, attribute13, attribute14, attribute15,
        lastUpdateDate, lastUpdatedBy, lastUpdateLogin, appShortName, templateCode });
    if (count == 0)
      throw new SQLException("no data found: template " + appShortName + "." + templateCode,
                             "02000", 1403);
    String base = baseLanguage(conn);
    update(conn, "UPDATE XDO_TEMPLATES_TL SET TEMPLATE_NAME = ?, DESCRIPTION = ?,"
           + " LAST_UPDATE_DATE = ?, LAST_UPDATED_BY = ?, LAST_UPDATE_LOGIN = ?"
           + " WHERE APPLICATION_SHORT_NAME = ? AND TEMPLATE_CODE = ?"
           + " AND (LANGUAGE = ? OR SOURCE_LANG = ?)",
           new Object[] { templateName, description, lastUpdateDate, lastUpdatedBy,
                          lastUpdateLogin, appShortName, templateCode, base, base });
  }

  /** The base language (FND_LANGUAGES.INSTALLED_FLAG 'B'), US when none is marked. */
  static String baseLanguage(Connection conn) throws SQLException
  {
    List rows = query(conn, "SELECT LANGUAGE_CODE FROM FND_LANGUAGES WHERE INSTALLED_FLAG = 'B'",
                      new Object[0]);
    return rows.isEmpty() ? "US" : (String)rows.get(0);
  }

  /** The installed languages, the base language first. */
  static List installedLanguages(Connection conn, String base) throws SQLException
  {
    List languages = new ArrayList();
    languages.add(base);
    List rows = query(conn, "SELECT LANGUAGE_CODE FROM FND_LANGUAGES WHERE INSTALLED_FLAG = 'I'"
                      + " ORDER BY LANGUAGE_CODE", new Object[0]);
    for (int i = 0; i < rows.size(); i++)
    {
      if (!languages.contains(rows.get(i)))
        languages.add(rows.get(i));
    }
    return languages;
  }

  static int update(Connection conn, String sql, Object[] values) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      for (int i = 0; i < values.length; i++)
        ps.setObject(i + 1, values[i]);
      return ps.executeUpdate();
    }
  }

  /** The first column of each row of a query. */
  static List query(Connection conn, String sql, Object[] values) throws SQLException
  {
    List rows = new ArrayList();
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      for (int i = 0; i < values.length; i++)
        ps.setObject(i + 1, values[i]);
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next())
          rows.add(rs.getObject(1));
      }
    }
    return rows;
  }
}
