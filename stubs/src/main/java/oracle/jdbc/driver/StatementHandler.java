/*
 * Part of the stand-in for the vendor JDBC driver (see OracleDriver): a statement of the driver.
 * A SQL statement is the embedded database's own, prepared from the text with "?" binds; its
 * result sets are wrapped as the driver's. An anonymous block is held by a PlsqlBlock, which the
 * setters, registerOutParameter, execute and the getters of out-binds work on. A unique-key
 * violation is reported with the vendor's ORA-00001 text.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;

import oracle.sql.CLOB;

/**
 * Wraps either a statement of the embedded database or a PlsqlBlock in an OracleCallableStatement
 * proxy. invokeStatement first answers getOriginalSql, getConnection and the Object methods
 * itself, then sends every call on a block to invokeBlock. Calls on a plain statement get their
 * SQL text rewritten by SqlText and are forwarded, and any result set is wrapped by
 * ResultSetHandler. invokeBlock keeps its own closed and wasNull state.
 */
class StatementHandler implements InvocationHandler
{
  private final Statement mStmt;
  private final PlsqlBlock mBlock;
  private final String mOriginalSql;
  private final Connection mConn;
  private final Connection mConnProxy;
  private Object mProxy;
  private boolean mClosed;
  private boolean mWasNull;
  /** The table of an updatable query, whose result sets delete rows by their row id. */
  private String mUpdatableTable;

  private StatementHandler(Statement stmt, PlsqlBlock block, String originalSql, Connection conn,
                           Connection connProxy)
  {
    mStmt = stmt;
    mBlock = block;
    mOriginalSql = originalSql;
    mConn = conn;
    mConnProxy = connProxy;
  }

  static Object wrap(Statement stmt, String originalSql, Connection conn, Connection connProxy,
                     String updatableTable)
  {
    StatementHandler h = new StatementHandler(stmt, null, originalSql, conn, connProxy);
    h.mUpdatableTable = updatableTable;
    return make(h);
  }

  static Object wrapBlock(PlsqlBlock block, Connection conn, Connection connProxy)
  {
    return make(new StatementHandler(null, block, block.getSql(), conn, connProxy));
  }

  private static Object make(StatementHandler h)
  {
    h.mProxy = Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
                                      new Class[] { OracleCallableStatement.class }, h);
    return h.mProxy;
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
  {
    try
    {
      return invokeStatement(proxy, method, args);
    }
    catch (SQLException e)
    {
      throw vendorError(e);
    }
  }

  /**
   * The error as the vendor's driver reports it where callers read its text: a unique-key
   * violation (SQL state 23505) becomes "ORA-00001: unique constraint (...) violated", with the
   * embedded database's error as its cause.
   */
  static SQLException vendorError(SQLException e)
  {
    if (!"23505".equals(e.getSQLState()))
      return e;
    String detail = e.getMessage();
    int quote = detail == null ? -1 : detail.indexOf('"');
    int close = quote < 0 ? -1 : detail.indexOf('"', quote + 1);
    String constraint = close < 0 ? "" : detail.substring(quote + 1, close);
    if (constraint.indexOf(" ON ") > 0)
      constraint = constraint.substring(0, constraint.indexOf(" ON "));
    return new SQLException("ORA-00001: unique constraint (" + constraint + ") violated", "23000",
                            1, e);
  }

  private Object invokeStatement(Object proxy, Method method, Object[] args) throws Throwable
  {
    String name = method.getName();
    if (name.equals("getOriginalSql"))
      return mOriginalSql;
    if (name.equals("getConnection"))
      return mConnProxy;
    Object self = ConnectionHandler.aboutItself(proxy, name, args);
    if (self != ConnectionHandler.NOT_ABOUT_ITSELF)
      return self;
    if (name.equals("toString"))
      return "OracleStatement(" + mOriginalSql + ")";
    if (mBlock != null)
      return invokeBlock(name, method, args);

    if (name.equals("setCLOB"))
    {
      ((java.sql.PreparedStatement)mStmt).setClob(((Integer)args[0]).intValue(),
                                                   args[1] == null ? null : ((CLOB)args[1]).getClob());
      return null;
    }
    // The scale and maximum length of this four-argument form are dropped here, unlike the
    // vendor's driver, which applies them.
    if (name.equals("registerOutParameter") && args.length == 4)
    {
      ((java.sql.CallableStatement)mStmt).registerOutParameter(((Integer)args[0]).intValue(),
                                                                ((Integer)args[1]).intValue());
      return null;
    }
    if (name.equals("getCLOB"))
    {
      Clob clob = ((java.sql.CallableStatement)mStmt).getClob(((Integer)args[0]).intValue());
      return clob == null ? null : new CLOB(clob);
    }
    if (args != null && args.length > 0 && args[0] instanceof String
        && (name.equals("execute") || name.equals("executeQuery") || name.equals("executeUpdate")
            || name.equals("executeLargeUpdate") || name.equals("addBatch")))
    {
      String sql = (String)args[0];
      if (PlsqlBlock.isBlock(sql))
      {
        if (!name.equals("execute") && !name.equals("executeUpdate"))
          throw new SQLException("Not a query: " + sql);
        new PlsqlBlock(sql).execute(mConn);
        return name.equals("execute") ? (Object)Boolean.FALSE : (Object)Integer.valueOf(0);
      }
      args = args.clone();
      args[0] = SqlText.toJdbc(sql, null);
    }
    Object result = ConnectionHandler.forward(mStmt, method, args);
    if (result instanceof ResultSet)
      return ResultSetHandler.wrap((ResultSet)result, mProxy, mConn, mUpdatableTable);
    return result;
  }

  private Object invokeBlock(String name, Method method, Object[] args) throws SQLException
  {
    if (name.equals("close"))
    {
      mClosed = true;
      return null;
    }
    if (name.equals("isClosed"))
      return Boolean.valueOf(mClosed);
    if (mClosed)
      throw new SQLException("Statement is closed");
    Class[] types = method.getParameterTypes();
    boolean indexed = types.length > 0 && types[0] == int.class;
    if (name.equals("setNull") && indexed)
    {
      mBlock.setIn(((Integer)args[0]).intValue(), null);
      return null;
    }
    if (name.startsWith("set") && indexed && types.length >= 2)
    {
      mBlock.setIn(((Integer)args[0]).intValue(), args[1]);
      return null;
    }
    if (name.equals("registerOutParameter") && indexed)
    {
      // Only the fourth argument, the maximum length, is passed on; the scale in the third is
      // ignored, unlike the vendor's driver.
      int size = args.length == 4 ? ((Integer)args[3]).intValue() : 0;
      mBlock.registerOut(((Integer)args[0]).intValue(), ((Integer)args[1]).intValue(), size);
      return null;
    }
    if (name.equals("clearParameters"))
    {
      mBlock.clearParameters();
      return null;
    }
    if ((name.equals("execute") || name.equals("executeUpdate")) && types.length == 0)
    {
      mBlock.execute(mConn);
      return name.equals("execute") ? (Object)Boolean.FALSE : (Object)Integer.valueOf(0);
    }
    if (name.equals("wasNull"))
      return Boolean.valueOf(mWasNull);
    if (name.startsWith("get") && indexed && types.length == 1)
      return outValue(name, ((Integer)args[0]).intValue());
    if (name.equals("getUpdateCount"))
      return Integer.valueOf(-1);
    if (name.equals("getMoreResults"))
      return Boolean.FALSE;
    if (name.equals("getResultSet") || name.equals("getWarnings"))
      return null;
    // For a block these settings are accepted and dropped, while the vendor's driver applies them.
    if (name.equals("clearWarnings") || name.equals("setFetchSize")
        || name.equals("setQueryTimeout") || name.equals("setEscapeProcessing"))
      return null;
    throw new SQLFeatureNotSupportedException(name + " on a PL/SQL block");
  }

  private Object outValue(String getter, int index) throws SQLException
  {
    Object value = mBlock.getOut(index);
    mWasNull = value == null;
    if (getter.equals("getObject") || getter.equals("getCLOB") || getter.equals("getClob"))
      return value;
    if (getter.equals("getString"))
      return PlsqlBlock.asString(value);
    if (getter.equals("getBoolean"))
      return Boolean.valueOf(value instanceof Boolean ? ((Boolean)value).booleanValue()
                             : value != null && toNumber(value).signum() != 0);
    BigDecimal number = value == null ? BigDecimal.ZERO : toNumber(value);
    if (getter.equals("getInt"))
      return Integer.valueOf(number.intValue());
    if (getter.equals("getLong"))
      return Long.valueOf(number.longValue());
    if (getter.equals("getDouble"))
      return Double.valueOf(number.doubleValue());
    if (getter.equals("getBigDecimal"))
      return value == null ? null : number;
    throw new SQLFeatureNotSupportedException(getter + " on a PL/SQL block");
  }

  private static BigDecimal toNumber(Object value) throws SQLException
  {
    if (value instanceof Boolean)
      return ((Boolean)value).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
    try
    {
      return new BigDecimal(PlsqlBlock.asString(value).trim());
    }
    catch (NumberFormatException e)
    {
      throw new SQLException("Not a number: " + value);
    }
  }
}
