/*
 * Strips leading whitespace using only XPath 1.0 string functions and leaves trailing whitespace
 * in place; the one-argument handling comes from XSLToChar.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/** Ltrim
 * Usage: String XSLLtrim(String expr)
 */
public class XSLLtrim extends XSLToChar
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLLtrim.java,v 1.2 2004/05/12 21:10:05 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent p1)
  {
    StringBuffer str = new StringBuffer(100);
    String p = "string(" + XSLFunction.valueOf(p1) + ")";
    // The start index is one past the text that comes before the first non-space character, which
    // is found as the first character of normalize-space(p). The length is string-length(p) times
    // 0 or 1. For '  ab ' the start is 3 and the result is 'ab '. For an all-blank value the
    // length becomes 0, giving ''.
    str.append("substring(").append(p)
      .append(", ")
      .append("string-length(substring-before(")
        .append(p).append(", substring(normalize-space(").append(p)
      .append("), 1, 1)))+1, ")
      .append("string-length(").append(p).append(")")
      .append("*number(string-length(normalize-space(").append(p)
      .append("))>0))");

    return str.toString();
  }
}
