package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This the translator for TO_NUMBER function in XSL.
 * <p>
 * The TO_NUMBER function is defined as TO_NUMBER(expr1). For example, you can use TO_NUMBER() 
 * to convert a String to Number.
 * For example,

Example

TO_NUMBER(['Basic/Price'])
Description

Convert 'Basic/Price' (data field) to number
 *
 * <p>
 * The parameter of this function could be String literal, 
 * [DATABASE FIELDS] and functions.
 * <p>
 * @see XSLFunction
 */
public class XSLToNumber extends XSLToChar
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLToNumber.java,v 1.4 2005/01/13 02:03:33 dev.user Exp $";
  
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");
  

  /**
   * Every result is wrapped in number(). Example: a type 23 component whose valueOf gives 12
   * yields "number(12)". Any other type with P yields "number(xdoxslt:to_number(P))", going
   * through the extension function first.
   */
  protected String makeExpression(SqlExpComponent p1) {
    StringBuffer buff = new StringBuffer(100);
    
    // number literals need no conversion
    if (p1.getType() == 23) {
      buff.append("number").append('(').
           append(XSLFunction.valueOf(p1)).append(')');
    } else {
      buff.append("number").append('(').
           append("xdoxslt:").append("to_number").
           append('(').append(XSLFunction.valueOf(p1)).append("))");
    }

    return buff.toString();
  }
}
