package oracle.apps.xdo.common.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;

/**
 * This class contains methods to enable debugging functions.
 */
public class DebugUtil
{
  /**
   * The identification string used in the log file.
   */
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.log");

  public static final String DEBUG_CFG = "xdodebug.cfg";
  public static final String LOG_FILE  = "xdo.log";

  /**
   * Levels run from 0 (OFF) to 6 (UNEXPECTED), and higher is more severe.
   */
  private int     mLogLevel;
  private boolean mIsDebugMode;
  private String  mLogDir;

  public DebugUtil()
  {
    // Debug mode stays off until checkConfigFile reads a configuration file.
    mLogLevel = 1; // STATEMENT
    mIsDebugMode = false;
  }

  /**
   * Parses one line of the debug configuration file.
   **/
  private void parseLine(String line) throws IOException
  {
    // parse each line separted by "="
    StringTokenizer tk = new StringTokenizer(line, "=");
    String key, value;

    // A line with no '=' or nothing after it is skipped. Empty tokens are merged, so
    // "LogLevel==ERROR" gives "ERROR", and text after a second '=' is dropped, so "LogDir=a=b"
    // gives "a".
    try
    {
      // search through the line and get key and value strings
      key = tk.nextToken().trim();
      value = tk.nextToken().trim();
    }
    catch (Exception e)     // failed to parse, bypass the line
    {
      // just skip the line
      return;
    }

    // extract log level and directory
    if (key.equals("LogLevel"))
    {
      // Values are case-sensitive, and an unknown value leaves the level unchanged. A later line
      // overrides an earlier one.
      if (value.equals("UNEXPECTED"))
      {
        mLogLevel = 6;
      }
      else if (value.equals("ERROR"))
      {
        mLogLevel = 5;
      }
      else if (value.equals("EXCEPTION"))
      {
        mLogLevel = 4;
      }
      else if (value.equals("EVENT"))
      {
        mLogLevel = 3;
      }
      else if (value.equals("PROCEDURE"))
      {
        mLogLevel = 2;
      }
      else if (value.equals("STATEMENT"))
      {
        mLogLevel = 1;
      }
      else if (value.equals("OFF"))
      {
        mLogLevel = 0;
      }
    }
    else if (key.equals("LogDir"))
    {
      mLogDir = value;
    }
  }

  /**
   * Checks if the debug configuration file exists and initialize
   * instance data
   */
  public synchronized void checkConfigFile()
  {
    try
    {
      String filePath = ConfigLocation.getPath(2);

      // No configuration path means debug mode is off and the defaults are restored.
      if (filePath == null)
      {
        mIsDebugMode = false;
        mLogDir = null;
        mLogLevel = 1;
      }
      else
      {
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        String line;

        while ((line = reader.readLine()) != null)
        {
          parseLine(line);
        }

        reader.close();
        // Debug mode depends only on the file being readable, not on what it set.
        mIsDebugMode = true;
      }
    }
    catch (IOException e)
    {
      mIsDebugMode = false;
      mLogDir = null;
      mLogLevel = 1;
    }
  }

  /**
   * Tells if the debug mode is enable.
   *
   * @return true if the debug mode is enable.
   */
  public synchronized boolean isDebugMode()
  {
    return mIsDebugMode;
  }

  /**
   * Returns the output directory if debug mode is enable.
   *
   * @return the output directory if debug mode is enable, otherwise null.
   */
  public synchronized String getLogDir()
  {
    return mLogDir;
  }

  /**
   * Returns current log level
   *
   * @return log level
   */
  public synchronized int getLogLevel()
  {
    return mLogLevel;
  }

  /*
   * tee's the input stream and generates the corresponding output file
   * if debug mode is enable.
   */
  public synchronized InputStream logFile(InputStream is, String filename)
  {
    FileOutputStream fos = null;
    InputStream isCopy = null;

    // Returns the stream untouched unless debug mode is on.
    if (mIsDebugMode == false)
    {
      return is;
    }

    String fullPath = mLogDir + File.separator + filename;

    try
    {
      fos = new FileOutputStream(fullPath);
    }
    catch (IOException e)
    {
      // If the copy file cannot be created, the original stream is returned unread.
      return is;
    }

    try
    {
      int inChar;

      // The whole input is copied before anything is returned. Callers must read the returned
      // stream, because the original is left at its end.
      while ((inChar = is.read()) != -1)
      {
        fos.write(inChar);
      }

      fos.close();

      // A null return means the input was partly consumed and cannot be recovered.
      isCopy = new FileInputStream(fullPath);
    }
    catch (IOException e)
    {
      try
      {
        fos.close();
      }
      catch (IOException ce)
      {
        // Nothing interesting to do.
      }
      // the input has been partly consumed
      return null;
    }

    return isCopy;
  }

  /*
   * tee's the Reader stream and generates the corresponding output file
   * if debug mode is enable.
   */
  public synchronized Reader logFile(Reader rd, String filename)
  {
    OutputStreamWriter osw = null;
    FileOutputStream fos = null;
    Reader isrCopy = null;

    if (mIsDebugMode == false)
    {
      return rd;
    }

    String fullPath = mLogDir + File.separator + filename;

    try
    {
      fos = new FileOutputStream(fullPath);
      // The copy is written and read back as UTF-8, so characters survive regardless of the
      // platform default.
      osw = new OutputStreamWriter(fos, "UTF-8");
    }
    catch (IOException e)
    {
      return rd;
    }

    try
    {
      int inChar;

      while ((inChar = rd.read()) != -1)
      {
        osw.write(inChar);
      }

      osw.close();

      FileInputStream fis = new FileInputStream(fullPath);

      isrCopy = new InputStreamReader(fis, "UTF-8");
    }
    catch (IOException e)
    {
      try
      {
        fos.close();
      }
      catch (IOException ce)
      {
        // Nothing interesting to do.
      }
      // the input has been partly consumed
      return null;
    }

    return isrCopy;
  }

  /**
   * Writes the specified message to the log file if appropreate.
   *
   * @param caller the instance or class of caller. null accepted.
   * @param msg the message to be logged.
   * @param level the log level. The log level must be one of the
   *        levels in Log interface. Otherwise, nothing happens.
   */
  public synchronized void write(Object caller, String msg, int level)
  {
    PrintWriter out;

    if (mIsDebugMode)
    {
      // Entries are written only in debug mode with a log directory set. Write failures are
      // dropped silently.
      if (mLogDir != null)
      {
        try
        {
          String fullPath = mLogDir + File.separator + LOG_FILE;
          // The file is opened for append and closed after every message, so entries from earlier
          // runs are kept.
          FileOutputStream fos = new FileOutputStream(fullPath, true);
          // append the message to end of the file
          out = new PrintWriter(new OutputStreamWriter(fos, "UTF-8"), true);
          XDOLogImpl.write(caller, msg, level, out);
          out.close();
        }
        catch (IOException e)
        {
          // Nothing interesting to do.
        }
      }
    }
  }
}
