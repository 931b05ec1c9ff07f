/*
 * Inherits from XSLRpad and overrides the three-argument makeExpression so that it emits an
 * xdoxslt:lpad call. The string and the pad characters go through string() and the length goes
 * through number(), so a literal length such as '10' reaches the extension as the number 10.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/** LPad
 * Usage: String LPad(string, length, char_set)
 */
public class XSLLpad extends XSLRpad
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLLpad.java,v 1.4 2004/05/12 21:10:05 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent p1, 
                                  SqlExpComponent p2,
                                  SqlExpComponent p3)
  {
    StringBuffer str = new StringBuffer(30);
    str.append("xdoxslt:") 
      .append("lpad(")
      .append("string(").append(XSLFunction.valueOf(p1))
      .append("),number(").append(XSLFunction.valueOf(p2))
      .append("),string(").append(XSLFunction.valueOf(p3)).append("))");

    return str.toString();
  }

}
