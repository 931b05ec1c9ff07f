package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * XSLConcat.java
 * 
 * This class generate XSL for concatenate (||) operation.
 * It is a subclass of XSLAdd. The difference is that two 
 * operands have to be converted into a string.
 *
 *
 */


public class XSLConcat extends XSLAdd
{
  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/eft/func/XSLConcat.java,v 1.2 2004/05/12 21:10:04 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");  

  /**
   * Both operands are wrapped in string() so concat() joins text even when an operand is numeric;
   * if valueOf gives A and 5 the result is concat(string(A),string(5)).
   */
  protected String makeExpression(SqlExpComponent first, SqlExpComponent second)
  {
    StringBuffer result = new StringBuffer(100);
    result.append("concat(").append("string(").append(valueOf(first)).append(')').append(',');
    result.append("string(").append(valueOf(second)).append(')').append(')');    
    return result.toString();    
  }
}
