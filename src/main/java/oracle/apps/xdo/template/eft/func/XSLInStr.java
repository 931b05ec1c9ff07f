/*
 * Translates an InStr(string, char_set [, start [, occurrence]]) call into an XSL variable whose
 * select is an xdoxslt:instr extension call. The Vector form checks the argument count and unpacks
 * the arguments into typed slots, using null for absent ones. It then hands off to the typed
 * create, which fills in defaults, builds the expression text and appends it under parent through
 * XSLFunction.appendVariable. main runs the three argument counts against one shared parameter
 * list.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/** InStr
 * Usage: InStr(string, char_set [, start [, occurrence]])
 */
public class XSLInStr extends XSLFunction
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLInStr.java,v 1.5 2004/07/13 23:17:45 devuser Exp $";
  /**
   * Evaluated once during class initialization, so the version string is registered with
   * VersionInfo as soon as the class is loaded.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLInStr()
  {
  }

  public Element create(XMLDocument doc, Element parent, Vector params, String ret_var_name) 
    throws ParseException
  {
    // Accepts two, three or four arguments; any other count, including an empty list, is rejected
    // before any element is created.
    if(params.size() <2 || params.size()>4)
    {
      throw new ParseException("InStr needs more than 2 parameters");
    }
    SqlExpComponent p1, p2, p3, p4;

    p1 = (SqlExpComponent)params.elementAt(0);
    p2 = (SqlExpComponent)params.elementAt(1);
    // Optional arguments become null here; the typed create turns a null start or occurrence into
    // the literal 1.
    p3 = params.size()<3?null:(SqlExpComponent)params.elementAt(2);
    p4 = params.size()<4?null:(SqlExpComponent)params.elementAt(3);

    return create(doc, parent, p1, p2, p3, p4, ret_var_name );
  }

  public Element create(XMLDocument doc, Element parent, 
                        SqlExpComponent p1 /* string */, 
                        SqlExpComponent p2 /* char set*/,
                        SqlExpComponent p3 /* start number */,
                        SqlExpComponent p4 /* occurrence */,
                        String var_name)
    throws ParseException
  {
    Element expr = null;
    validate(p1, p2, p3);

    try{
      StringBuffer str = new StringBuffer(100);
      // Each argument is wrapped in an XPath conversion: string() for the text and the character
      // set, number() for start and occurrence. With only two arguments the result ends in
      // number(1),number(1), so start and occurrence both default to 1.
      str.append("xdoxslt:")
        .append("instr(")
        .append("string(")
        .append(XSLFunction.valueOf(p1))
        .append("),string(")
        .append(XSLFunction.valueOf(p2))
        .append("),number(")
        .append(p3!=null?XSLFunction.valueOf(p3):"1")
        .append("),number(")
        .append(p4!=null?XSLFunction.valueOf(p4):"1")
        .append("))");

      expr = XSLFunction.appendVariable(doc, 
                                    parent,
                                    var_name,
                                    str.toString());
    }
    catch (Exception ex)
    {
      // Any failure while appending is reported as a ParseException carrying only the original
      // message.
      throw new ParseException(ex.getMessage());
    }

    return expr;
  }

  protected boolean validate(SqlExpComponent p1, SqlExpComponent p2,
                          SqlExpComponent p3)
    throws ParseException
  {
    return true;
  }                          

  public static void main(String argv[]) throws Exception
  {
    XMLDocument doc = new XMLDocument();
    Element parent = XSLFunction.createXSLElement(doc, "stylesheet");

    XSLInStr func = new XSLInStr();
    Vector params ;
    SqlExpComponent v1 = new SqlExpComponent("'aaabbbcccaaabbbcccaaa'", 
                                             34);

    SqlExpComponent v2 = new SqlExpComponent("'bbb'", 
                                             34);
    SqlExpComponent v3 = new SqlExpComponent("3", 
                                             23);
    SqlExpComponent v4 = new SqlExpComponent("4", 
                                             23);

    // The same Vector is reused and grown, so the three calls exercise the two-, three- and
    // four-argument forms in turn, each appending its own variable under parent.
    params = new Vector(10);
    params.addElement(v1);
    params.addElement(v2);
    func.create(doc, parent, params, "v2");

    params.addElement(v3);
    func.create(doc, parent, params, "v3");
    
    params.addElement(v4);
    func.create(doc, parent, params, "v4");

    RTFProperty.forceOutput(parent);

  }
}
