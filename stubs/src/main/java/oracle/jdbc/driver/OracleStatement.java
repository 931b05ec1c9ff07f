/*
 * Stand-in for the vendor JDBC driver's statement type (see OracleDriver in this package).
 */
package oracle.jdbc.driver;

import java.sql.SQLException;
import java.sql.Statement;

public interface OracleStatement extends Statement
{
  /** The SQL text as the caller gave it, before the driver turned its binds into "?". */
  String getOriginalSql() throws SQLException;
}
