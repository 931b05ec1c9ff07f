package oracle.apps.xdo.excel.common;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Hex dumps of binary records, for debug logs.
 */
public class Hex
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.common");

  private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

  private Hex()
  {
  }

  /**
   * Two hex digits per byte, separated by spaces, 16 bytes to a line; for
   * example {0x24, 0x02, 0x00} gives "24 02 00". A null array gives "null".
   */
  public static String dump(byte[] bytes)
  {
    if(bytes == null)
      return "null";
    StringBuffer sb = new StringBuffer(bytes.length * 3);
    for(int i = 0; i < bytes.length; i++)
    {
      if(i > 0)
        sb.append((i % 16 == 0) ? '\n' : ' ');
      sb.append(DIGITS[(bytes[i] >> 4) & 0x0f]);
      sb.append(DIGITS[bytes[i] & 0x0f]);
    }
    return sb.toString();
  }
}
