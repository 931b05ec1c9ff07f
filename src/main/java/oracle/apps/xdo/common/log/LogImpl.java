package oracle.apps.xdo.common.log;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Field;

import oracle.apps.fnd.common.Log;
import oracle.apps.fnd.common.Message;
import oracle.apps.fnd.common.VersionInfo;

/**
 * Implements Logger
 * Logs are recorded into the PrintWriter. The default is the standard
 * output stream. An instance of this class always has log-level setting.
 * As long as this value is not OFF, this class records log into the
 * destination if the log's level is equal to or greater than
 * the log-level setting of myself.
 * In order to activate this class, you need to set proper log level and
 * enabled module name. As soon as the instance is constructed, a log-
 * level is set to EXCEPTION by default and the module name is "all."
 * If you do not want to display any log, you have only to call
 * <B>setLevel(0)</B> (OFF). If you want to record and/or display
 * all levels of logs, you have only to call <B>setLevel(1)</B> (STATEMENT).
 * When you set any value to module name, this clas records only logs of
 * its class name which starts from the module name. If you pass "all" to
 * the setModule method, it matches and records all logs.
 */
public class LogImpl implements Log
{
  /**
   * The identification string used in the log file.
   */
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.log");

  /**
   * Constructs an instance.
   * @param out the output destination.
   */
  public LogImpl(Writer out)
  {
    initPrintWriter(out);
  }

  /**
   * Constructs an instance.
   * @param out the output destination.
   */
  public LogImpl(OutputStream out)
  {
    initPrintWriter(out);
  }

  /**
   * Constructs an instance.
   * @param filename the output file name.
   */
  public LogImpl(String filename)
  {
    try
    {
      // FileOutputStream truncates an existing file. If the file cannot be opened, logging falls
      // back to standard output.
      initPrintWriter(new FileOutputStream(filename));
    }
    catch (Exception e)
    {
      initPrintWriter(getDefaultPrintStream());
    }
  }

  /**
   * Constructs an instance.
   * This will use the stdout as the log's destination.
   */
  public LogImpl()
  {
    initPrintWriter(getDefaultPrintStream());
  }


  /**
   * Sets a new destination.
   * @param out the new output destination.
   */
  public void setDestination( Writer out )
  {
    initPrintWriter(out);
  }

  /**
   * Sets a new destination.
   * @param out the new output destination.
   */
  public void setDestination( OutputStream out )
  {
    initPrintWriter(out);
  }

  /**
   * Sets a log level.
   */
  public void setLevel( int level )
  {
    // Any int is stored; write treats 0 as OFF, and otherwise higher values pass fewer messages.
    mLevel = level;
  }

  /**
   * Sets a module name. Set "all" if you want to record all logs.
   * Or, this class checks if the caller class name starts from this
   * string before recording it.
   */
  public void setModule( String module )
  {
    mModule = module;
  }

  /**
   * Records the specified message to the log at the specified level.
   *
   * @param caller The caller's complete class name is used to determine
   *               if the message can be written to the log. Only those
   *               calls whose classname starts with the module name
   *               will be logged.
   * @param msg    message to be logged
   * @param level  a Log level {STATEMENT, PROCEDURE, EVENT,
   *               EXCEPTION, ERROR}
   */
  public void write( Object caller, String msg, int level )
  {
    // Are we logging anything?
    if (mLevel == 0 )
    {
      return;
    }

    // don't log if the log level is lower than we are accepting
    if (level < mLevel)
    {
      // With the default level 4, messages at 4, 5 and 6 are written and 1 to 3 are dropped.
      return;
    }

    // If the message should not be logged then just return.
    if (!(mModule.equals("all") || caller==null ||
          caller.getClass().getName().startsWith(mModule) ))
    {
      // A null caller always passes. The module matches as a class-name prefix, so
      // "oracle.apps.xdo" covers all of its subpackages.
      return;
    }

    StringBuffer buf = new StringBuffer();

    if (caller == null)
    {
      buf.append('[').append(']');
    }
    else
    {
      buf.append('[').append(caller.getClass().getName()).append(']');
    }

    buf.append('[');

    // Levels outside 0 to 6 leave the brackets empty, as in "[Foo][]msg".
    switch (level)
    {
      case 0:
        buf.append("OFF");
        break;

      case 1:
        buf.append("STATEMENT");
        break;

      case 2:
        buf.append("PROCEDURE");
        break;

      case 3:
        buf.append("EVENT");
        break;

      case 4:
        buf.append("EXCEPTION");
        break;

      case 5:
        buf.append("ERROR");
        break;

      case 6:
        buf.append("UNEXPECTED");
        break;
    }

    // No separator follows the label: write(null, "done", 5) prints "[][ERROR]done".
    buf.append(']').append(msg);

    // output the log entry
    synchronized (mOut)
    {
      mOut.println(buf.toString());
    }
  }

  /**
   * Records the specified message to the log at the specified level.
   */
  public void write( String msg, int level )
  {
    write(null, msg, level);
  }

  /**
   * Not implemented.
   */
  public void write(Object caller, Message message, int level)
  {
  }

  /**
   * Not implemented.
   */
  public void write(Object caller, Throwable throwable, int level)
  {
  }

  /**
   * Not implemented.
   */
  public void writeEncoded(Object caller, String msg, int level)
  {
  }

  /**
   * Not implemented.
   */
  public boolean test(Object caller, int level)
  {
    return false;
  }

  /**
   * Determine if we are going to write a message for a given level to
   * the log before performing costly writes. Write calls for disabled
   * log levels will simply return without writing anything.
   *
   * @param level a Log level value
   */
  public boolean isEnabled(int level)
  {
    // A level equal to the setting counts as enabled. With setting 4, level 4 is enabled and level
    // 3 is not.
    if (mLevel > level)
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  private void initPrintWriter(OutputStream out)
  {
    try
    {
      // Autoflush makes each println reach the destination at once. UTF-8 is always supported by
      // the platform.
      mOut = new PrintWriter(new OutputStreamWriter(out, "UTF-8"), true);
    }
    catch (UnsupportedEncodingException e)
    {
      return;
    }
  }

  private void initPrintWriter(Writer out)
  {
    // An existing PrintWriter is used as is, keeping its own flush setting; other writers are
    // wrapped with autoflush.
    if (out instanceof PrintWriter)
    {
      mOut = (PrintWriter)out;
    }
    else
    {
      mOut = new PrintWriter(out, true);
    }
  }

  private PrintStream getDefaultPrintStream()
  {
    try
    {
      // Looks up System.out by reflection and returns null if the lookup fails.
      Class sysClass = Class.forName("java.lang.System");
      Field outField = sysClass.getField("out");
      Object out = outField.get(null);
      return (PrintStream)out;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  private String mModule = "all";
  /**
   * Defaults match the class description: level EXCEPTION and module "all".
   */
  private int    mLevel  = 4; // EXCEPTION
  private PrintWriter mOut;
}
