/*
 * Stand-in for the enterprise-suite host business-component runtime: the
 * database transaction of an application module. Row and entity changes
 * wait in order until commit, which writes them and commits the
 * connection; rollback forgets them.
 */
package oracle.jbo.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.JboException;
import oracle.jbo.Transaction;
import oracle.jbo.domain.BaseLobDomain;
import oracle.jbo.domain.Date;

public abstract class DBTransactionImpl implements Transaction
{
  public static final int DML_INSERT = 1;
  public static final int DML_UPDATE = 2;
  public static final int DML_DELETE = 3;

  private final List mPending = new ArrayList();
  private final Map mTableColumns = new HashMap();

  /** @return the connection the transaction works on. */
  public abstract Connection getJdbcConnection();

  void addPending(PendingChange change)
  {
    if (!mPending.contains(change))
    {
      mPending.add(change);
    }
  }

  void removePending(PendingChange change)
  {
    mPending.remove(change);
  }

  /**
   * Unlike the library's commit, there is no separate validation pass before posting and no
   * beforeCommit or afterCommit callbacks to entities; each pending change is simply posted in the
   * order it was first added.
   */
  public void commit()
  {
    Connection conn = getJdbcConnection();
    try
    {
      boolean auto = conn.getAutoCommit();
      conn.setAutoCommit(false);
      try
      {
        while (!mPending.isEmpty())
        {
          ((PendingChange) mPending.remove(0)).post(this);
        }
        conn.commit();
      }
      catch (SQLException e)
      {
        conn.rollback();
        throw e;
      }
      finally
      {
        conn.setAutoCommit(auto);
      }
    }
    catch (SQLException e)
    {
      throw new JboException("Commit failed: " + e.getMessage(), e);
    }
  }

  /**
   * Unlike the library's rollback, this only empties the pending list and rolls back the
   * connection: entities keep their changed attribute values and states rather than being
   * reverted.
   */
  public void rollback()
  {
    mPending.clear();
    Connection conn = getJdbcConnection();
    try
    {
      if (!conn.getAutoCommit())
      {
        conn.rollback();
      }
    }
    catch (SQLException e)
    {
      throw new JboException("Rollback failed: " + e.getMessage(), e);
    }
  }

  /** Turns a domain value into one that JDBC takes. */
  static Object toJdbc(Object value)
  {
    if (value instanceof oracle.jbo.domain.Number)
    {
      return ((oracle.jbo.domain.Number) value).bigDecimalValue();
    }
    if (value instanceof Date)
    {
      return ((Date) value).timestampValue();
    }
    if (value instanceof BaseLobDomain)
    {
      return ((BaseLobDomain) value).toByteArray();
    }
    return value;
  }

  /**
   * Writes one row: an INSERT of all columns that the table has, an UPDATE
   * of them by the key columns, or a DELETE by the key columns.
   */
  void writeRow(int operation, String table, String[] columns, Object[] values, int[] keys,
                Object[] keyValues) throws SQLException
  {
    StringBuffer sql = new StringBuffer();
    List binds = new ArrayList();
    List written = tableColumns(table);
    if (operation == DML_INSERT)
    {
      StringBuffer marks = new StringBuffer();
      sql.append("INSERT INTO ").append(table).append(" (");
      for (int i = 0; i < columns.length; i++)
      {
        if (written.contains(columns[i].toUpperCase()))
        {
          sql.append(binds.isEmpty() ? "" : ", ").append(columns[i]);
          marks.append(binds.isEmpty() ? "?" : ", ?");
          binds.add(i < values.length ? values[i] : null);
        }
      }
      sql.append(") VALUES (").append(marks).append(")");
    }
    else
    {
      if (keys == null || keys.length == 0)
      {
        throw new SQLException("No key columns to find the row of " + table + " by");
      }
      if (operation == DML_UPDATE)
      {
        sql.append("UPDATE ").append(table).append(" SET ");
        for (int i = 0; i < columns.length; i++)
        {
          if (written.contains(columns[i].toUpperCase()))
          {
            sql.append(binds.isEmpty() ? "" : ", ").append(columns[i]).append(" = ?");
            binds.add(i < values.length ? values[i] : null);
          }
        }
      }
      else
      {
        sql.append("DELETE FROM ").append(table);
      }
      for (int k = 0; k < keys.length; k++)
      {
        sql.append(k == 0 ? " WHERE " : " AND ").append(columns[keys[k]]).append(" = ?");
        binds.add(keyValues[k]);
      }
    }
    try (PreparedStatement ps = getJdbcConnection().prepareStatement(sql.toString()))
    {
      for (int i = 0; i < binds.size(); i++)
      {
        Object v = toJdbc(binds.get(i));
        if (v instanceof byte[])
        {
          ps.setBytes(i + 1, (byte[]) v);
        }
        else
        {
          ps.setObject(i + 1, v);
        }
      }
      ps.executeUpdate();
    }
  }

  /** @return the column names of a table (or view), in upper case; asked once per table. */
  private List tableColumns(String table) throws SQLException
  {
    List columns = (List) mTableColumns.get(table);
    if (columns == null)
    {
      columns = new ArrayList();
      try (Statement s = getJdbcConnection().createStatement();
           ResultSet rs = s.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0"))
      {
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
        {
          columns.add(rs.getMetaData().getColumnName(i).toUpperCase());
        }
      }
      mTableColumns.put(table, columns);
    }
    return columns;
  }
}
