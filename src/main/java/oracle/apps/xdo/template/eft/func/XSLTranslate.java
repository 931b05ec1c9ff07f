package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * This the translator for TRANSLATE function in XSL.
 * <p>
 * The TRANSLATE function is defined as TRANSLATE(expr1, expr2, expr3). For example, 

Example

TRANSLATE([Basic/Product ID], 'A', 'B')
Description

If [Basic/Product ID] equals to "ASD23", it will be translated to "BSD23"
 *
 * <p>
 * @see XSLFunction
 */
public class XSLTranslate extends XSLFunction
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLTranslate.java,v 1.1 2004/07/20 20:04:14 dev.user Exp $";
  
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
  public Element create(XMLDocument doc, Element root, Vector srcparams,
                        String variableName)
    throws ParseException
  {
    // Exactly three arguments are required: the source, the characters to replace, and their
    // replacements. Any other count fails before anything is appended.
    if(srcparams.size() != 3) {
      throw new ParseException("Decode needs more than 3 parameters");
    }

    return create0(doc, root, (SqlExpComponent) srcparams.elementAt(0),
                   (SqlExpComponent) srcparams.elementAt(1),
                   (SqlExpComponent) srcparams.elementAt(2),
                   variableName);
  }

  /**
   * Every argument is wrapped in string(), so numbers and field values reach ora_translate as
   * text. Example: values X, Y and Z give "xdoxslt:ora_translate(string(X), string(Y),
   * string(Z))". No validate hook is called here, and any exception is rethrown with its message
   * only.
   */
  public Element create0(XMLDocument doc, Element root,
                        SqlExpComponent def,
                        SqlExpComponent str2f, SqlExpComponent str2r,
                        String variableName)
    throws ParseException
  {
    Element varElem = null;

    try {
      varElem = XSLFunction.appendVariable(doc, root, variableName);

      StringBuffer buff = new StringBuffer(100);
      buff.append("xdoxslt:").append("ora_translate").
           append('(').
           append("string(").append(XSLFunction.valueOf(def)).append("), ").
           append("string(").append(XSLFunction.valueOf(str2f)).append("), ").
           append("string(").append(XSLFunction.valueOf(str2r)).append(')');

      buff.append(')');
      varElem.setAttribute("select", buff.toString());

      return varElem;
    } catch (Exception e) {
      throw new ParseException(e.getMessage());
    }
  }
}
