/*
 * Builds an XSL variable whose select calls xdoxslt:bcd_to_ascii on four operands. The Vector form
 * of create requires exactly four parameters, in order source, left offset, length and format.
 * create0 first creates an empty variable named name with appendVariable and then sets its select
 * attribute. Any exception in that step is rethrown as a ParseException that carries only its
 * message.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLBCDToAscii extends XSLFunction{

  public static final String RCS_ID = 
      "$Header: /export/home/devhome/cvsroot/ej/java/rtf/eft/func/XSLBCDToAscii.java,v 1.3 2005/03/19 00:24:44 dev.author Exp $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc,
                        Element parent, 
                        Vector pms , 
                        String name) throws ParseException {
    if(pms.size() != 4){
      throw new ParseException("to_ascii needs  4 parameters");
    }
    return create0(doc, parent, 
                   (SqlExpComponent)pms.elementAt(0),
                   (SqlExpComponent)pms.elementAt(1),
                   (SqlExpComponent)pms.elementAt(2),
                   (SqlExpComponent)pms.elementAt(3),
                   name);
  }

  public Element create0(XMLDocument doc, 
                         Element parent, 
                         SqlExpComponent source,
                         SqlExpComponent left_offset, 
                         SqlExpComponent len,  SqlExpComponent format,
                         String name) throws ParseException {
    Element ele = null;
    try {
      ele = appendVariable(doc, parent, name);      
      StringBuffer sb = new StringBuffer(100); 
      // Example: operands s, o, l and f give xdoxslt:bcd_to_ascii(string(s), number(o), number(l),
      // number(f)). The source is forced to a string and the other three are forced to numbers.
      sb.append("xdoxslt:").append("bcd_to_ascii(");
      sb.append("string(").append(XSLFunction.valueOf(source)).append(")");  
      sb.append(", number(").append(XSLFunction.valueOf(left_offset)).append(")");
      sb.append(", number(").append(XSLFunction.valueOf(len)).append(")");
      sb.append(", number(").append(XSLFunction.valueOf(format)).append("))");
      ele.setAttribute("select", sb.toString());
    }catch(Exception e){
      throw new ParseException(e.getMessage());
    }
    return ele;
  }
}
