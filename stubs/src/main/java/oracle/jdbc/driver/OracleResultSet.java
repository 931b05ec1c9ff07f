/*
 * Stand-in for the vendor JDBC driver's result set type under its older package (see
 * OracleDriver in this package).
 */
package oracle.jdbc.driver;

public interface OracleResultSet extends oracle.jdbc.OracleResultSet
{
}
