/*
 * Derives MIN from XSLMax. The constructor passes <, so in aggregate mode a row's value is kept
 * when it is smaller than the stored one. makeExpression emits xdoxslt:min(a,b) for two operands
 * or xdoxslt:minimum(a) for one. Argument checking and the aggregate choose are inherited
 * unchanged.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/** Min(LT operation)
 */
public class XSLMin  extends XSLMax
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLMin.java,v 1.1 2004/05/07 19:32:17 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLMin()
  {
    super("<");
  }


  protected String makeExpression(SqlExpComponent p1, SqlExpComponent p2)
  {
    StringBuffer str = new StringBuffer(100);
    if(p2 != null)
    {
      str.append("xdoxslt:").append("min(")
        .append(XSLFunction.valueOf(p1)).append(",")
        .append(XSLFunction.valueOf(p2)).append(")");
    }
    else
    {
      str.append("xdoxslt:").append("minimum(")
        .append(XSLFunction.valueOf(p1)).append(")");
    }

    return str.toString();
  }

}
