/*
 * Overrides XSLEQ's expression so that the two operands' valueOf renderings are joined with " and
 * ", for example a and b; all other behaviour comes from XSLEQ.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLAnd extends XSLEQ {

  public static final String RCS_ID = 
      "$Header: /export/home/devhome/cvsroot/ej/java/rtf/eft/func/XSLAnd.java,v 1.2 2004/05/12 21:10:04 dev.author Exp $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");

  protected  String makeExpression(SqlExpComponent test, 
                                 SqlExpComponent value){
    StringBuffer sb = new StringBuffer(100);
    sb.append(valueOf(test)).
      append(" and ").
      append(valueOf(value));
    return sb.toString();
  }

}
