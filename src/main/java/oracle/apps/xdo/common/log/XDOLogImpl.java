package oracle.apps.xdo.common.log;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The default XDOLog: writes each message as one "[class][LEVEL]message"
 * line to the standard output, or to the given destination. The level is
 * left to Logger, so this log records every message it receives.
 */
public class XDOLogImpl extends LogImpl implements XDOLog
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.log");

  /**
   * Constructs a log to the standard output.
   */
  public XDOLogImpl()
  {
    super();
    setLevel(1); // STATEMENT
  }

  /**
   * Constructs a log to the given stream.
   */
  public XDOLogImpl(OutputStream out)
  {
    super(out);
    setLevel(1); // STATEMENT
  }

  /**
   * Constructs a log to the given writer.
   */
  public XDOLogImpl(Writer out)
  {
    super(out);
    setLevel(1); // STATEMENT
  }

  /**
   * Writes one log line in this class's format to the given writer.
   */
  public static void write(Object caller, String msg, int level, PrintWriter out)
  {
    new XDOLogImpl(out).write(caller, msg, level);
  }
}
