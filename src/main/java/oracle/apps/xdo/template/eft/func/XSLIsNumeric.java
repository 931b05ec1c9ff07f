/*
 * Produces the XPath for IsNumeric as a call to the xdoxslt:is_numeric extension. The argument is
 * forced through string() first, so the extension always receives text. The one-argument handling
 * and variable output are inherited from XSLToChar.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/** IsNumeric
 * Usage: String XSLIsNumeric(String expr)
 */
public class XSLIsNumeric extends XSLToChar
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLIsNumeric.java,v 1.2 2004/05/12 21:10:05 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent p1)
  {
    StringBuffer str = new StringBuffer(100);
    str.append("xdoxslt:")
      .append("is_numeric(string(")
      .append(XSLFunction.valueOf(p1)).append("))");

    return str.toString();
  }
}
