package oracle.apps.xdo.common.log;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The destination of the XDO library's log messages. Logger writes through
 * the instance given to Logger.setLog; a delivery request may carry its own.
 */
public interface XDOLog
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.log");

  /**
   * Records the message at the given level.
   * @param caller the instance or class of the caller, or null
   * @param msg the message
   * @param level 1 (STATEMENT) to 6 (UNEXPECTED)
   */
  public void write(Object caller, String msg, int level);

  /**
   * Tells if messages of the given level are recorded.
   */
  public boolean isEnabled(int level);
}
