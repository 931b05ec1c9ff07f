/*
 * Stand-in for the enterprise-suite host business-component runtime: a row or
 * entity change that its transaction writes when it commits.
 */
package oracle.jbo.server;

import java.sql.SQLException;

interface PendingChange
{
  void post(DBTransactionImpl transaction) throws SQLException;
}
