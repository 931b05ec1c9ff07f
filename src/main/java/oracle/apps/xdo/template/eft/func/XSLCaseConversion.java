/*
 * Builds an XSL variable whose select calls xdoxslt:convert_case with a source and a case mode.
 * The Vector form of create requires exactly two parameters, in that order, and passes them to
 * create0. create0 first creates an empty variable named name and then sets its select attribute.
 * Any exception in that step is rethrown as a ParseException that carries only its message.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLCaseConversion extends XSLFunction {
  public static final String RCS_ID =
     "$Header: /export/home/devhome/cvsroot/ej/java/rtf/eft/func/XSLCaseConversion.java,v 1.3 2005/03/19 00:24:44 dev.editor Exp $";
  public static final boolean RCS_ID_RECORDED =

      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc, Element parent, Vector pms, String name)
              throws ParseException {
    if(pms.size() != 2) {
      throw new ParseException("case_Conversion needs 2 parameters");
    } else {
      return create0(doc, parent, 
                     (SqlExpComponent)pms.elementAt(0),
                     (SqlExpComponent)pms.elementAt(1),
                      name);
    }
  }


  public Element create0(XMLDocument doc, Element parent, SqlExpComponent source,
                         SqlExpComponent casemode, String name)
           throws ParseException {
    Element ele = null;
    try {
      ele = appendVariable(doc, parent, name);
      StringBuffer sb = new StringBuffer(100);
      // Example: operands s and m give xdoxslt:convert_case(string(s), string(m)); both operands
      // are forced to strings.
      sb.append("xdoxslt:").append("convert_case(");
      sb.append("string(").
         append(XSLFunction.valueOf(source)).
         append(")");

      sb.append(", string(").
         append(XSLFunction.valueOf(casemode)).
         append("))");

      ele.setAttribute("select", sb.toString());
    } catch(Exception e) {
      throw new ParseException(e.getMessage());
    }
    return ele;
  }
}
