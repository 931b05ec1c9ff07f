/*
 * Stand-in for the host's loader package FND_LOAD_UTIL, registered in the embedded database as
 * FND_LOAD_UTIL.OWNER_ID and FND_LOAD_UTIL.UPLOAD_TEST (see src/main/resources/sql/xdo_schema.sql).
 */
package dbpkg;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class FndLoadUtil
{
  /** The user id of an owner name (FND_USER.USER_NAME, any case); -1 for an unknown owner. */
  public static int ownerId(Connection conn, String owner) throws SQLException
  {
    if (owner == null)
      return -1;
    List rows = XdoTemplatesPkg.query(conn, "SELECT USER_ID FROM FND_USER WHERE USER_NAME = ?",
                                      new Object[] { owner.toUpperCase() });
    return rows.isEmpty() ? -1 : ((Number)rows.get(0)).intValue();
  }

  /**
   * Tells whether data loaded from a file may overwrite a row of the database. It may when the
   * custom mode is FORCE, when there is no row (no owner), or when the file and the row have the
   * same owner and the file is not older than the row. A row changed by another owner is kept.
   * The arguments are in the order of the named call p_file_id, p_file_lud, p_db_id, p_db_lud,
   * p_custom_mode.
   */
  public static boolean uploadTest(Connection conn, Integer fileId, Timestamp fileLud,
                                   Integer dbId, Timestamp dbLud, String customMode)
  {
    if ("FORCE".equalsIgnoreCase(customMode) || dbId == null)
      return true;
    if (fileId == null || fileId.intValue() != dbId.intValue())
      return false;
    return dbLud == null || fileLud == null || !fileLud.before(dbLud);
  }
}
