/*
 * Stand-in for the vendor JDBC driver's result set type (see oracle.jdbc.driver.OracleDriver):
 * BLOB columns as oracle.sql.BLOB.
 */
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.BLOB;

public interface OracleResultSet extends ResultSet
{
  /** The BLOB in a column of the current row, or null when it is SQL NULL. */
  BLOB getBLOB(int columnIndex) throws SQLException;

  /** The BLOB in a named column of the current row, or null when it is SQL NULL. */
  BLOB getBLOB(String columnName) throws SQLException;
}
