package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/** RPad
 * Usage: String RPad(string, length, char_set)
 * <p>
 * Pads the string on the right with the characters of char_set up to length, through the
 * run-time function xdoxslt:rpad. XSLLpad changes only the expression.
 */
public class XSLRpad extends XSLFunction
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc, Element parent, Vector params, String varName)
    throws ParseException
  {
    if (params.size() != 3)
    {
      throw new ParseException("Padding operation needs 3 parameters, not " +
                               params.size());
    }
    return create(doc, parent,
                  (SqlExpComponent)params.elementAt(0),
                  (SqlExpComponent)params.elementAt(1),
                  (SqlExpComponent)params.elementAt(2),
                  varName);
  }

  public Element create(XMLDocument doc, Element parent, SqlExpComponent p1,
                        SqlExpComponent p2, SqlExpComponent p3, String varName)
    throws ParseException
  {
    try
    {
      return XSLFunction.appendVariable(doc, parent, varName, makeExpression(p1, p2, p3));
    }
    catch (Exception e)
    {
      throw new ParseException(e.getMessage());
    }
  }

  /**
   * The arguments are converted as string, number and string in that order, for example
   * xdoxslt:rpad(string($v1),number(10),string(' ')).
   */
  protected String makeExpression(SqlExpComponent p1,
                                  SqlExpComponent p2,
                                  SqlExpComponent p3)
  {
    StringBuffer str = new StringBuffer(30);
    str.append("xdoxslt:")
      .append("rpad(")
      .append("string(").append(XSLFunction.valueOf(p1))
      .append("),number(").append(XSLFunction.valueOf(p2))
      .append("),string(").append(XSLFunction.valueOf(p3)).append("))");
    return str.toString();
  }
}
