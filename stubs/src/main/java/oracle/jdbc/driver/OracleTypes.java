/*
 * Stand-in for the vendor JDBC driver's type codes under their older package; the same codes as
 * oracle.jdbc.OracleTypes.
 */
package oracle.jdbc.driver;

public class OracleTypes extends oracle.jdbc.OracleTypes
{
}
