/*
 * Stand-in for the vendor JDBC driver's prepared statement type (see OracleDriver in this
 * package).
 */
package oracle.jdbc.driver;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.CLOB;

public interface OraclePreparedStatement extends OracleStatement, PreparedStatement
{
  /** Binds a CLOB. */
  void setCLOB(int index, CLOB value) throws SQLException;
}
