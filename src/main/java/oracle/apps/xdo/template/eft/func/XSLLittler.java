/*
 * Renders a less-than comparison as the two operand expressions joined by <, with argument
 * handling inherited from XSLEQ. XPath 1.0 converts both sides of < to numbers, so '10' < '9' is
 * false: 10 is compared with 9, not text with text.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/** Littler(LT operation)
 */
public class XSLLittler extends XSLEQ
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLLittler.java,v 1.2 2004/05/12 21:10:05 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent p1, SqlExpComponent p2)
  {
    StringBuffer str = new StringBuffer(100);
    str.append(XSLFunction.valueOf(p1))
      .append("<").append(XSLFunction.valueOf(p2));

    return str.toString();
  }
}
