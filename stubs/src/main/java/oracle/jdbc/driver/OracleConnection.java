/*
 * Stand-in for the vendor JDBC driver's connection type under its older package; the connections
 * of the stand-in driver (OracleDriver in this package) implement it.
 */
package oracle.jdbc.driver;

public interface OracleConnection extends oracle.jdbc.OracleConnection
{
}
