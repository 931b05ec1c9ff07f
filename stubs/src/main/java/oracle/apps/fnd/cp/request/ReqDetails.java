/*
 * Stand-in for the enterprise-suite host's request details. A request's
 * details are read from FND_CONCURRENT_REQUESTS (REQUEST_ID,
 * PROGRAM_APPLICATION_ID, CONCURRENT_PROGRAM_NAME, OUTFILE_NAME, NLS_LANGUAGE)
 * joined to FND_APPLICATION for the application's short name; the running
 * request's own details come from its CpContext.
 */
package oracle.apps.fnd.cp.request;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReqDetails
{
  private final int mRequestId;
  private ReqGeneralInfo mGeneralInfo;
  private ReqSessInfo mSessInfo;

  public ReqDetails(int requestId)
  {
    mRequestId = requestId;
  }

  ReqDetails(int requestId, ReqGeneralInfo general, ReqSessInfo sess)
  {
    mRequestId = requestId;
    mGeneralInfo = general;
    mSessInfo = sess;
  }

  /** Reads the request's row. */
  public void getDetails(Connection conn) throws ReqNotFoundException, SQLException
  {
    String sql = "SELECT r.PROGRAM_APPLICATION_ID, r.CONCURRENT_PROGRAM_NAME, r.OUTFILE_NAME,"
                 + " r.NLS_LANGUAGE, a.APPLICATION_SHORT_NAME FROM FND_CONCURRENT_REQUESTS r"
                 + " LEFT JOIN FND_APPLICATION a ON a.APPLICATION_ID = r.PROGRAM_APPLICATION_ID"
                 + " WHERE r.REQUEST_ID = ?";
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      ps.setInt(1, mRequestId);
      try (ResultSet rs = ps.executeQuery())
      {
        if (!rs.next())
        {
          throw new ReqNotFoundException("Request " + mRequestId + " not found");
        }
        mGeneralInfo = new ReqGeneralInfo(rs.getString(5), rs.getString(2), rs.getInt(1), rs.getString(3));
        mSessInfo = new ReqSessInfo(rs.getString(4));
      }
    }
  }

  public int getRequestId()
  {
    return mRequestId;
  }

  /** @return the general details, or null before getDetails has read them. */
  public ReqGeneralInfo getGeneralInfo()
  {
    return mGeneralInfo;
  }

  public ReqSessInfo getSessInfo()
  {
    return mSessInfo;
  }
}
