/*
 * Stand-in for the enterprise-suite host's application context. It is made
 * from a small properties file (this stand-in's own "dbc" format) or from an
 * open connection, and answers the questions the code asks of the host:
 * connection, user, language and application ids.
 *
 * The dbc file's keys:
 *   jdbc.connect    the detail after jdbc:oracle:thin:@ (handed to the JDBC stand-in,
 *                   which opens the database named by -Dxdo.jdbc.url)
 *   jdbc.user, jdbc.password
 *   user.id, login.id, resp.id      (kept in the environment store as USER_ID, LOGIN_ID, RESP_ID)
 *   language        the session's language code (default US)
 *   nls.language    the session's NLS language name (default AMERICAN)
 *   log.level       the lowest level the context's log writes (1 to 6, default 4)
 *   profile.NAME, env.NAME, pref.NAME   profile options, environment and preference values
 */
package oracle.apps.fnd.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class AppsContext extends Context
{
  private String mLangCode = "US";
  private String mNlsLanguage = "AMERICAN";
  private String mDbcFile;
  private final Hashtable mAppsById = new Hashtable();
  private final Hashtable mAppsByName = new Hashtable();

  /**
   * Makes a context from a dbc file.
   * @throws IllegalArgumentException when the file cannot be read
   */
  public AppsContext(String dbcFile)
  {
    Properties p = new Properties();
    if (dbcFile == null)
    {
      throw new IllegalArgumentException("No dbc file given");
    }
    try (InputStream in = new FileInputStream(dbcFile))
    {
      p.load(in);
    }
    catch (IOException e)
    {
      throw new IllegalArgumentException("Cannot read dbc file " + dbcFile + ": " + e.getMessage(), e);
    }
    mDbcFile = dbcFile;
    init(p);
  }

  /** Makes a context that works on a connection opened by the caller. */
  public AppsContext(Connection conn)
  {
    mGivenConnection = conn;
    init(new Properties());
  }

  /** Makes a context from dbc properties already loaded. */
  protected AppsContext(Properties dbc)
  {
    init(dbc);
  }

  private void init(Properties p)
  {
    if (p.getProperty("jdbc.connect") != null)
    {
      mJdbcUrl = "jdbc:oracle:thin:@" + p.getProperty("jdbc.connect");
    }
    mJdbcUser = p.getProperty("jdbc.user");
    mJdbcPassword = p.getProperty("jdbc.password");
    mLangCode = p.getProperty("language", mLangCode);
    mNlsLanguage = p.getProperty("nls.language", mNlsLanguage);
    if (p.getProperty("log.level") != null)
    {
      mLogLevel = Integer.parseInt(p.getProperty("log.level").trim());
    }
    getEnvStore().setEnv("USER_ID", p.getProperty("user.id", "-1"));
    getEnvStore().setEnv("LOGIN_ID", p.getProperty("login.id", "-1"));
    getEnvStore().setEnv("RESP_ID", p.getProperty("resp.id", "-1"));
    for (Enumeration e = p.propertyNames(); e.hasMoreElements(); )
    {
      String key = (String) e.nextElement();
      String value = p.getProperty(key);
      if (key.startsWith("profile."))
      {
        getProfileStore().setProfile(key.substring(8), value);
      }
      else if (key.startsWith("env."))
      {
        getEnvStore().setEnv(key.substring(4), value);
      }
      else if (key.startsWith("pref."))
      {
        getPreferenceStore().setPreference(key.substring(5), value);
      }
    }
  }

  /** @return the dbc file the context was made from, or null. */
  public String getDbcFileName()
  {
    return mDbcFile;
  }

  public String getCurrLangCode()
  {
    return mLangCode;
  }

  public String getNLSLanguage()
  {
    return mNlsLanguage;
  }

  /**
   * @return the language code of an NLS language name (FND_LANGUAGES), or
   *         null when it is unknown
   */
  public String getLangCode(String nlsLanguage)
  {
    if (nlsLanguage == null)
    {
      return null;
    }
    String[] row = queryRow("SELECT LANGUAGE_CODE FROM FND_LANGUAGES WHERE NLS_LANGUAGE = ?",
                            nlsLanguage.toUpperCase(), 1);
    return row == null ? null : row[0];
  }

  /** @return the application's id, or -1 when there is no such application. */
  public int getAppId(String shortName)
  {
    AppInfo info = getAppInfo(shortName);
    return info == null ? -1 : info.getId();
  }

  /** @return the application with this id (FND_APPLICATION), or null. */
  public AppInfo getAppInfo(int id)
  {
    AppInfo info = (AppInfo) mAppsById.get(Integer.valueOf(id));
    if (info == null)
    {
      info = remember(queryRow("SELECT APPLICATION_ID, APPLICATION_SHORT_NAME FROM FND_APPLICATION"
                               + " WHERE APPLICATION_ID = ?", Integer.valueOf(id), 2));
    }
    return info;
  }

  /** @return the application with this short name (FND_APPLICATION), or null. */
  public AppInfo getAppInfo(String shortName)
  {
    if (shortName == null)
    {
      return null;
    }
    AppInfo info = (AppInfo) mAppsByName.get(shortName);
    if (info == null)
    {
      info = remember(queryRow("SELECT APPLICATION_ID, APPLICATION_SHORT_NAME FROM FND_APPLICATION"
                               + " WHERE APPLICATION_SHORT_NAME = ?", shortName, 2));
    }
    return info;
  }

  private AppInfo remember(String[] row)
  {
    if (row == null)
    {
      return null;
    }
    AppInfo info = new AppInfo(Integer.parseInt(row[0]), row[1]);
    mAppsById.put(Integer.valueOf(info.getId()), info);
    mAppsByName.put(info.getShortName(), info);
    return info;
  }

  /** Runs a one-parameter query on the session's connection; null when no row or on error. */
  private String[] queryRow(String sql, Object param, int columns)
  {
    Connection conn = getJDBCConnection();
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      ps.setObject(1, param);
      try (ResultSet rs = ps.executeQuery())
      {
        if (!rs.next())
        {
          return null;
        }
        String[] row = new String[columns];
        for (int i = 0; i < columns; i++)
        {
          row[i] = rs.getString(i + 1);
        }
        return row;
      }
    }
    catch (SQLException e)
    {
      getLog().write(this, sql + ": " + e.getMessage(), Log.EXCEPTION);
      return null;
    }
  }
}
