/*
 * Stand-in for the enterprise-suite host's base context: it keeps the
 * JDBC connection, the log and the environment, profile and preference
 * stores of one session. Connections come from a small pool per URL and
 * user, so that a released connection is used again by the next request.
 */
package oracle.apps.fnd.common;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;

import oracle.jdbc.OracleDriver;

public class Context
{
  /** Idle pooled connections, by "url user". */
  private static final Map sPool = new HashMap();

  protected String mJdbcUrl;
  protected String mJdbcUser;
  protected String mJdbcPassword;
  /** A connection handed in by the caller: it is never pooled nor closed here. */
  protected Connection mGivenConnection;
  private Connection mConnection;

  private final EnvStore mEnvStore = new EnvStore();
  private final ProfileStore mProfileStore = new ProfileStore();
  private final PreferenceStore mPreferenceStore = new PreferenceStore();
  protected int mLogLevel = Log.EXCEPTION;
  private Log mLog;

  /**
   * @return the session's connection; the same one until it is released.
   * @throws IllegalStateException when the database cannot be reached
   */
  public Connection getJDBCConnection()
  {
    if (mGivenConnection != null)
    {
      return mGivenConnection;
    }
    try
    {
      if (mConnection != null && !mConnection.isClosed())
      {
        return mConnection;
      }
      mConnection = takeFromPool();
      if (mConnection == null)
      {
        mConnection = openConnection();
      }
      return mConnection;
    }
    catch (SQLException e)
    {
      throw new IllegalStateException("Cannot connect to " + mJdbcUrl + ": " + e.getMessage(), e);
    }
  }

  /**
   * Hands the session's connection back to the pool. A connection inside a
   * transaction (auto-commit off) stays with the session, since its work is
   * not finished: the session's next request gets it again.
   */
  public void releaseJDBCConnection()
  {
    if (mConnection == null)
    {
      return;
    }
    try
    {
      if (mConnection.isClosed())
      {
        mConnection = null;
        return;
      }
      if (!mConnection.getAutoCommit())
      {
        return;
      }
      synchronized (sPool)
      {
        LinkedList idle = (LinkedList) sPool.get(poolKey());
        if (idle == null)
        {
          idle = new LinkedList();
          sPool.put(poolKey(), idle);
        }
        idle.addLast(mConnection);
      }
      mConnection = null;
    }
    catch (SQLException e)
    {
      getLog().write(this, "releaseJDBCConnection: " + e, Log.EXCEPTION);
    }
  }

  /** Pooled connections are shared by URL, user and the JDBC stand-in's target database. */
  private String poolKey()
  {
    return mJdbcUrl + " " + mJdbcUser + " " + System.getProperty("xdo.jdbc.url");
  }

  private Connection takeFromPool() throws SQLException
  {
    synchronized (sPool)
    {
      LinkedList idle = (LinkedList) sPool.get(poolKey());
      while (idle != null && !idle.isEmpty())
      {
        Connection c = (Connection) idle.removeFirst();
        if (!c.isClosed())
        {
          return c;
        }
      }
    }
    return null;
  }

  /** Opens a new connection through the vendor driver's class (the JDBC stand-in). */
  protected Connection openConnection() throws SQLException
  {
    if (mJdbcUrl == null)
    {
      throw new SQLException("No JDBC URL in the context");
    }
    Properties info = new Properties();
    if (mJdbcUser != null)
    {
      info.put("user", mJdbcUser);
    }
    if (mJdbcPassword != null)
    {
      info.put("password", mJdbcPassword);
    }
    return new OracleDriver().connect(mJdbcUrl, info);
  }

  public Log getLog()
  {
    if (mLog == null)
    {
      mLog = new StreamLog();
    }
    return mLog;
  }

  /** Where the context's log lines go; standard error unless a subclass says otherwise. */
  protected void writeLogLine(String line)
  {
    PrintStream err = System.err;
    err.println(line);
  }

  public EnvStore getEnvStore()
  {
    return mEnvStore;
  }

  public ProfileStore getProfileStore()
  {
    return mProfileStore;
  }

  public PreferenceStore getPreferenceStore()
  {
    return mPreferenceStore;
  }

  public int getUserId()
  {
    return envInt("USER_ID");
  }

  public int getLoginId()
  {
    return envInt("LOGIN_ID");
  }

  public int getRespId()
  {
    return envInt("RESP_ID");
  }

  private int envInt(String name)
  {
    String v = mEnvStore.getEnv(name);
    try
    {
      return v == null ? -1 : Integer.parseInt(v.trim());
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  /** The context's log: lines at or above the context's level, "[LEVEL] caller: text". */
  private class StreamLog implements Log
  {
    public void write(Object caller, String msg, int level)
    {
      if (isEnabled(level))
      {
        String who = caller == null ? "" : (caller instanceof Class ? ((Class) caller).getName()
                                             : caller.getClass().getName()) + ": ";
        writeLogLine("[" + level + "] " + who + msg);
      }
    }

    public void write(String msg, int level)
    {
      write(null, msg, level);
    }

    public void write(Object caller, Message message, int level)
    {
      write(caller, String.valueOf(message), level);
    }

    public void write(Object caller, Throwable throwable, int level)
    {
      write(caller, String.valueOf(throwable), level);
    }

    public void writeEncoded(Object caller, String msg, int level)
    {
      write(caller, msg, level);
    }

    public boolean test(Object caller, int level)
    {
      return isEnabled(level);
    }

    public boolean isEnabled(int level)
    {
      return level >= mLogLevel;
    }
  }
}
