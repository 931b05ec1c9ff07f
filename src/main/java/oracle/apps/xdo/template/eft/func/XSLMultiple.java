/*
 * Builds multiplication text by converting both operands through XSLFunction.numberOf and joining
 * them with *; everything else is inherited from XSLAdd.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLMultiple extends XSLAdd
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLMultiple.java,v 1.3 2004/09/08 18:53:50 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent p1, SqlExpComponent p2)
  {
    StringBuffer str = new StringBuffer(100);
    str.append(XSLFunction.numberOf(p1)).append("*")
      .append(XSLFunction.numberOf(p2));

    return str.toString();
  }
}
