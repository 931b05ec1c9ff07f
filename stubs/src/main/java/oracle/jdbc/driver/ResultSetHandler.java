/*
 * Part of the stand-in for the vendor JDBC driver (see OracleDriver): a result set of the
 * embedded database seen as the driver's (BLOB columns as oracle.sql.BLOB). Its metadata reports a
 * TIMESTAMP(0) column as DATE: the embedded database's Oracle mode stores the vendor's DATE type
 * (a date with time to the second) that way. A whole number in a NUMBER column comes back in
 * plain digits. A result set of an updatable query of one table deletes its current row by the
 * row id its query selected last (see UpdatableQuery).
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import oracle.sql.BLOB;

class ResultSetHandler implements InvocationHandler
{
  private final Object mTarget;
  private final Object mStatement;
  private Connection mConn;
  private String mUpdatableTable;

  private ResultSetHandler(Object target, Object statement)
  {
    mTarget = target;
    mStatement = statement;
  }

  static ResultSet wrap(ResultSet rs, Object statement)
  {
    return wrap(rs, statement, null, null);
  }

  /**
   * A result set of an updatable query of table updatableTable (null for others), whose last
   * column is the row id that deleteRow deletes by.
   */
  static ResultSet wrap(ResultSet rs, Object statement, Connection conn, String updatableTable)
  {
    ResultSetHandler h = new ResultSetHandler(rs, statement);
    h.mConn = conn;
    h.mUpdatableTable = updatableTable;
    return (ResultSet)Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
                                             new Class[] { OracleResultSet.class }, h);
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
  {
    String name = method.getName();
    if (mTarget instanceof ResultSetMetaData)
      return invokeMetaData(method, args);
    if (name.equals("deleteRow") && mUpdatableTable != null)
    {
      ResultSet rs = (ResultSet)mTarget;
      PreparedStatement ps = mConn.prepareStatement("DELETE FROM " + mUpdatableTable
                                                    + " WHERE _ROWID_ = ?");
      try
      {
        ps.setObject(1, rs.getObject(rs.getMetaData().getColumnCount()));
        ps.executeUpdate();
      }
      finally
      {
        ps.close();
      }
      return null;
    }
    if (name.equals("getBLOB"))
    {
      ResultSet rs = (ResultSet)mTarget;
      Blob blob = args[0] instanceof String ? rs.getBlob((String)args[0])
                                            : rs.getBlob(((Integer)args[0]).intValue());
      return blob == null ? null : new BLOB(blob);
    }
    if ((name.equals("getString") || name.equals("getObject") || name.equals("getBigDecimal"))
        && args.length == 1)
    {
      // the embedded database keeps a NUMBER without precision as a decimal float (800 as 8E+2);
      // the vendor's driver gives its plain digits
      ResultSet rs = (ResultSet)mTarget;
      Object value = args[0] instanceof String ? rs.getObject((String)args[0])
                                               : rs.getObject(((Integer)args[0]).intValue());
      if (value instanceof BigDecimal && ((BigDecimal)value).scale() < 0)
      {
        BigDecimal plain = ((BigDecimal)value).setScale(0);
        return name.equals("getString") ? (Object)plain.toPlainString() : (Object)plain;
      }
    }
    if (name.equals("getStatement"))
      return mStatement;
    if (name.equals("getMetaData"))
      return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
                                    new Class[] { ResultSetMetaData.class },
                                    new ResultSetHandler(ConnectionHandler.forward(mTarget, method,
                                                                                   args), null));
    Object self = ConnectionHandler.aboutItself(proxy, name, args);
    if (self != ConnectionHandler.NOT_ABOUT_ITSELF)
      return self;
    return ConnectionHandler.forward(mTarget, method, args);
  }

  private Object invokeMetaData(Method method, Object[] args) throws Throwable
  {
    String name = method.getName();
    if (name.equals("getColumnType") || name.equals("getColumnTypeName"))
    {
      ResultSetMetaData md = (ResultSetMetaData)mTarget;
      int column = ((Integer)args[0]).intValue();
      if (md.getColumnType(column) == Types.TIMESTAMP && md.getScale(column) == 0)
        return name.equals("getColumnType") ? (Object)Integer.valueOf(Types.DATE) : (Object)"DATE";
    }
    return ConnectionHandler.forward(mTarget, method, args);
  }
}
