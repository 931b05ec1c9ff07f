/*
 * Stand-in for the vendor JDBC driver under its short name; it is the driver of
 * oracle.jdbc.driver.OracleDriver (an embedded H2 database in place of the server).
 */
package oracle.jdbc;

public class OracleDriver extends oracle.jdbc.driver.OracleDriver
{
}
