/*
 * Builds subtraction text on top of XSLAdd, converting each operand through XSLFunction.numberOf
 * and joining the results with -.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLMinus extends XSLAdd
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLMinus.java,v 1.4 2004/09/08 18:53:49 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent p1, SqlExpComponent p2)
  {
    StringBuffer str = new StringBuffer(100);
    // A null first operand marks unary minus, so only the negated second operand is emitted.
    if(p1 != null)
    {
      str.append(XSLFunction.numberOf(p1)).append("-")
        .append(XSLFunction.numberOf(p2));
    }
    else
    {
      // unary minus
      str.append("-").append(XSLFunction.numberOf(p2));
    }

    return str.toString();
  }
}
