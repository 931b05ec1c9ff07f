package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 *
 * XSLExp.java
 * 
 * This class generate XSL for function EXP(exponantiation) operation
 * as xdoxslt:pow(number(first),number(second)).
 *
 *
 */

public class XSLExp extends XSLAdd
{
  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/eft/func/XSLExp.java,v 1.2 2004/02/22 19:06:14 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");  


  /**
   * Generate Template
   * <xs:param name="varname" select="pow(number1, number2)" />
   * @param first  first operand
   * @param second second operand
   * @return expression
   */
  
  protected String makeExpression(SqlExpComponent first, SqlExpComponent second)
  {
    StringBuffer template = new StringBuffer(30);
    // Both operands are forced through number(); if valueOf gives v1 and 5, this produces
    // xdoxslt:pow(number(v1),number(5)).
    template.append("xdoxslt:").append("pow(")
            .append("number(").append(valueOf(first)).append("),")
            .append("number(").append(valueOf(second)).append("))");
    return template.toString();
  }

  /**
  *
  * Validate controled field
  * @param first     first operand
  * @param second    second operand
  * @exception ParseException  exception from inner calls
  *
  */
  
  protected boolean validate(SqlExpComponent first, SqlExpComponent second) throws ParseException
  {
    // Always accepts.
    return true;
  }


  /**
   * Builds a stylesheet element, adds a pow variable named result for v1 and 5, and prints it with
   * RTFProperty.output.
   */
  public static void main(String argv[]) throws Exception {
    XMLDocument doc = new XMLDocument();
    Element current = createXSLElement(doc,"stylesheet");
    SqlExpComponent first   = new SqlExpComponent("v1", 6000);
    SqlExpComponent second = new SqlExpComponent("5", 23);    
    XSLExp  pub = new XSLExp();
    pub.create(doc, current, first, second,"result");    
    RTFProperty.output(current);
  }
}
