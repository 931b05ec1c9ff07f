package oracle.apps.xdo.common.font;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Maps characters before they are measured or drawn, for example typographic
 * quotes to their plain forms. Subclasses give the mapping of one character.
 */
public abstract class CharMap implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  /**
   * Map one character.
   */
  public abstract char map(char in);

  /**
   * Map each character of a string. Null gives null.
   */
  public String map(String in)
  {
    if (in == null)
      return null;

    int len = in.length();
    StringBuffer sb = new StringBuffer(len);

    for (int i = 0; i < len; i++)
    {
      sb.append(map(in.charAt(i)));
    }

    return sb.toString();
  }
}
