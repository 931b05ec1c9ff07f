/*
 * Stand-in for the vendor JDBC driver's callable statement type under its older package (see
 * OracleDriver in this package): both a callable and a prepared statement of the driver.
 */
package oracle.jdbc.driver;

public interface OracleCallableStatement
  extends oracle.jdbc.OracleCallableStatement, OraclePreparedStatement
{
}
