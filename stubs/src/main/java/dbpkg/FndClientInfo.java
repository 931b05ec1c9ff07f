/*
 * Stand-in for the host's session package FND_CLIENT_INFO, registered in the embedded database
 * as FND_CLIENT_INFO.SET_ORG_CONTEXT (see src/main/resources/sql/xdo_schema.sql). The operating
 * unit of the session is kept in the session variable @"FND_CLIENT_INFO.ORG_ID", as the block
 * stand-in keeps package variables, for the rest of the session.
 */
package dbpkg;

import java.sql.Connection;
import java.sql.SQLException;

public class FndClientInfo
{
  /** Sets the session's operating unit (organization id). */
  public static void setOrgContext(Connection conn, String orgId) throws SQLException
  {
    XdoTemplatesPkg.update(conn, "SET @\"FND_CLIENT_INFO.ORG_ID\" = ?", new Object[] { orgId });
  }
}
