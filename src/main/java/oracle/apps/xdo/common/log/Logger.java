package oracle.apps.xdo.common.log;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The XDO library's log facade. Messages whose level is at or above the
 * current level go to the current XDOLog (the standard output by default).
 * When a debug configuration file (xdodebug.cfg) is found, its LogLevel is
 * taken and every message is also appended to xdo.log in its LogDir.
 */
public class Logger
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.log");

  public static final int OFF        = 0;
  public static final int STATEMENT  = 1;
  public static final int PROCEDURE  = 2;
  public static final int EVENT      = 3;
  public static final int EXCEPTION  = 4;
  public static final int ERROR      = 5;
  public static final int UNEXPECTED = 6;

  private static XDOLog    mLog   = new XDOLogImpl();
  private static int       mLevel = EXCEPTION;
  private static DebugUtil mDebug = new DebugUtil();

  static
  {
    init();
  }

  /**
   * Reads the debug configuration file again; in debug mode its level
   * becomes the current level.
   */
  public static synchronized void init()
  {
    mDebug.checkConfigFile();
    if (mDebug.isDebugMode())
    {
      mLevel = mDebug.getLogLevel();
    }
  }

  public static synchronized void setLog(XDOLog log)
  {
    mLog = log;
  }

  public static synchronized void setLevel(int level)
  {
    mLevel = level;
  }

  /**
   * Tells if messages of the given level are recorded: never when the
   * level is OFF, otherwise when the given level is at or above it.
   */
  public static synchronized boolean isEnabled(int level)
  {
    return mLevel != OFF && level >= mLevel;
  }

  public static void log(String msg)
  {
    log(null, msg, STATEMENT);
  }

  public static void log(String msg, int level)
  {
    log(null, msg, level);
  }

  public static void log(Throwable t)
  {
    log(null, t, EXCEPTION);
  }

  public static void log(Throwable t, int level)
  {
    log(null, t, level);
  }

  public static void log(Object caller, Throwable t)
  {
    log(caller, t, EXCEPTION);
  }

  public static void log(Object caller, Throwable t, int level)
  {
    if (isEnabled(level))
    {
      log(caller, LogUtil.getStackTrace(t), level);
    }
  }

  public static synchronized void log(Object caller, String msg, int level)
  {
    if (!isEnabled(level))
    {
      return;
    }
    if (mLog != null)
    {
      mLog.write(caller, msg, level);
    }
    mDebug.write(caller, msg, level);
  }

  /**
   * Returns the current time as a string that can be part of a file name.
   */
  public static String getTimeStampStr()
  {
    return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
  }

  /**
   * In debug mode, copies the stream into the file of that name in the
   * log directory and returns a stream over the copy; otherwise returns
   * the stream as it is.
   */
  public static InputStream logFile(InputStream in, String fileName)
  {
    return mDebug.logFile(in, fileName);
  }

  /**
   * In debug mode, copies the reader's text into the file of that name in the log directory and
   * returns a reader over the copy; otherwise returns the reader as it is.
   */
  public static java.io.Reader logFile(java.io.Reader in, String fileName)
  {
    return mDebug.logFile(in, fileName);
  }

  public static String getLogDir()
  {
    return mDebug.getLogDir();
  }

  public static boolean isDebugMode()
  {
    return mDebug.isDebugMode();
  }
}
