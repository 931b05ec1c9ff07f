/*
 * Produces the XPath for Length as string-length(string(x)), converting the argument to text
 * before counting its characters. A value of 'abc' therefore gives 3, and an empty value gives 0.
 * Argument handling is inherited from XSLToChar.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/** Length
 * Usage: Char Length(String expr)
 */
public class XSLLength extends XSLToChar
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLLength.java,v 1.2 2004/05/12 21:10:05 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent p1)
  {
    StringBuffer str = new StringBuffer(100);
    str.append("string-length(string(")
      .append(XSLFunction.valueOf(p1)).append("))");

    return str.toString();
  }
}
