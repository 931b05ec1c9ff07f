package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * This the translator for TO_DATE function in XSL.
 * <p>
 * The TO_DATE function is defined as TO_DATE(expr1, expr2) or
 * TO_DATE(expr1, expr2, expr3). 
 * For example, you can use TO_DATE() to format a date to a string.
 * With two parameters the value is formatted with ora_format_date,
 * with three parameters with ora_format_date_tz.
 *
 * <p>
 * The parameter of this function could be String literal, 
 * [DATABASE FIELDS] and functions.
 * <p>
 * @see XSLFunction
 */
public class XSLToDate extends XSLSubStr
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLToDate.java,v 1.5 2005/03/19 00:24:44 dev.user Exp $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * Inherits the two-or-three argument dispatch from XSLSubStr and replaces only the XPath. Two
   * arguments call ora_format_date and three call ora_format_date_tz.
   */
  protected String makeExpression(SqlExpComponent p1, SqlExpComponent p2,
                                  SqlExpComponent p3) {
    StringBuffer buff = new StringBuffer(100);

    if (p3 == null) {
      // valueOf(p, false) is used for the first argument here but for the second argument in the
      // three-argument form. Example: "xdoxslt:ora_format_date(A,B)", with no space after the
      // comma.
      buff.append("xdoxslt:").append("ora_format_date").
           append('(').
           append(XSLFunction.valueOf(p1, false)).
           append(',').
           append(XSLFunction.valueOf(p2)).
           append(')');
    } else {
      buff.append("xdoxslt:").append("ora_format_date_tz").
           append('(').
           append(XSLFunction.valueOf(p1)).
           append(',').
           append(XSLFunction.valueOf(p2, false)).
           append(',').
           append(XSLFunction.valueOf(p3)).
           append(')');
    }

    return buff.toString();
  }

  public static void main(String[] args) 
     throws Exception
  {
    XMLDocument doc = new XMLDocument();
    Element stylesheet = XSLFunction.createXSLElement(doc, "stylesheet");
    XSLSubStr test = new XSLToDate();
    SqlExpComponent p1 = new SqlExpComponent("'123'", 34);
    SqlExpComponent p2 = new SqlExpComponent("v2", 6000);
    SqlExpComponent p3 = new SqlExpComponent("v3", 6000);
    // The same Vector is reused, and p3 is added only after the first call. So result1 takes the
    // two-argument branch and result2 the three-argument one.
    Vector cparams = new Vector(3);

    cparams.addElement(p1);
    cparams.addElement(p2);
    test.create(doc, stylesheet, cparams, "result1");
    cparams.addElement(p3);
    test.create(doc, stylesheet, cparams, "result2");
    
    RTFProperty.forceOutput(stylesheet);

  }
}
