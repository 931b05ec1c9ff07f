/*
 * Stand-in for the host's concurrent-processing package FND_CONCURRENT, registered in the
 * embedded database as FND_CONCURRENT.WAIT_FOR_REQUEST (see src/main/resources/sql/xdo_schema.sql).
 */
package dbpkg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FndConcurrent
{
  private static final String[] PHASE_CODES = { "P", "R", "C", "I" };
  private static final String[] PHASES = { "Pending", "Running", "Completed", "Inactive" };
  private static final String[] DEV_PHASES = { "PENDING", "RUNNING", "COMPLETE", "INACTIVE" };
  private static final String[] STATUS_CODES = { "I", "Q", "R", "W", "C", "G", "E", "X", "D" };
  private static final String[] STATUSES =
    { "Normal", "Standby", "Normal", "Paused", "Normal", "Warning", "Error", "Terminated", "Cancelled" };
  private static final String[] DEV_STATUSES =
    { "NORMAL", "STANDBY", "NORMAL", "PAUSED", "NORMAL", "WARNING", "ERROR", "TERMINATED", "DELETED" };

  /**
   * Waits until the request's row in FND_CONCURRENT_REQUESTS reaches phase C (completed),
   * looking every interval seconds, for at most maxWait seconds. The out arguments phase,
   * status, devPhase, devStatus and message (positions 4 to 8) are handed back through the
   * session variables @"FND_CONCURRENT.WAIT_FOR_REQUEST.4" to ".8", which the block stand-in reads
   * (PlsqlBlock): the phase and status as words (Completed / COMPLETE, Error / ERROR, ...) and the
   * request's COMPLETION_TEXT.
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
      String[] row = null;
      try (PreparedStatement ps = conn.prepareStatement("SELECT PHASE_CODE, STATUS_CODE, COMPLETION_TEXT"
                                                        + " FROM FND_CONCURRENT_REQUESTS WHERE REQUEST_ID = ?"))
      {
        ps.setObject(1, requestId);
        try (ResultSet rs = ps.executeQuery())
        {
          if (rs.next())
            row = new String[] { rs.getString(1), rs.getString(2), rs.getString(3) };
        }
      }
      if (row == null)
      {
        setOut(conn, new String[] { null, null, null, null, "No request " + requestId });
        return false;
      }
      int p = indexOf(PHASE_CODES, row[0]);
      int s = indexOf(STATUS_CODES, row[1]);
      setOut(conn, new String[] { p < 0 ? row[0] : PHASES[p], s < 0 ? row[1] : STATUSES[s],
                                  p < 0 ? row[0] : DEV_PHASES[p], s < 0 ? row[1] : DEV_STATUSES[s],
                                  row[2] });
      if ("C".equals(row[0]))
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

  private static int indexOf(String[] codes, String code)
  {
    for (int i = 0; i < codes.length; i++)
    {
      if (codes[i].equals(code))
        return i;
    }
    return -1;
  }

  /** Sets the out arguments 4 to 8. */
  private static void setOut(Connection conn, String[] values) throws SQLException
  {
    for (int i = 0; i < values.length; i++)
      XdoTemplatesPkg.update(conn, "SET @\"FND_CONCURRENT.WAIT_FOR_REQUEST." + (i + 4) + "\" = ?",
                             new Object[] { values[i] });
  }
}
