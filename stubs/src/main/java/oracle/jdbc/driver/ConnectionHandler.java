/*
 * Part of the stand-in for the vendor JDBC driver (see OracleDriver): makes a connection of the
 * embedded database look like the vendor's. Statements are prepared with their binds turned into
 * "?", and anonymous blocks given to prepareCall are carried out by PlsqlBlock. An updatable
 * query of one table is run with its row ids, for deleteRow (see UpdatableQuery).
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

class ConnectionHandler implements InvocationHandler
{
  private final Connection mConn;
  private Connection mProxy;
  private int mPrefetch;

  private ConnectionHandler(Connection conn)
  {
    mConn = conn;
  }

  static Connection wrap(Connection conn)
  {
    ConnectionHandler h = new ConnectionHandler(conn);
    h.mProxy = (Connection)Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
                                                  new Class[] { OracleConnection.class }, h);
    return h.mProxy;
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
  {
    String name = method.getName();
    if (name.equals("setDefaultRowPrefetch"))
    {
      mPrefetch = ((Integer)args[0]).intValue();
      return null;
    }
    Object self = aboutItself(proxy, name, args);
    if (self != NOT_ABOUT_ITSELF)
      return self;
    if (name.equals("toString"))
      return "OracleConnection(" + mConn + ")";
    if (name.equals("prepareCall") && PlsqlBlock.isBlock((String)args[0]))
      return StatementHandler.wrapBlock(new PlsqlBlock((String)args[0]), mConn, mProxy);
    if (name.equals("prepareStatement") || name.equals("prepareCall"))
    {
      String original = (String)args[0];
      Object[] jdbcArgs = args.clone();
      jdbcArgs[0] = SqlText.toJdbc(original, null);
      String table = null;
      if (args.length >= 3 && args[2] instanceof Integer
          && ((Integer)args[2]).intValue() == ResultSet.CONCUR_UPDATABLE)
      {
        // The vendor's updatable cursor finds its rows by row id; here the query also selects
        // the embedded database's _ROWID_ (as its last column) and deleteRow deletes by it.
        table = UpdatableQuery.singleTable((String)jdbcArgs[0]);
        if (table != null)
        {
          jdbcArgs[0] = UpdatableQuery.withRowId((String)jdbcArgs[0]);
          jdbcArgs[2] = Integer.valueOf(ResultSet.CONCUR_READ_ONLY);
        }
      }
      return wrapStatement((Statement)forward(mConn, method, jdbcArgs), original, table);
    }
    if (name.equals("createStatement"))
      return wrapStatement((Statement)forward(mConn, method, args), null, null);
    return forward(mConn, method, args);
  }

  private Object wrapStatement(Statement stmt, String original, String updatableTable)
    throws Exception
  {
    if (mPrefetch > 0)
      stmt.setFetchSize(mPrefetch);
    return StatementHandler.wrap(stmt, original, mConn, mProxy, updatableTable);
  }

  /** Marks a call that aboutItself leaves to the handler. */
  static final Object NOT_ABOUT_ITSELF = new Object();

  /**
   * What each of the driver's proxies answers about itself: unwrap and isWrapperFor for the types
   * it implements, equals and hashCode by identity. NOT_ABOUT_ITSELF for any other call.
   */
  static Object aboutItself(Object proxy, String name, Object[] args)
  {
    if (name.equals("unwrap") && ((Class)args[0]).isInstance(proxy))
      return proxy;
    if (name.equals("isWrapperFor") && ((Class)args[0]).isInstance(proxy))
      return Boolean.TRUE;
    if (name.equals("equals"))
      return Boolean.valueOf(proxy == args[0]);
    if (name.equals("hashCode"))
      return Integer.valueOf(System.identityHashCode(proxy));
    return NOT_ABOUT_ITSELF;
  }

  /** Calls the method on the wrapped object, throwing what the method throws. */
  static Object forward(Object target, Method method, Object[] args) throws Throwable
  {
    try
    {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e)
    {
      throw e.getCause();
    }
  }
}
