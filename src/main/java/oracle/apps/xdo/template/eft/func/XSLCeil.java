/*
 * Reuses XSLToChar and overrides only its one-operand expression, so x gives ceiling(number(x)).
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLCeil extends XSLToChar{

  public static final String RCS_ID = 
      "$Header: /export/home/devhome/cvsroot/ej/java/rtf/eft/func/XSLCeil.java,v 1.2 2004/05/12 21:10:04 dev.author Exp $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent num) {
    StringBuffer sb = new StringBuffer(100);
    sb.append("ceiling(number(").
       append(XSLFunction.valueOf(num)).
       append("))");
    return  sb.toString();
  }
}
