package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This the translator for TRUNCATE function in XSL.
 * <p>
 * The TRUNCATE function is defined as TRUNCATE('str1', 3). For example, 

Example

TRUNCATE( '[FIELDS/Purchase/Product/Name]', 3)
Description

Cut the string 3 letters at most from starting position.
 *
 * <p>
 * @see XSLFunction
 */
public class XSLTruncate extends XSLAdd
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLTruncate.java,v 1.2 2004/05/12 21:10:06 dev.user Exp $";
  
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * XPath positions start at 1, so this keeps at most the first N characters. Example: "Widget"
   * with N of 3 gives "Wid", and an N beyond the length returns the whole string.
   */
  protected String makeExpression(SqlExpComponent p1, SqlExpComponent p2) {
    StringBuffer buff = new StringBuffer(100);
    buff.append("substring").append('(').
         append(XSLFunction.valueOf(p1)).append(',').append("1, number(").
         append(XSLFunction.valueOf(p2)).append("))");

    return buff.toString();
  }
}
