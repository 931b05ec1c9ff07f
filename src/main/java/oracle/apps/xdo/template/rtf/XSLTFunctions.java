package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Run-time functions of the generated stylesheets, bound to the xdoxslt namespace
 * (http://www.oracle.com/XSL/Transform/java/oracle.apps.xdo.template.rtf.XSLTFunctions), and text
 * helpers the template code shares.
 * <p>
 * So far it holds replace, which the eText expression layer uses at compile time; the other
 * run-time functions come with the RTF and eText run-time work.
 */
public class XSLTFunctions
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * Replaces every occurrence of from in str by to, left to right, without looking at the
   * replaced text again. An empty from or a null argument leaves str as it is.
   */
  public static String replace(String str, String from, String to)
  {
    if (str == null || from == null || to == null || from.length() == 0)
    {
      return str;
    }
    int pos = str.indexOf(from);
    if (pos < 0)
    {
      return str;
    }
    StringBuffer sb = new StringBuffer(str.length() + 16);
    int start = 0;
    while (pos >= 0)
    {
      sb.append(str, start, pos).append(to);
      start = pos + from.length();
      pos = str.indexOf(from, start);
    }
    sb.append(str.substring(start));
    return sb.toString();
  }
}
