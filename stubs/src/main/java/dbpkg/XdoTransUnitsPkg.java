/*
 * Stand-in for the template store's database package XDO_TRANS_UNITS_PKG, registered in the
 * embedded database as XDO_TRANS_UNITS_PKG.LOAD_ROW, LOAD_TRANS_UNIT_PROP and TRANSLATE_ROW (see
 * src/main/resources/sql/xdo_schema.sql). Each writes one row, or replaces it when the custom
 * mode and owner allow (FND_LOAD_UTIL.UPLOAD_TEST against the row's LAST_UPDATED_BY and
 * LAST_UPDATE_DATE).
 */
package dbpkg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class XdoTransUnitsPkg
{
  private static final String[] UNIT_KEY = { "APPLICATION_SHORT_NAME", "TEMPLATE_CODE", "UNIT_ID" };

  /** What load_row did with the unit's row (TransUnitHelper.ROW_NOACTION, ROW_UPDATED, ROW_INSERTED). */
  static final int ROW_NOACTION = 0;
  static final int ROW_UPDATED = 1;
  static final int ROW_INSERTED = 2;

  /**
   * Loads a translation unit (with its note) and its text in the given language and territory.
   * @return ROW_INSERTED, ROW_UPDATED or ROW_NOACTION for the unit's row
   */
  public static int loadRow(Connection conn, String appShortName, String templateCode,
                            String unitId, String language, String territory, String value,
                            String note, String customMode, Timestamp lastUpdateDate,
                            Integer userId, Integer loginId) throws SQLException
  {
    int result = write(conn, "XDO_TRANS_UNITS", UNIT_KEY,
                      new Object[] { appShortName, templateCode, unitId }, new String[] { "NOTE" },
                      new Object[] { note }, customMode, lastUpdateDate, userId, loginId);
    translateRow(conn, appShortName, templateCode, unitId, language, territory, value,
                 customMode, lastUpdateDate, userId, loginId);
    return result;
  }

  /** Loads one property (a part of the text not to translate) of a unit. */
  public static void loadTransUnitProp(Connection conn, String appShortName, String templateCode,
                                       String unitId, String propType, String propValue,
                                       String customMode, Timestamp lastUpdateDate,
                                       Integer userId, Integer loginId) throws SQLException
  {
    write(conn, "XDO_TRANS_UNIT_PROPS",
          new String[] { "APPLICATION_SHORT_NAME", "TEMPLATE_CODE", "UNIT_ID", "PROP_TYPE" },
          new Object[] { appShortName, templateCode, unitId, propType },
          new String[] { "PROP_VALUE" }, new Object[] { propValue }, customMode, lastUpdateDate,
          userId, loginId);
  }

  /**
   * Stores the text of a unit in a language and territory.
   * @return ROW_INSERTED, ROW_UPDATED or ROW_NOACTION
   */
  public static int translateRow(Connection conn, String appShortName, String templateCode,
                                 String unitId, String language, String territory, String value,
                                 String customMode, Timestamp lastUpdateDate, Integer userId,
                                 Integer loginId) throws SQLException
  {
    return write(conn, "XDO_TRANS_UNIT_VALUES",
                 new String[] { "APPLICATION_SHORT_NAME", "TEMPLATE_CODE", "UNIT_ID", "LANGUAGE",
                                "TERRITORY" },
                 new Object[] { appShortName, templateCode, unitId, language, territory },
                 new String[] { "VALUE" }, new Object[] { value }, customMode, lastUpdateDate,
                 userId, loginId);
  }

  /**
   * Inserts the row with the key columns and the data columns, or updates the data columns of
   * the existing row when FND_LOAD_UTIL.UPLOAD_TEST allows.
   * @return ROW_INSERTED, ROW_UPDATED or ROW_NOACTION
   */
  private static int write(Connection conn, String table, String[] keyColumns, Object[] keyValues,
                           String[] columns, Object[] values, String customMode,
                           Timestamp lastUpdateDate, Integer userId, Integer loginId)
    throws SQLException
  {
    StringBuffer keyWhere = new StringBuffer();
    for (int i = 0; i < keyColumns.length; i++)
      keyWhere.append(i == 0 ? " WHERE " : " AND ").append(keyColumns[i]).append(" = ?");
    Integer dbId = null;
    Timestamp dbLud = null;
    boolean exists = false;
    try (PreparedStatement ps = conn.prepareStatement(
           "SELECT LAST_UPDATED_BY, LAST_UPDATE_DATE FROM " + table + keyWhere))
    {
      for (int i = 0; i < keyValues.length; i++)
        ps.setObject(i + 1, keyValues[i]);
      try (ResultSet rs = ps.executeQuery())
      {
        if (rs.next())
        {
          exists = true;
          int id = rs.getInt(1);
          dbId = rs.wasNull() ? null : Integer.valueOf(id);
          dbLud = rs.getTimestamp(2);
        }
      }
    }
    Object[] who = { userId, lastUpdateDate, loginId };
    if (exists)
    {
      if (!FndLoadUtil.uploadTest(conn, userId, lastUpdateDate, dbId, dbLud, customMode))
        return ROW_NOACTION;
      StringBuffer sql = new StringBuffer("UPDATE ").append(table).append(" SET ");
      for (int i = 0; i < columns.length; i++)
        sql.append(columns[i]).append(" = ?, ");
      sql.append("LAST_UPDATED_BY = ?, LAST_UPDATE_DATE = ?, LAST_UPDATE_LOGIN = ?").append(keyWhere);
      XdoTemplatesPkg.update(conn, sql.toString(), concat(concat(values, who), keyValues));
      return ROW_UPDATED;
    }
    StringBuffer sql = new StringBuffer("INSERT INTO ").append(table).append(" (");
    StringBuffer marks = new StringBuffer();
    String[] all = new String[keyColumns.length + columns.length];
    System.arraycopy(keyColumns, 0, all, 0, keyColumns.length);
    System.arraycopy(columns, 0, all, keyColumns.length, columns.length);
    for (int i = 0; i < all.length; i++)
    {
      sql.append(all[i]).append(", ");
      marks.append("?, ");
    }
    sql.append("CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, LAST_UPDATE_DATE, LAST_UPDATE_LOGIN)")
       .append(" VALUES (").append(marks).append("?, ?, ?, ?, ?)");
    Object[] fullWho = { userId, lastUpdateDate, userId, lastUpdateDate, loginId };
    XdoTemplatesPkg.update(conn, sql.toString(), concat(concat(keyValues, values), fullWho));
    return ROW_INSERTED;
  }

  private static Object[] concat(Object[] a, Object[] b)
  {
    Object[] c = new Object[a.length + b.length];
    System.arraycopy(a, 0, c, 0, a.length);
    System.arraycopy(b, 0, c, a.length, b.length);
    return c;
  }
}
