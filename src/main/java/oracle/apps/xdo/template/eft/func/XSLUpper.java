/*
 * Translates UPPER by reusing the one-parameter create path inherited from XSLToChar, which calls
 * this class's makeExpression to fill the variable's expression.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This the translator for UPPER function in XSL.
 *
 * <p>
 * @see XSLFunction
 */
public class XSLUpper extends XSLToChar
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLUpper.java,v 1.1 2004/06/11 19:06:27 dev.user Exp $";
  
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");
  
  protected String makeExpression(SqlExpComponent p1) {
    StringBuffer buff = new StringBuffer(100);
    // XPath translate maps only the 26 ASCII letters, so other characters, such as digits or
    // accented letters, pass through unchanged; for example, 'ab1é' becomes 'AB1é'.
    buff.append("translate(string(").append(XSLFunction.valueOf(p1)).
	   append("), 'abcdefghijklmnopqrstuvwxyz','ABCDEFGHIJKLMNOPQRSTUVWXYZ')");

    return buff.toString();
  }   
}
