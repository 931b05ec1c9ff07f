package oracle.apps.xdo.template.rtf.io;

import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Reads the hexadecimal text of an RTF picture as bytes. Each pair of hex digits (either case)
 * gives one byte; white space and any other character between the digits is skipped. A single
 * digit left at the end of the input is dropped.
 */
public class HexInputStream extends InputStream
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.io");

  // Source of the hex digits
  protected InputStream mIn;

  /**
   * Constructs a stream decoding the hex digits read from in.
   *
   * @param in hex text source.
   */
  public HexInputStream(InputStream in)
  {
    mIn = in;
  }

  // Returns the value of the next hex digit, or -1 at the end of the input
  private int nextDigit()
    throws IOException
  {
    int c;
    while ((c = mIn.read()) >= 0)
    {
      int v = Character.digit((char)c, 16);
      if (v >= 0)
      {
        return v;
      }
    }
    return -1;
  }

  /**
   * Reads one decoded byte.
   *
   * @return the byte (0-255), or -1 at the end of the input.
   */
  public int read()
    throws IOException
  {
    int high = nextDigit();
    if (high < 0)
    {
      return -1;
    }
    int low = nextDigit();
    if (low < 0)
    {
      return -1;
    }
    return (high << 4) | low;
  }

  public void close()
    throws IOException
  {
    mIn.close();
  }
}
