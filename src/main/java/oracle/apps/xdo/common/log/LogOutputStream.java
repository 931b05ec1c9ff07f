package oracle.apps.xdo.common.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  This class defines a wrapper for an OutputStream that also copies the
 *  written data into a file in the log directory. The file is generated
 *  only if a log directory is configured.
 */
public class LogOutputStream extends OutputStream
{
  /**
   * The identification string used in the log file.
   */
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.log");

  private FileOutputStream mLogStream;
  private OutputStream     mCustOutStream;

  public LogOutputStream(OutputStream customOutStream, String filename) throws IOException
  {
    mCustOutStream = customOutStream;

    // A copy is made only when Logger reports a log directory. The file in that directory is
    // overwritten.
    String logdir = Logger.getLogDir();

    if (logdir == null)
    {
      mLogStream = null;
    }
    else
    {
      String fullPath = logdir + File.separator + filename;
      // pass it onto the internal stream
      if (fullPath != null)
      {
         mLogStream = new FileOutputStream(fullPath);
      }
    }
  }

  public void flush() throws IOException
  {
      // Only the wrapped stream is flushed; the log copy is not.
      mCustOutStream.flush();
  }

  public void close() throws IOException
  {
    // Only the log copy is closed, and the wrapped stream stays open for its owner. Repeated calls
    // are harmless.
    if (mLogStream != null)
    {
      mLogStream.close();
      mLogStream = null;
    }
  }

  public void write(int b) throws IOException
  {
    // The wrapped stream is written first. If it throws, the log copy does not receive the bytes.
    mCustOutStream.write(b);

    if (mLogStream != null)
    {
        mLogStream.write(b);
    }
  }

  public void write(byte[] b) throws IOException
  {
    mCustOutStream.write(b);

    if (mLogStream != null)
    {
        mLogStream.write(b);
    }
  }

  public void write(byte[] b, int offset, int len) throws IOException
  {
    mCustOutStream.write(b, offset, len);

    if (mLogStream != null)
    {
        mLogStream.write(b, offset, len);
    }
  }
}
