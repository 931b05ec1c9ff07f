/*
 * Stand-in for the enterprise-suite host's request log file: lines are
 * appended to the named file, or go to standard error when there is none.
 */
package oracle.apps.fnd.cp.request;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class LogFile
{
  private final String mFileName;

  public LogFile(String fileName)
  {
    mFileName = fileName;
  }

  public String getFileName()
  {
    return mFileName;
  }

  /** Appends one line; the level (1 statement to 6 unexpected) is written before it. */
  public synchronized void writeln(String line, int level)
  {
    String text = (level > 1 ? "[" + level + "] " : "") + line;
    if (mFileName == null)
    {
      System.err.println(text);
      return;
    }
    try (Writer w = new OutputStreamWriter(new FileOutputStream(mFileName, true), StandardCharsets.UTF_8))
    {
      w.write(text);
      w.write(System.lineSeparator());
    }
    catch (IOException e)
    {
      System.err.println(text);
    }
  }
}
