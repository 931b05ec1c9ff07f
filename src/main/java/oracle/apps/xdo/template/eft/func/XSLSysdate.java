package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * This the translator for SYSDATE function in XSL.
 * <p>
 * The SYSDATE function is defined as SYSDATE(). This function
 * returns the current system date in XSD format. An optional
 * parameter is passed on to the conversion. For example,

Example

SYSDATE()
Description

Current System date.
 *
 * <p>
 * @see XSLFunction
 */
public class XSLSysdate extends XSLFunction
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLSysdate.java,v 1.6 2005/01/24 20:52:07 dev.user Exp $";
  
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
    // Zero or one argument is accepted, and two or more fail here. With none, the call is built
    // with empty parentheses.
    if (srcparams.size() != 0 && srcparams.size() != 1) {
      throw new ParseException("sysdate operation don't accept any parameters");
    }
    if (srcparams.size() == 0) {
     return create(doc, root, variableName, null);
    } else {
     return create(doc, root, variableName,
                   (SqlExpComponent) srcparams.elementAt(0));
    }
  }

  /**
   * Generates the XSL variable for the function.
   * <p>
   * @param doc XMLDocument contains the new Nodes.
   * @param root Element which acts as the root of the new Nodes.
   * @param variableName String which is the variable to be set.
   * @param p1 SqlExpComponent which is the optional parameter, or null.
   * @return Element which represents the XSL code for the function.
   * @exception ParseException
   */
  public Element create(XMLDocument doc, Element root,
                        String variableName, SqlExpComponent p1)
    throws ParseException
  {
    Element varElem = null;

    try {
      StringBuffer buff = new StringBuffer(30);
      buff.append("xdoxslt:").append("sysdate_as_xsdformat").
           append('(');

      // The optional argument goes in as valueOf returns it, with no string() or number() wrapper.
      // Examples: "xdoxslt:sysdate_as_xsdformat()" without it, and
      // "xdoxslt:sysdate_as_xsdformat(F)" when valueOf gives F.
      if (p1 != null) {
        buff.append(XSLFunction.valueOf(p1));
      }
      buff.append(')');

      // Any exception while appending becomes a ParseException carrying only its message.
      return XSLFunction.appendVariable(doc, root, variableName,
                                        buff.toString());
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
    // Default accepts every parameter.
    return true;
  }
}
