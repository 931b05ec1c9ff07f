package oracle.apps.xdo.common.pdf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Helpers to write byte data as PDF strings.
 *<BR>
 * dump() makes the digits of a hexadecimal string (written between &lt; and &gt;),
 * escape() makes binary data safe to write between the parentheses of a
 * literal string.
 */
public class PDFString
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf");

  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  /**
   * Hexadecimal digits of the bytes, two per byte, upper case.
   * {0x0A, 0xFF} gives "0AFF". Null gives an empty string.
   *
   * @param data bytes to dump
   * @return hex digits
   */
  public static String dump(byte[] data)
  {
    if (data == null)
      return "";

    StringBuffer buf = new StringBuffer(data.length * 2);
    for (int i = 0; i < data.length; i++)
    {
      int b = data[i] & 0xff;
      buf.append(HEX_DIGITS[b >> 4]);
      buf.append(HEX_DIGITS[b & 0x0f]);
    }
    return buf.toString();
  }

  /**
   * Escape bytes for a PDF literal string.
   * '(' ')' and '\' get a backslash; CR and LF are written as \r and \n,
   * because a reader turns a bare end of line inside a literal string
   * into a single LF. Every other byte is kept as it is.
   *
   * @param data bytes to escape
   * @return escaped bytes
   */
  public static byte[] escape(byte[] data)
  {
    if (data == null)
      return new byte[0];

    java.io.ByteArrayOutputStream out =
      new java.io.ByteArrayOutputStream(data.length + 16);
    for (int i = 0; i < data.length; i++)
    {
      byte b = data[i];
      switch (b)
      {
        case '(':
        case ')':
        case '\\':
          out.write('\\');
          out.write(b);
          break;
        case '\r':
          out.write('\\');
          out.write('r');
          break;
        case '\n':
          out.write('\\');
          out.write('n');
          break;
        default:
          out.write(b);
      }
    }
    return out.toByteArray();
  }
}
