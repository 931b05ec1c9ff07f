/*
 * Stand-in for the host's concurrent-processing package FND_CONCURRENT, registered in the
 * embedded database as FND_CONCURRENT.WAIT_FOR_REQUEST (see src/main/resources/sql/xdo_schema.sql).
 */
package dbpkg;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class FndConcurrent
{
  /**
   * Waits until the request's row in FND_CONCURRENT_REQUESTS reaches phase C (completed),
   * looking every interval seconds, for at most maxWait seconds.
   * The phase, status, dev-phase, dev-status and message arguments are the routine's out
   * arguments; the block stand-in hands them no values back, so they are ignored here.
   * @return true when the request completed in time; false when it did not or does not exist
   */
  public static boolean waitForRequest(Connection conn, Integer requestId, Integer interval,
                                       Integer maxWait, String phase, String status,
                                       String devPhase, String devStatus, String message)
    throws SQLException
  {
    long wait = interval == null || interval.intValue() <= 0 ? 1000L : interval.intValue() * 1000L;
    long deadline = System.currentTimeMillis() + (maxWait == null ? 0L : maxWait.intValue() * 1000L);
    while (true)
    {
      List rows = XdoTemplatesPkg.query(conn,
        "SELECT PHASE_CODE FROM FND_CONCURRENT_REQUESTS WHERE REQUEST_ID = ?",
        new Object[] { requestId });
      if (rows.isEmpty())
        return false;
      if ("C".equals(rows.get(0)))
        return true;
      long left = deadline - System.currentTimeMillis();
      if (left <= 0)
        return false;
      try
      {
        Thread.sleep(Math.min(wait, left));
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        return false;
      }
    }
  }
}
