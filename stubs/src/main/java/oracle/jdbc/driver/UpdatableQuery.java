/*
 * Part of the stand-in for the vendor JDBC driver (see OracleDriver): the vendor's updatable
 * cursor finds the rows of a one-table query by their row ids. The embedded database makes a
 * result set updatable only when it selects a whole unique key, so the stand-in selects the
 * embedded database's row id _ROWID_ as the query's last column and deletes by it
 * (ResultSetHandler.deleteRow).
 */
package oracle.jdbc.driver;

class UpdatableQuery
{
  private static final String[] TAILS = { "WHERE", "GROUP", "ORDER", "HAVING", "FOR" };

  /** The table of a SELECT from one table (no comma, no JOIN), else null. */
  static String singleTable(String sql)
  {
    String trimmed = sql.trim();
    if (trimmed.length() < 6 || !trimmed.substring(0, 6).equalsIgnoreCase("SELECT"))
      return null;
    int from = OuterJoin.find(sql, "FROM", 0, true);
    if (from < 0)
      return null;
    int end = sql.length();
    for (int i = 0; i < TAILS.length; i++)
    {
      int k = OuterJoin.find(sql, TAILS[i], from, true);
      if (k >= 0 && k < end)
        end = k;
    }
    String tables = sql.substring(from + 4, end).trim();
    if (tables.length() == 0 || OuterJoin.find(tables, ",", 0, false) >= 0
        || OuterJoin.find(tables, "JOIN", 0, true) >= 0)
      return null;
    return tables.split("\\s+")[0];
  }

  /** The query with _ROWID_ selected after its own columns. */
  static String withRowId(String sql)
  {
    int from = OuterJoin.find(sql, "FROM", 0, true);
    return sql.substring(0, from) + ", _ROWID_ " + sql.substring(from);
  }
}
