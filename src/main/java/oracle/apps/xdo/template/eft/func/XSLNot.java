package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/** Not
 * Usage: NOT(condition), also written NOT condition
 * <p>
 * Gives the boolean opposite of its one operand. XSLIsNull and XSLIsNotNull keep the one-operand
 * check and the variable creation and change only the expression.
 */
public class XSLNot extends XSLToChar
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * Example: if valueOf gives P, the result is "not(P)".
   */
  protected String makeExpression(SqlExpComponent p1)
  {
    StringBuffer str = new StringBuffer(100);
    str.append("not(").append(XSLFunction.valueOf(p1)).append(')');
    return str.toString();
  }
}
