/*
 * Stand-in for the enterprise-suite host business-component runtime: a view
 * object. Its query (setQuery, or the statement it was made from) runs on
 * its application module's transaction, with the extra where clause and the
 * where-clause parameters bound to :1, :2 … (or ? in order). Its rows are
 * instances of the class named like its definition (or like its own class
 * less "Impl") with "RowImpl" added, when there is one. A view object told
 * its table and key attributes (setUpdatableTable) writes inserted, changed
 * and removed rows when the transaction commits.
 */
package oracle.jbo.server;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.BlobDomain;

public class ViewObjectImpl implements ViewObject
{
  private String mName;
  /** The definition it was made from (createViewObject), or null. */
  String mDefinition;
  private ApplicationModuleImpl mAM;
  private String mQuery;
  private String mWhereClause;
  private Object[] mParams = new Object[0];
  private String[] mColumns;
  private String mTable;
  private String[] mKeyNames;
  private int[] mKeys;
  private final List mRows = new ArrayList();
  private boolean mExecuted;
  /** The view object's own current row and range; createRowSetIterator hands out others. */
  private final Walk mWalk = new Walk();

  public ViewObjectImpl()
  {
  }

  void attach(ApplicationModuleImpl am, String name)
  {
    mAM = am;
    mName = name;
  }

  public String getName()
  {
    return mName;
  }

  public ApplicationModuleImpl getApplicationModule()
  {
    return mAM;
  }

  public DBTransactionImpl getDBTransaction()
  {
    if (mAM == null || mAM.getDBTransaction() == null)
    {
      throw new JboException("View object " + mName + " has no application module with a transaction");
    }
    return mAM.getDBTransaction();
  }

  /** Sets the query the view object runs. */
  public void setQuery(String sql)
  {
    mQuery = sql;
    mColumns = null;
    clearCache();
  }

  /**
   * Makes the rows writable: they go to this table, found by these key
   * attributes (column names of the query).
   */
  public void setUpdatableTable(String table, String[] keyColumns)
  {
    mTable = table;
    mKeyNames = keyColumns.clone();
    mKeys = null;
  }

  private int[] keys()
  {
    if (mKeys == null)
    {
      String[] cols = getColumnNames();
      mKeys = new int[mKeyNames.length];
      for (int k = 0; k < mKeyNames.length; k++)
      {
        mKeys[k] = indexOf(cols, mKeyNames[k]);
        if (mKeys[k] < 0)
        {
          throw new JboException("No column " + mKeyNames[k] + " in view object " + mName);
        }
      }
    }
    return mKeys;
  }

  public void setWhereClause(String whereClause)
  {
    mWhereClause = whereClause;
  }

  public void setWhereClauseParams(Object[] values)
  {
    mParams = values == null ? new Object[0] : values.clone();
  }

  public void setWhereClauseParam(int index, Object value)
  {
    if (index >= mParams.length)
    {
      Object[] grown = new Object[index + 1];
      System.arraycopy(mParams, 0, grown, 0, mParams.length);
      mParams = grown;
    }
    mParams[index] = value;
  }

  public void clearCache()
  {
    mRows.clear();
    mExecuted = false;
    mWalk.mAt = -1;
  }

  public void setPreparedForExecution(boolean prepared)
  {
    if (!prepared)
    {
      mExecuted = false;
    }
  }

  /** The full statement: the query, narrowed by the where clause when there is one. */
  private String statement(String where)
  {
    if (mQuery == null)
    {
      throw new JboException("View object " + mName + " has no query");
    }
    return where == null || where.trim().length() == 0 ? mQuery
           : "SELECT * FROM (" + mQuery + ") QRSLT WHERE " + where;
  }

  /**
   * Turns :n binds into ? and returns the parameter index each ? takes;
   * text in quotes is left alone and a plain ? takes the next parameter.
   */
  static String bindOrder(String sql, List order)
  {
    StringBuffer out = new StringBuffer();
    int plain = 0;
    for (int i = 0; i < sql.length(); i++)
    {
      char c = sql.charAt(i);
      if (c == '\'')
      {
        int end = sql.indexOf('\'', i + 1);
        end = end < 0 ? sql.length() - 1 : end;
        out.append(sql, i, end + 1);
        i = end;
      }
      else if (c == ':' && i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1)))
      {
        int j = i + 1;
        while (j < sql.length() && Character.isDigit(sql.charAt(j)))
        {
          j++;
        }
        order.add(Integer.valueOf(Integer.parseInt(sql.substring(i + 1, j)) - 1));
        out.append('?');
        i = j - 1;
      }
      else
      {
        if (c == '?')
        {
          order.add(Integer.valueOf(plain++));
        }
        out.append(c);
      }
    }
    return out.toString();
  }

  public void executeQuery()
  {
    clearCache();
    List order = new ArrayList();
    String sql = bindOrder(statement(mWhereClause), order);
    Connection conn = getDBTransaction().getJdbcConnection();
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      for (int i = 0; i < order.size(); i++)
      {
        int p = ((Integer) order.get(i)).intValue();
        ps.setObject(i + 1, p < mParams.length ? DBTransactionImpl.toJdbc(mParams[p]) : null);
      }
      try (ResultSet rs = ps.executeQuery())
      {
        readColumns(rs.getMetaData());
        while (rs.next())
        {
          Object[] values = new Object[mColumns.length];
          for (int c = 0; c < values.length; c++)
          {
            values[c] = toDomain(rs.getObject(c + 1));
          }
          ViewRowImpl row = createRowInstance();
          row.init(this, values, false);
          mRows.add(row);
        }
      }
    }
    catch (SQLException e)
    {
      throw new JboException("Query of view object " + mName + " failed: " + e.getMessage(), e);
    }
    mExecuted = true;
  }

  private void readColumns(ResultSetMetaData md) throws SQLException
  {
    mColumns = new String[md.getColumnCount()];
    for (int c = 0; c < mColumns.length; c++)
    {
      mColumns[c] = md.getColumnLabel(c + 1);
    }
  }

  /** @return the query's column names, asking the database when no query has run yet. */
  public String[] getColumnNames()
  {
    if (mColumns == null)
    {
      String sql = bindOrder(statement("1 = 0"), new ArrayList());
      try (PreparedStatement ps = getDBTransaction().getJdbcConnection().prepareStatement(sql))
      {
        int n = ps.getParameterMetaData().getParameterCount();
        for (int i = 1; i <= n; i++)
        {
          ps.setObject(i, null);
        }
        try (ResultSet rs = ps.executeQuery())
        {
          readColumns(rs.getMetaData());
        }
      }
      catch (SQLException e)
      {
        throw new JboException("Cannot describe view object " + mName + ": " + e.getMessage(), e);
      }
    }
    return mColumns;
  }

  /** @return the attribute index of a name; FileId matches FILE_ID. */
  public int getAttributeIndexOf(String name)
  {
    return indexOf(getColumnNames(), name);
  }

  private static int indexOf(String[] cols, String name)
  {
    String want = name.replace("_", "");
    for (int c = 0; c < cols.length; c++)
    {
      if (cols[c].replace("_", "").equalsIgnoreCase(want))
      {
        return c;
      }
    }
    return -1;
  }

  static Object toDomain(Object v) throws SQLException
  {
    if (v instanceof java.math.BigDecimal)
    {
      return new oracle.jbo.domain.Number((java.math.BigDecimal) v);
    }
    if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte)
    {
      return new oracle.jbo.domain.Number(((java.lang.Number) v).longValue());
    }
    if (v instanceof Timestamp)
    {
      return new oracle.jbo.domain.Date((Timestamp) v);
    }
    if (v instanceof java.sql.Date)
    {
      return new oracle.jbo.domain.Date((java.sql.Date) v);
    }
    if (v instanceof Blob)
    {
      Blob b = (Blob) v;
      return new BlobDomain(b.getBytes(1, (int) b.length()));
    }
    if (v instanceof byte[])
    {
      return new BlobDomain((byte[]) v);
    }
    return v;
  }

  /** Makes the row object for this view object: its definition's row class when there is one. */
  protected ViewRowImpl createRowInstance()
  {
    String name = getClass().getName();
    String stem = mDefinition != null ? mDefinition
                  : name.endsWith("Impl") ? name.substring(0, name.length() - 4) : null;
    if (stem != null)
    {
      try
      {
        Class c = Class.forName(stem + "RowImpl");
        if (ViewRowImpl.class.isAssignableFrom(c))
        {
          return (ViewRowImpl) c.getDeclaredConstructor().newInstance();
        }
      }
      catch (ReflectiveOperationException e)
      {
        // no row class of its own: the default row below
      }
    }
    return createDefaultRow();
  }

  protected ViewRowImpl createDefaultRow()
  {
    return new ViewRowImpl();
  }

  private void ensureExecuted()
  {
    if (!mExecuted)
    {
      executeQuery();
    }
  }

  private Row at(int index)
  {
    return index >= 0 && index < mRows.size() ? (Row) mRows.get(index) : null;
  }

  public Row first()
  {
    ensureExecuted();
    return mWalk.first();
  }

  public Row next()
  {
    ensureExecuted();
    return mWalk.next();
  }

  public boolean hasNext()
  {
    ensureExecuted();
    return mWalk.hasNext();
  }

  public void reset()
  {
    mWalk.reset();
  }

  public Row getCurrentRow()
  {
    return mWalk.getCurrentRow();
  }

  public boolean setCurrentRow(Row row)
  {
    return mWalk.setCurrentRow(row);
  }

  public void removeCurrentRow()
  {
    mWalk.removeCurrentRow();
  }

  public Row createRow()
  {
    ViewRowImpl row = createRowInstance();
    row.init(this, new Object[getColumnNames().length], true);
    return row;
  }

  /** Adds a new row after the current one and makes it current; it is written on commit. */
  public void insertRow(Row row)
  {
    mExecuted = true;
    int at = Math.min(mWalk.mAt + 1, mRows.size());
    mRows.add(at, row);
    mWalk.mAt = at;
    ViewRowImpl r = (ViewRowImpl) row;
    if (mTable != null)
    {
      getDBTransaction().addPending(r);
    }
  }

  void rowRemoved(ViewRowImpl row)
  {
    int i = mRows.indexOf(row);
    if (i >= 0)
    {
      mRows.remove(i);
      if (mWalk.mAt >= i)
      {
        mWalk.mAt--;
      }
    }
  }

  boolean isUpdatable()
  {
    return mTable != null;
  }

  void post(ViewRowImpl row, int operation, Object[] keyValues) throws SQLException
  {
    getDBTransaction().writeRow(operation, mTable, getColumnNames(), row.values(), keys(), keyValues);
  }

  Object[] keyValues(Object[] values)
  {
    int[] keys = keys();
    Object[] k = new Object[keys.length];
    for (int i = 0; i < k.length; i++)
    {
      k[i] = values[keys[i]];
    }
    return k;
  }

  public Row getRowAtRangeIndex(int index)
  {
    ensureExecuted();
    return mWalk.getRowAtRangeIndex(index);
  }

  public Row[] getAllRowsInRange()
  {
    ensureExecuted();
    return mWalk.getAllRowsInRange();
  }

  public int setRangeStart(int start)
  {
    return mWalk.setRangeStart(start);
  }

  public int setRangeSize(int size)
  {
    return mWalk.setRangeSize(size);
  }

  public int getFetchedRowCount()
  {
    return mRows.size();
  }

  public Row[] getFilteredRows(String attrName, Object attrValue)
  {
    ensureExecuted();
    List found = new ArrayList();
    for (int i = 0; i < mRows.size(); i++)
    {
      if (attrValue.equals(at(i).getAttribute(attrName)))
      {
        found.add(at(i));
      }
    }
    return (Row[]) found.toArray(new Row[found.size()]);
  }

  /** A second walk over this view object's rows, with its own current row. */
  public RowSetIterator createRowSetIterator(String name)
  {
    ensureExecuted();
    return new Walk();
  }

  /**
   * A walk over the rows: a current row and a range. The view object keeps one as its own and
   * hands out others as row set iterators; new rows are inserted through the view object.
   */
  private class Walk implements RowSetIterator
  {
    private int mAt = -1;
    private int mStart;
    private int mSize = -1;

    public Row first()
    {
      mAt = 0;
      return at(0);
    }

    public Row next()
    {
      if (mAt < mRows.size())
      {
        mAt++;
      }
      return at(mAt);
    }

    public boolean hasNext()
    {
      return mAt + 1 < mRows.size();
    }

    public void reset()
    {
      mAt = -1;
    }

    public Row createRow()
    {
      return ViewObjectImpl.this.createRow();
    }

    public void insertRow(Row row)
    {
      ViewObjectImpl.this.insertRow(row);
    }

    public Row getCurrentRow()
    {
      return at(mAt);
    }

    public boolean setCurrentRow(Row row)
    {
      int i = mRows.indexOf(row);
      if (i >= 0)
      {
        mAt = i;
      }
      return i >= 0;
    }

    public void removeCurrentRow()
    {
      Row r = getCurrentRow();
      if (r != null)
      {
        r.remove();
      }
    }

    public Row getRowAtRangeIndex(int index)
    {
      return index < 0 || (mSize > 0 && index >= mSize) ? null : at(mStart + index);
    }

    public Row[] getAllRowsInRange()
    {
      int end = mSize > 0 ? Math.min(mRows.size(), mStart + mSize) : mRows.size();
      Row[] rows = new Row[Math.max(0, end - mStart)];
      for (int i = 0; i < rows.length; i++)
      {
        rows[i] = at(mStart + i);
      }
      return rows;
    }

    public int setRangeStart(int start)
    {
      mStart = Math.max(0, start);
      return mStart;
    }

    public int setRangeSize(int size)
    {
      mSize = size;
      return mSize;
    }

    public int getFetchedRowCount()
    {
      return mRows.size();
    }

    public void closeRowSetIterator()
    {
      mAt = -1;
    }
  }

  /** Takes the view object out of its application module. */
  public void remove()
  {
    if (mAM != null)
    {
      mAM.viewObjectRemoved(this);
    }
    clearCache();
  }
}
