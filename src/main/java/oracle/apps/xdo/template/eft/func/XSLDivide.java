package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * XSLDivide.java
 * 
 * This class generate XSL for divide operation.
 *
 *
 */

public class XSLDivide extends XSLAdd
{
  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/eft/func/XSLDivide.java,v 1.3 2004/09/08 18:53:50 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");  


 /**
   * It is same thing as XSLAdd.makeExpression, but has different operand.
   * <br>
   * Generates expression
   * <br>
   * <i>result</i> = <i>first</i> /<i>second</i>
   *
   * @param first  first number
   * @param second second number
   * @return expression
   *
   */

  protected String makeExpression(SqlExpComponent first, SqlExpComponent second)
  {
    StringBuffer result = new StringBuffer(100);
    // Uses the XPath div operator on numberOf of each operand; a zero divisor is not checked here,
    // so XPath yields Infinity or NaN.
    result.append(numberOf(first)).append(" div ").append(numberOf(second));    
    return result.toString();    
  }
}
