/*
 * Stand-in for the enterprise-suite host page framework: the
 * transaction of an application module over an application context: its
 * connection is the context's.
 */
package oracle.apps.fnd.framework.server;

import java.sql.Connection;
import java.util.Hashtable;

import oracle.apps.fnd.common.AppsContext;
import oracle.jbo.server.DBTransactionImpl;

public class OADBTransactionImpl extends DBTransactionImpl implements OADBTransaction
{
  private final AppsContext mContext;
  private final Hashtable mValues = new Hashtable();

  public OADBTransactionImpl(AppsContext context)
  {
    mContext = context;
  }

  public AppsContext getAppsContext()
  {
    return mContext;
  }

  public Connection getJdbcConnection()
  {
    return mContext.getJDBCConnection();
  }

  public Object getValue(String name)
  {
    return mValues.get(name);
  }

  /** A null value removes the name. */
  public void putValue(String name, Object value)
  {
    if (value == null)
    {
      mValues.remove(name);
    }
    else
    {
      mValues.put(name, value);
    }
  }
}
