package oracle.apps.xdo.oa.util;

import oracle.apps.fnd.common.Log;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.XDOLog;

/**
 * Sends the XDO library's log messages (Logger) to the host's log of a context
 * (Context.getLog()). It is the reverse of oracle.apps.xdo.common.log.LogImpl, which lets the
 * host write into the library's log. Without a host log nothing is recorded.
 */
public class OAXDOLogImpl implements XDOLog
{
  public static final String RCS_ID = "$Header: OAXDOLogImpl.java 115.0 2003/09/26 22:06:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  private Log mLog;

  /**
   * @param log the host's log; may be null
   */
  public OAXDOLogImpl(Log log)
  {
    mLog = log;
  }

  public void write(Object caller, String msg, int level)
  {
    if (mLog != null)
    {
      mLog.write(caller, msg, level);
    }
  }

  public boolean isEnabled(int level)
  {
    return mLog != null && mLog.isEnabled(level);
  }
}
