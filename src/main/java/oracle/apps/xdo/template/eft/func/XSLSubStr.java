package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * This the translator for SUBSTR function in XSL.
 * <p>
 * The SUBSTR function is defined as substr(str, number, number). 
 * For example, you can use SUBSTR() to slice a string str. For example,

 *

SUBSTR( '[Emp ID]', number(2), number(3))

Description

Slice the [Emp ID] from position 2 and take 3 letters from it.
 * 

 *

SUBSTR('Sunny', 2)

Description

Slice "Sunny" from 2nd position.
The result is "unny".
 *
 * <p>
 * The parameter of this function could be String literal, 
 * or [DATABASE FIELDS] and functions.
 * <p>
 * @see XSLFunction
 */
public class XSLSubStr extends XSLFunction
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLSubStr.java,v 1.6 2004/11/03 22:28:18 dev.user Exp $";
  
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * Each EFT function translator must implement this method
   * to generate the XSL code segment for the function.
   * <p>
   * @param doc XMLDocument contains the new Nodes.
   * @param root Element which acts as the root of the new Nodes.
   * @param srcparams Vector contains parameters to the function.
   * @param variableName String which is the variable to be set.
   * @return Element which represents the XSL code for the function.
   * @exception ParseException
   */
  public Element create(
    XMLDocument doc, Element root, Vector srcparams, String variableName)
    throws ParseException
  {
    // Two arguments mean string and start; three add a length. Any other count fails before
    // anything is appended to root.
    int nParam = srcparams.size();

    if (nParam != 2 && nParam != 3) {
      throw new ParseException("FUNCTION doesn't accept "+srcparams.size()+" parameters");
    }
    // With two arguments, null is passed as the length, and makeExpression then leaves out the
    // third argument.
    if(nParam == 2)
      return create(doc, root,
                    (SqlExpComponent) srcparams.elementAt(0),
                    (SqlExpComponent) srcparams.elementAt(1),
                    null,
                    variableName);
    else
      return create(doc, root,
                    (SqlExpComponent) srcparams.elementAt(0),
                    (SqlExpComponent) srcparams.elementAt(1),
                    (SqlExpComponent) srcparams.elementAt(2),
                    variableName);
  }

  /**
   * Protected so subclasses such as XSLToDate reuse the two-or-three argument dispatch and replace
   * only the XPath. Example: values A, 2 and 3 give "substring(string(A), number(2), number(3))",
   * and without p3 "substring(string(A), number(2))". XPath positions start at 1, so
   * substring('Sunny', 2) is "unny".
   */
  protected String makeExpression(SqlExpComponent p1, SqlExpComponent p2, SqlExpComponent p3) {
    StringBuffer buff = new StringBuffer(100);
    
    buff.append("substring")
        .append('(')
        .append("string(").append(XSLFunction.valueOf(p1)).append(')')
        .append(", number(").append(XSLFunction.valueOf(p2))
        .append(')');

    if(p3 != null) {
      buff.append(", number(").append(XSLFunction.valueOf(p3)).append(')');
    }
    buff.append(')');

    return buff.toString();
  }

  /**
   * Generates the XSL variable for the function.
   * <p>
   * @param doc XMLDocument contains the new Nodes.
   * @param root Element which acts as the root of the new Nodes.
   * @param p1 SqlExpComponent which is the string.
   * @param p2 SqlExpComponent which is the start position.
   * @param p3 SqlExpComponent which is the length, or null.
   * @param variableName String which is the variable to be set.
   * @return Element which represents the XSL code for the function.
   * @exception ParseException
   */
  public Element create(
  XMLDocument doc, Element root,
  SqlExpComponent p1, SqlExpComponent p2, SqlExpComponent p3,
  String variableName)
    throws ParseException
  {
    Element varElem = null;

    // Validate parameter
    validate(p1, p2, p3);

    // Exceptions while appending are rethrown as ParseException with the message only.
    try {
      return XSLFunction.appendVariable(doc, root, variableName,
                                         makeExpression(p1, p2, p3));
    } catch (Exception e) {
      throw new ParseException(e.getMessage());
    }
  }

  /**
   * Each EFT function translator could implement this method
   * to check the validation.
   * <p>
   * @param p1 SqlExpComponent
   * @return boolean
   */
  public static boolean validate(SqlExpComponent p1, 
                                 SqlExpComponent p2, SqlExpComponent p3)
    throws ParseException
  {
    // Static, so a subclass method with the same signature hides it rather than overriding it; the
    // call in create always binds to this one.
    return true;
  }

  /**
   * Builds two variables on a new stylesheet element, result1 with a length and result2 without,
   * then passes the stylesheet to RTFProperty.forceOutput.
   */
  public static void main(String[] args) 
     throws Exception
  {
    XMLDocument doc = new XMLDocument();
    Element stylesheet = XSLFunction.createXSLElement(doc, "stylesheet");
    XSLSubStr test = new XSLSubStr();
    SqlExpComponent p1 = new SqlExpComponent("vv1", 6000);
    SqlExpComponent p2 = new SqlExpComponent("10", 23);
    SqlExpComponent p3 = new SqlExpComponent("12", 34);
    test.create(doc, stylesheet, p1, p2, p3, "result1");
    test.create(doc, stylesheet, p1, p2, null, "result2");
    
    RTFProperty.forceOutput(stylesheet);

  }
}
