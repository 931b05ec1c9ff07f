package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * This the translator for TO_CHAR function in XSL.
 * <p>
 * The TO_CHAR function is defined as TO_CHAR(expr1). For example, you can use TO_CHAR() to convert a number
 * to String.
 * For example,

Example

TO_CHAR([Basic/Price])
Description

Convert [Basic/Price] (number) to string.
 *
 * <p>
 * The parameter of this function could be String literal, 
 * [DATABASE FIELDS] and functions.
 * <p>
 * @see XSLFunction
 */
public class XSLToChar extends XSLFunction
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLToChar.java,v 1.3 2004/05/12 21:10:06 dev.user Exp $";
  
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
      XMLDocument doc, Element root, Vector srcparams,
      String variableName)
    throws ParseException
  {
    // XSLToNumber, XSLToInteger, XSLToDecimal, XSLTrim and XSLUpper inherit this check, so each of
    // them takes exactly one argument. That is why the message names more than one function.
    if (srcparams.size() != 1) {
      throw new ParseException(
                   "to_char/to_number operation don't accept "+
                   srcparams.size()+" parameters");
    }
    return create(doc, root,
                  (SqlExpComponent) srcparams.elementAt(0),
                  variableName);
  }

  /**
   * Subclasses override only this method to change the XPath, keeping the argument check and
   * variable creation. Example: if valueOf gives P, the result is "string(P)".
   */
  protected String makeExpression(SqlExpComponent p1) {
    StringBuffer buff = new StringBuffer(100);
    buff.append("string").append('(').
         append(XSLFunction.valueOf(p1)).append(')');

    return buff.toString();
  }

  /**
   * Generates the XSL variable for the function.
   * <p>
   * @param doc XMLDocument contains the new Nodes.
   * @param root Element which acts as the root of the new Nodes.
   * @param p1 SqlExpComponent which is the parameter to the function.
   * @param variableName String which is the variable to be set.
   * @return Element which represents the XSL code for the function.
   * @exception ParseException
   */
  public Element create(
  XMLDocument doc, Element root,
  SqlExpComponent p1, String variableName)
    throws ParseException
  {
    Element varElem = null;

    // Validate parameter
    validate(p1);

    // The result of validate is ignored; throwing ParseException is the only way to reject. Other
    // failures are rewrapped with the message only.
    try {
      return XSLFunction.appendVariable(doc, root, variableName,
                                        makeExpression(p1));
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
  protected boolean validate(SqlExpComponent p1)
    throws ParseException
  {
    return true;
  }
}
