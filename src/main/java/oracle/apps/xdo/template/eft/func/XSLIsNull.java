/*
 * Builds the XPath test for IsNull by comparing the argument's value with the empty string, so a
 * value of '' is what counts as null; for an argument rendering as x the text is x=''. Everything
 * else is inherited from XSLNot.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/** IsNull
 * Usage: IsNull(string)
 */
public class XSLIsNull extends XSLNot
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLIsNull.java,v 1.2 2004/05/12 21:10:05 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent p1)
  {
    StringBuffer str = new StringBuffer(100);
    str.append(XSLFunction.valueOf(p1)).append("=").append("''");

    return str.toString();
  }
}
