/*
 * Produces a lower-case copy of the argument with XPath translate(), which maps each ASCII capital
 * A-Z to the small letter at the same position in the second alphabet string. Characters outside
 * A-Z, including accented capitals, pass through unchanged. Argument handling comes from
 * XSLToChar.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/** Lower
 * Usage: String XSLLower(String expr)
 */
public class XSLLower extends XSLToChar
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLLower.java,v 1.1 2004/06/11 19:06:26 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent p1)
  {
    StringBuffer str = new StringBuffer(100);
    str.append("translate(string(")
      .append(XSLFunction.valueOf(p1)).append("), ")
      .append("'ABCDEFGHIJKLMNOPQRSTUVWXYZ', ")
      .append("'abcdefghijklmnopqrstuvwxyz')");

    return str.toString();
  }
}
