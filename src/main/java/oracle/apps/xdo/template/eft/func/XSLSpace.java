package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * This the translator for SPACE function in XSL.
 * <p>
 * The SPACE function is defined as SPACE(number).
 * It produces a string made of the given number of spaces. For example,

Example

SPACE(3)

Description

Produces a string of 3 spaces.
 *
 * <p>
 * The parameter of this function could be a number literal, 
 * or [DATABASE FIELDS] and functions.
 * <p>
 * @see XSLFunction
 */
public class XSLSpace extends XSLFunction
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLSpace.java,v 1.4 2004/05/12 21:10:05 dev.user Exp $";
  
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
    // Exactly one argument is accepted; zero or several fail here before any node is added to
    // root.
    if (srcparams.size() != 1) {
      throw new ParseException("SUM operation only accept 1 parameters");
    }
    return create(doc, root,
      (SqlExpComponent) srcparams.elementAt(0), variableName);
  }

  /**
   * Protected so a subclass can change the XPath and keep the argument check and variable
   * creation. Example: if valueOf gives 3, the result is "xdoxslt:space(number(3))". The number()
   * wrapper lets a field or function result serve as the count.
   */
  protected String makeExpression(SqlExpComponent p1) {
    StringBuffer buff = new StringBuffer(30);
    buff.append("xdoxslt:").append("space").
                 append("(number(").append(XSLFunction.valueOf(p1)).append("))");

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
    XMLDocument doc, Element root, SqlExpComponent p1, String variableName)
    throws ParseException
  {
    Element varElem = null;

    // Validate parameter
    validate(p1);

    // The boolean from validate is ignored, so only a thrown ParseException stops generation. Any
    // failure while appending the variable is rethrown as ParseException carrying the message
    // only, not the cause.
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
    // Default accepts every parameter; an override rejects input by throwing ParseException.
    return true;
  }
}
