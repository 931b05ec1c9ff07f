/*
 * Pairs a single character with an arbitrary attached object, so the two travel together and can
 * be compared as one unit.
 */
package oracle.apps.xdo.common.lang;

import oracle.apps.fnd.common.VersionInfo;

public class XDOChar
{
  /**
   * The identification string used in the log file.
   */
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");

  public char ch;    // character
  public Object info;  // embedded information

  public XDOChar(char ch, Object info)
  {
    this.ch = ch;
    this.info = info;
  }

  public boolean equals(XDOChar xdoChar)
  {
    // The character is compared by value and the attached object through its own equals, so
    // separate but equal objects still match.
    if (ch == xdoChar.ch && info.equals(xdoChar.info))
    {
      return true;
    }

    return false;
  }
}
