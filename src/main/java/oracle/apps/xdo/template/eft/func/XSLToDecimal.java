package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This the translator for TO_DECIMAL function in XSL.
 * <p>
 * The TO_DECIMAL function is defined as TO_DECIMAL(expr1). For example, you can use TO_DECIMAL() 
 * to get the decimal portion of a number.
 *
 * <p>
 * The parameter of this function could be String literal, 
 * [DATABASE FIELDS] and functions.
 * <p>
 * @see XSLFunction
 */
public class XSLToDecimal extends XSLToChar
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLToDecimal.java,v 1.3 2004/05/12 21:10:06 dev.user Exp $";
  
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * Only the XPath differs from XSLToChar; the exactly-one-argument check is inherited. Example:
   * if valueOf gives P, the result is "xdoxslt:decimal_part(P)", with P unwrapped.
   */
  protected String makeExpression(SqlExpComponent p1) {
    StringBuffer buff = new StringBuffer(100);
    buff.append("xdoxslt:").append("decimal_part").
         append('(').
         append(XSLFunction.valueOf(p1)).append(')');

    return buff.toString();
  }
}
