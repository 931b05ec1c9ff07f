/*
 * Stand-in for the host's writes of a data definition through its view objects: a trigger of the
 * embedded database that makes the view XDO_DS_DEFINITIONS_VL writable (see
 * src/main/resources/sql/xdo_schema.sql). A row inserted into the view becomes a row of
 * XDO_DS_DEFINITIONS_B and a row of XDO_DS_DEFINITIONS_TL per installed language, whose
 * SOURCE_LANG is the base language, the way XdoTemplatesPkg writes a template. An update changes
 * the base row and the name and description of the rows in the base language or not translated
 * yet; a delete removes the definition's rows of both tables. The view's columns are those of
 * the base table, then LANGUAGE, DATA_SOURCE_NAME, DESCRIPTION and SOURCE_LANG.
 */
package dbpkg;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.h2.api.Trigger;

public class XdoDsDefinitionsVl implements Trigger
{
  private static final String KEY = " WHERE APPLICATION_SHORT_NAME = ? AND DATA_SOURCE_CODE = ?";

  private String[] mBaseColumns;
  private int mApp;
  private int mCode;

  public void init(Connection conn, String schemaName, String triggerName, String tableName,
                   boolean before, int type) throws SQLException
  {
    List columns = new ArrayList();
    try (Statement s = conn.createStatement();
         ResultSet rs = s.executeQuery("SELECT * FROM XDO_DS_DEFINITIONS_B WHERE 1 = 0"))
    {
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
        columns.add(rs.getMetaData().getColumnName(i));
    }
    mBaseColumns = (String[])columns.toArray(new String[0]);
    mApp = columns.indexOf("APPLICATION_SHORT_NAME");
    mCode = columns.indexOf("DATA_SOURCE_CODE");
  }

  public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException
  {
    int n = mBaseColumns.length;
    if (newRow == null)
    {
      Object[] key = { oldRow[mApp], oldRow[mCode] };
      XdoTemplatesPkg.update(conn, "DELETE FROM XDO_DS_DEFINITIONS_TL" + KEY, key);
      XdoTemplatesPkg.update(conn, "DELETE FROM XDO_DS_DEFINITIONS_B" + KEY, key);
      return;
    }
    String base = XdoTemplatesPkg.baseLanguage(conn);
    StringBuffer sql = new StringBuffer();
    List values = new ArrayList(Arrays.asList(newRow).subList(0, n));
    if (oldRow == null)
    {
      sql.append("INSERT INTO XDO_DS_DEFINITIONS_B (").append(String.join(", ", mBaseColumns))
         .append(") VALUES (?").append(", ?".repeat(n - 1)).append(")");
      XdoTemplatesPkg.update(conn, sql.toString(), values.toArray());
      List languages = XdoTemplatesPkg.installedLanguages(conn, base);
      for (int i = 0; i < languages.size(); i++)
        XdoTemplatesPkg.update(conn, "INSERT INTO XDO_DS_DEFINITIONS_TL (APPLICATION_SHORT_NAME,"
                               + " DATA_SOURCE_CODE, LANGUAGE, DATA_SOURCE_NAME, DESCRIPTION,"
                               + " SOURCE_LANG) VALUES (?, ?, ?, ?, ?, ?)",
                               new Object[] { newRow[mApp], newRow[mCode], languages.get(i),
                                              newRow[n + 1], newRow[n + 2], base });
      return;
    }
    sql.append("UPDATE XDO_DS_DEFINITIONS_B SET ").append(String.join(" = ?, ", mBaseColumns))
       .append(" = ?").append(KEY);
    values.add(oldRow[mApp]);
    values.add(oldRow[mCode]);
    XdoTemplatesPkg.update(conn, sql.toString(), values.toArray());
    XdoTemplatesPkg.update(conn, "UPDATE XDO_DS_DEFINITIONS_TL SET DATA_SOURCE_NAME = ?,"
                           + " DESCRIPTION = ?" + KEY + " AND (LANGUAGE = ? OR SOURCE_LANG = ?)",
                           new Object[] { newRow[n + 1], newRow[n + 2], newRow[mApp],
                                          newRow[mCode], base, base });
  }
}
