package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.def.EFTDefinition;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * This the translator for SUM function in XSL.
 * <p>
 * The SUM function is defined as SUM(number). 
 * For example, you can use SUM() to sum all of the sales of a region.
 * For example,

Example

SUM([FIELDS/Sales/Sale/Price])
Description

Sum all of the "Price" values of all "Sale" within "Sales" block.
 *
 * <p>
 * The parameter of this function could be String literal, Date literal, 
 * [DATABASE FIELDS] and functions.
 * <p>
 * @see XSLFunction
 */
public class XSLSum extends XSLAggregateFunction
{
  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLSum.java,v 1.4 2004/05/07 19:32:17 dev.user Exp $";
  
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
    if (srcparams.size() != 1) {
      throw new ParseException("SUM operation only accept 1 parameters");
    }
    // Both paths take exactly one argument. In aggregate mode the value is added to a running
    // total instead of producing a plain sum() variable.
    if(isAggregateMode()) {
      return createAggregate(doc, root,
                             (SqlExpComponent) srcparams.elementAt(0), variableName);
    } else {
      return create(doc, root,
                    (SqlExpComponent) srcparams.elementAt(0), variableName);
    }
  }

  /**
   * Example: if valueOf gives P, the result is "sum(P)"; XPath sum adds the numeric values of
   * every node in the set.
   */
  protected String makeExpression(SqlExpComponent p1) {
    StringBuffer buff = new StringBuffer(100);
    buff.append("sum(").append(XSLFunction.valueOf(p1)).append(')');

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

    try {
      return XSLFunction.appendVariable(doc, root, variableName,
                                        makeExpression(p1));
    } catch (Exception e) {
      throw new ParseException(e.getMessage());
    }
  }

  protected boolean validate(SqlExpComponent p1)
    throws ParseException
  {
    return false;
  }


  /**
   * Adds the value to the running total kept for the variable.
   */
  public Element createAggregate(XMLDocument doc, Element root,
    SqlExpComponent p1, String variableName)
    throws ParseException
  {
    // The aggregate call is set up with "0" as its starting value. The returned id names both the
    // value read back and the value written.
    String svId = XSLAggregateFunction.createAggregateCall(doc, root, variableName, "0");
    String gvName = EFTDefinition.getGVString(svId);

    StringBuffer buff = new StringBuffer(100);

    // With read name G and argument V this gives "number(G) + number(V)", so each pass adds one
    // value to the total.
    buff.append("number(").append(gvName).append(')').append(" + ").
         append("number(").append(XSLFunction.valueOf(p1)).append(')');

    // The result is a value-of node, not a variable; the update text comes from
    // EFTDefinition.getSVString.
    return XSLFunction.appendValueOf(doc, root,
                                     EFTDefinition.getSVString(svId, buff.toString()));
  }
}
