package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * This the translator for TO_GROUP function in XSL.
 * <p>
 * The TO_GROUP function is defined as TO_GROUP(param1, param2, ...). 
 * TO_GROUP concatenate the values of all its parameters into a string,
 * separated by commas.
 * For example,

Example

TO_GROUP([Basic/Date], [Basic/Item ID])
Description

Join [Basic/Date] and [Basic/Item ID] into one group string.
 *
 * <p>
 * The parameter of this function could be String literal, 
 * or, [DATABASE FIELDS].
 * <p>
 * @see XSLFunction
 */
public class XSLToGroup extends XSLFunction
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLToGroup.java,v 1.3 2004/05/12 21:10:06 dev.user Exp $";
  
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  
  /**
   * Each eft function translator must implement this method
   * to generate the XSL code segment for the function.
   * <p>
   * @param doc XMLDocument contains the new Nodes.
   * @param root Element which acts as the root of the new Nodes.
   * @param srcparams Vector contains parameters to the function.
   * @param variableName String which is the variable to be set.
   * @return Element which represents the XSL code for the function.
   * @exception ParseException
   */
  public Element create(XMLDocument doc, Element root, Vector srcparams,
                           String variableName)
    throws ParseException
  {
    // Checked first because makeExpression reads element 0 without a size check.
    if(srcparams.size() == 0) {
      throw new ParseException("ToGroup operation should have at least 1 parameter");
    }

    // Validate parameter
    Element varElem = null;

    validate(srcparams);

    try {
      varElem = XSLFunction.appendVariable(doc, root, variableName);
      varElem.setAttribute("select", makeExpression(srcparams));

      return varElem;
    } catch (Exception e) {
      throw new ParseException(e.getMessage());
    }
  }

  /**
   * The joined values sit inside one single-quoted XPath literal, so they become fixed text, not
   * evaluated expressions. Example: values A and B give "string('A,B')", and a single argument
   * gives "string('A')" with no comma.
   */
  protected String makeExpression(Vector srcparams) {
    StringBuffer buff = new StringBuffer(100);
    buff.append("string").append('(').append('\'');

    buff.append(groupValueOf((SqlExpComponent) srcparams.elementAt(0)));

    for(int i=1; i<srcparams.size(); i++) {
      buff.append(',').append(groupValueOf((SqlExpComponent)
                                           srcparams.elementAt(i)));
    }
    buff.append('\'').append(')');
    return buff.toString();
  }

  /**
   * Type 2000 components go in as their raw text; every other type goes through valueOf.
   */
  protected String groupValueOf(SqlExpComponent p1) {
    int t = p1.getType();
    // string literals are taken as they are
    if(t == 2000) {
      return p1.getComponent();
    } else {
      return XSLFunction.valueOf(p1);
    }
  }


  /**
   * Each EFT function translator could implement this method
   * to check the validation.
   * <p>
   * @param srcparams Vector contains parameters to the function.
   * @return boolean
   */
  protected boolean validate(Vector srcparams)
    throws ParseException
  {
    return true;
  }
}
