/*
 * Stand-in for the enterprise-suite host page framework: the server
 * side of a page transaction, with its JDBC connection.
 */
package oracle.apps.fnd.framework.server;

import java.sql.Connection;

public interface OADBTransaction extends oracle.apps.fnd.framework.OADBTransaction
{
  Connection getJdbcConnection();
}
