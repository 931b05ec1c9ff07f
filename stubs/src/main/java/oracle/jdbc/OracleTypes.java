/*
 * Stand-in for the vendor JDBC driver's type codes: the ones the project names, equal to the
 * java.sql.Types codes of the same name.
 */
package oracle.jdbc;

import java.sql.Types;

public class OracleTypes
{
  public static final int VARCHAR = Types.VARCHAR;
  public static final int INTEGER = Types.INTEGER;
  public static final int CLOB = Types.CLOB;
  public static final int BLOB = Types.BLOB;
}
