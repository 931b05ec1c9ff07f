/*
 * Stand-in for the vendor JDBC driver's connection type (see oracle.jdbc.driver.OracleDriver):
 * the connections that the stand-in driver hands out implement it, so the project's casts hold.
 */
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface OracleConnection extends Connection
{
  /**
   * Sets the number of rows fetched per round trip for the statements made afterwards from this
   * connection (given to them as their fetch size).
   */
  void setDefaultRowPrefetch(int rows) throws SQLException;
}
