package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * XSLFloor.java
 * 
 * This class generate XSL for function Floor operation.
 *
 */

public class XSLFloor extends XSLToChar
{
  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/eft/func/XSLFloor.java,v 1.2 2004/05/12 21:10:04 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");  


  /**
   * Make xpath expression for function Floor
   *
   * @param operand number
   * @return xpath
   *
   */

  protected String makeExpression(SqlExpComponent operand) 
  {
    StringBuffer template = new StringBuffer(100);
    // number() runs before floor(), so non-numeric text gives NaN rather than an error, and -2.5
    // floors to -3.
    template.append("floor").append("(number(")
            .append(valueOf(operand)).append("))");    
    return template.toString();
  }
}
