/*
 * Stand-in for the vendor JDBC driver. There is no database server here: the URL
 * jdbc:oracle:thin:@<anything> opens the database named by the system property xdo.jdbc.url (an
 * embedded H2 database in its Oracle mode, e.g. jdbc:h2:./xdodemo;MODE=Oracle), whatever host the
 * URL names. The connection, statements and result sets handed out implement the driver's own
 * types (OracleConnection, OracleCallableStatement, OracleResultSet, ...), turn ":name" and ":1"
 * binds into "?", and carry out anonymous procedural blocks (see PlsqlBlock).
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver
{
  /** The URLs this driver takes. */
  public static final String URL_PREFIX = "jdbc:oracle:thin:@";
  /** The system property naming the database that stands in for the server. */
  public static final String TARGET_PROPERTY = "xdo.jdbc.url";

  static
  {
    try
    {
      DriverManager.registerDriver(new OracleDriver());
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(URL_PREFIX);
  }

  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    String target = System.getProperty(TARGET_PROPERTY);
    if (target == null || target.trim().length() == 0)
      throw new SQLException("No database for " + url + ": set the system property "
                             + TARGET_PROPERTY + " (for example jdbc:h2:./xdodemo;MODE=Oracle)");
    Connection conn = DriverManager.getConnection(target.trim(), info == null ? new Properties() : info);
    if ("H2".equals(conn.getMetaData().getDatabaseProductName()))
    {
      // the vendor database lets VALUE name a column (XDO_TRANS_UNIT_VALUES.VALUE)
      Statement s = conn.createStatement();
      try
      {
        s.execute("SET NON_KEYWORDS VALUE");
      }
      finally
      {
        s.close();
      }
    }
    return ConnectionHandler.wrap(conn);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return 1;
  }

  public int getMinorVersion()
  {
    return 0;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException("no logger");
  }
}
