/*
 * Stand-in for the enterprise-suite host's request submission. A submitted
 * request is a new pending row of FND_CONCURRENT_REQUESTS (REQUEST_ID,
 * PROGRAM_APPLICATION_ID, CONCURRENT_PROGRAM_NAME, DESCRIPTION, PHASE_CODE
 * 'P', STATUS_CODE 'I', ARGUMENT_TEXT with the arguments joined by ", ");
 * the caller commits.
 */
package oracle.apps.fnd.cp.request;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class ConcurrentRequest
{
  private final Connection mConn;

  public ConcurrentRequest(Connection conn)
  {
    mConn = conn;
  }

  /**
   * @return the new request's id
   * @throws RequestSubmissionException when the application is unknown or
   *         the row cannot be written
   */
  public int submitRequest(String application, String program, String description, String startTime,
                           boolean subRequest, Vector arguments) throws RequestSubmissionException
  {
    try
    {
      int appId;
      try (PreparedStatement ps = mConn.prepareStatement(
             "SELECT APPLICATION_ID FROM FND_APPLICATION WHERE APPLICATION_SHORT_NAME = ?"))
      {
        ps.setString(1, application);
        try (ResultSet rs = ps.executeQuery())
        {
          if (!rs.next())
          {
            throw new RequestSubmissionException("Unknown application " + application);
          }
          appId = rs.getInt(1);
        }
      }
      int id;
      try (PreparedStatement ps = mConn.prepareStatement(
             "SELECT COALESCE(MAX(REQUEST_ID), 0) + 1 FROM FND_CONCURRENT_REQUESTS");
           ResultSet rs = ps.executeQuery())
      {
        rs.next();
        id = rs.getInt(1);
      }
      StringBuffer args = new StringBuffer();
      for (int i = 0; arguments != null && i < arguments.size(); i++)
      {
        args.append(i > 0 ? ", " : "").append(arguments.elementAt(i));
      }
      try (PreparedStatement ps = mConn.prepareStatement(
             "INSERT INTO FND_CONCURRENT_REQUESTS (REQUEST_ID, PROGRAM_APPLICATION_ID,"
             + " CONCURRENT_PROGRAM_NAME, DESCRIPTION, PHASE_CODE, STATUS_CODE, ARGUMENT_TEXT)"
             + " VALUES (?, ?, ?, ?, 'P', 'I', ?)"))
      {
        ps.setInt(1, id);
        ps.setInt(2, appId);
        ps.setString(3, program);
        ps.setString(4, description);
        ps.setString(5, args.toString());
        ps.executeUpdate();
      }
      return id;
    }
    catch (SQLException e)
    {
      throw new RequestSubmissionException("Cannot submit " + application + "/" + program + ": "
                                           + e.getMessage(), e);
    }
  }
}
