/*
 * Builds an XSL variable whose select expression adds two operands. The Vector form of create
 * accepts exactly two parameters and passes them to the two-operand create. That method calls
 * validate, builds the expression text with makeExpression and hands it to appendVariable under
 * the given name. Any exception raised while the variable is appended is rethrown as a
 * ParseException that carries only its message.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLAdd extends XSLFunction{

  public static final String RCS_ID = 
      "$Header: /export/home/devhome/cvsroot/ej/java/rtf/eft/func/XSLAdd.java,v 1.4 2004/09/08 18:53:49 dev.author Exp $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc, 
                        Element parent, 
                        Vector pms, 
                        String name) throws ParseException {
    // Example: three parameters give the message "Simple operation don't accept 3 parameters".
    if(pms.size() != 2) {
      /*A simple operation should only accept two parameters*/
      throw new ParseException(new StringBuffer("Simple operation don't accept ").
                               append(pms.size()).
                               append(" parameters").
                               toString());
    } else {
      return create(doc, parent, 
                    (SqlExpComponent)pms.elementAt(0),
                    (SqlExpComponent)pms.elementAt(1), 
                    name);
    }
  }
  
  protected String makeExpression(SqlExpComponent test,
                                  SqlExpComponent value) {
    StringBuffer sb = new StringBuffer(100);
    // Each operand goes through numberOf, and the two results are joined with "+".
    sb.append(numberOf(test)).
        append("+").
        append(XSLFunction.numberOf(value));
    return sb.toString();
  }
 
  public Element create(XMLDocument doc, 
                        Element parent, 
                        SqlExpComponent p1, 
                        SqlExpComponent p2, 
                        String name) throws ParseException {
    Element ele = null;
    // The boolean result is ignored, so an override can reject operands only by throwing
    // ParseException.
    validate(p1,p2);
    try {
      ele = appendVariable(doc, parent, name, makeExpression(p1,p2));
    } catch(Exception e) {
      throw new ParseException(e.getMessage());
    }
    return ele;
  }
  
  protected boolean validate(SqlExpComponent first, 
                          SqlExpComponent second) throws ParseException {
    // This base version accepts any pair of operands.
    return true;
  }


}
