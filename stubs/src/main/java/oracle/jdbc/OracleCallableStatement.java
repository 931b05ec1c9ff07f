/*
 * Stand-in for the vendor JDBC driver's callable statement type (see
 * oracle.jdbc.driver.OracleDriver): out-binds with a maximum size, and CLOB results.
 */
package oracle.jdbc;

import java.sql.CallableStatement;
import java.sql.SQLException;

import oracle.sql.CLOB;

public interface OracleCallableStatement extends CallableStatement
{
  /**
   * Registers an out-bind of a JDBC type with a scale and a maximum length; a value longer than
   * maxLength is cut to it.
   */
  void registerOutParameter(int index, int sqlType, int scale, int maxLength) throws SQLException;

  /** The CLOB value of an out-bind, or null. */
  CLOB getCLOB(int index) throws SQLException;
}
