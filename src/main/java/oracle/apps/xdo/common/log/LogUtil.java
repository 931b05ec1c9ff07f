package oracle.apps.xdo.common.log;

import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Helpers for turning failures into log text.
 */
public class LogUtil
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.log");

  /**
   * Returns the stack trace of the given throwable as text.
   */
  public static String getStackTrace(Throwable t)
  {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    t.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }
}
