package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This the translator for TRIM function in XSL.
 * <p>
 * The TRIM function is defined as TRIM(expr1). For example, 

Example

TRIM([Basic/Product ID])
Description

[Basic/Product ID] is a string field. Trim heading and trailing space.
 *
 * <p>
 * @see XSLFunction
 */
public class XSLTrim extends XSLToChar
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLTrim.java,v 1.2 2004/05/12 21:10:06 dev.user Exp $";
  
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * XPath normalize-space also collapses inner runs of whitespace to one space, so "a  b" becomes
   * "a b"; it does more than strip the ends.
   */
  protected String makeExpression(SqlExpComponent p1) {
    StringBuffer buff = new StringBuffer(100);
    buff.append("normalize-space").append('(').
         append("string(").append(XSLFunction.valueOf(p1)).append("))");

    return buff.toString();
  }
}
