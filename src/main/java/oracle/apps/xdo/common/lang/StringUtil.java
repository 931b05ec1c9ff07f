package oracle.apps.xdo.common.lang;

import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Represents the utility set of XDO.
 */
public class StringUtil
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");

  /** Avoids instantiation for this class. */
  private StringUtil()
  {
  }

  /**
   * Trims the specified string by the specified character.
   * The specified String is not changed by this method.
   */
  public static String trim(String str, char c)
  {
    // Every leading and then trailing repeat of c is removed. A string made only of c becomes
    // empty. str must not be null.
    while (str.length() > 0 && str.charAt(0) == c)
    {
      str = str.substring(1);
    }
    while (str.length() > 0 && str.charAt(str.length() - 1) == c)
    {
      str = str.substring(0, str.length() - 1);
    }
    return str;
  }

  /**
   * Checks if the specified encoding is supported
   * on this JVM.
   *
   * @return true if the specified encoding is supported
   *         on this JVM. Otherwise, false.
   */
  public static boolean checkCharacterEncoding(String encoding)
  {
    // Encoding an empty string is enough to make the JVM resolve the charset name; no bytes are
    // produced.
    try
    {
      "".getBytes(encoding);
    }
    catch (UnsupportedEncodingException e)
    {
      return false;
    }
    return true;
  }
}
