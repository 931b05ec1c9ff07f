/*
 * Generates MAX in one of two forms. Outside aggregate mode it emits an xdoxslt extension call,
 * pairwise for two arguments or single-argument for one. In aggregate mode it emits an xsl:choose
 * that keeps a running extreme across rows. The Vector create picks the path from isAggregateMode
 * and the argument count, makeExpression supplies the call text, and createAggregate uses
 * _operator to decide when a row's value replaces the stored one. XSLMin reuses all of this with a
 * different operator and different call names.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.def.EFTDefinition;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/** Max(GT operation)
 */
public class XSLMax  extends XSLAggregateFunction
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLMax.java,v 1.2 2004/05/12 21:10:05 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * The comparison placed between the current value and the stored aggregate: > here, < for
   * XSLMin. Only createAggregate reads it.
   */
  protected String _operator;

  public XSLMax()
  {
    this(">");
  }

  public XSLMax(String op)
  {
    _operator = op;
  }

  public Element create(XMLDocument doc, Element parent, 
                              Vector params, String var_name)
    throws ParseException
  {
    int size = params.size();

    // A single argument in aggregate mode means a running maximum over rows; two arguments fall
    // through to the pairwise call, even in aggregate mode.
    if(isAggregateMode() && size==1)
    {
      //aggregate GT operation
      return createAggregate(doc, parent, 
                             (SqlExpComponent)params.elementAt(0), 
                             var_name );
    }
    else
    if(size ==1 || size==2)
    {
      SqlExpComponent p1, p2;
      p1 = (SqlExpComponent)params.elementAt(0);
      // A missing second argument is passed as null, which makeExpression turns into the
      // single-argument maximum call.
      p2 = size==1?null:(SqlExpComponent)params.elementAt(1);

      return create(doc, parent, p1, p2, var_name );    
    }
    else
    {
      throw new ParseException("MAX,MIN operation only accept 1 or 2 parameters");
    }
  }

  protected String makeExpression(SqlExpComponent p1, SqlExpComponent p2)
  {
    StringBuffer str = new StringBuffer(100);
    // Two operands give xdoxslt:max(a,b); one operand gives xdoxslt:maximum(a).
    if(p2 != null)
    {
      str.append("xdoxslt:").append("max(")
        .append(XSLFunction.valueOf(p1)).append(",")
        .append(XSLFunction.valueOf(p2)).append(")");
    }
    else
    {
      str.append("xdoxslt:").append("maximum(")
        .append(XSLFunction.valueOf(p1)).append(")");
    }

    return str.toString();
  }

  /**
   * Appends a variable holding the expression built by makeExpression.
   */
  public Element create(XMLDocument doc, Element parent, 
                        SqlExpComponent p1, SqlExpComponent p2,
                        String var_name)
    throws ParseException
  {
    Element expr = null;

    try{
      expr = XSLFunction.appendVariable(doc, 
                                    parent,
                                    var_name,
                                    makeExpression(p1, p2));

    }
    catch (Exception ex)
    {
      // Failures from makeExpression or appendVariable surface as a ParseException with the
      // original message.
      throw new ParseException(ex.getMessage());
    }

    return expr;
  }


  /**
   * Aggregated comparison: keeps the running value in an aggregate
   * variable and replaces it on the first position or whenever the
   * current value compares with _operator against the stored one.
   *
   * Coding forms:
   *
   *   <xsl:choose>
   *     <xsl:when test="position()=1"> Y(value_X) </xsl:when>
   *     <xsl:when test="current &gt; XXX"> Y(current_f1) </xsl:when>
   *   </xsl:choose>
   */
  public Element createAggregate(XMLDocument doc, Element parent, 
                                 SqlExpComponent agg_value, 
                                 String var_name)
    throws ParseException
  {
    String aggr_name = XSLAggregateFunction.
                          createAggregateCall(doc, parent, var_name, "0");
    String arg_variable = EFTDefinition.getGVString(aggr_name);

    String s = XSLFunction.valueOf(agg_value);

    Element expr = XSLFunction.appendChoose(doc, parent);

    // xsl:choose takes only the first matching when. The first row therefore always stores its
    // value without comparing it to the stored one, and later rows store only when the comparison
    // holds. For values 5, 9, 7 with >: row 1 stores 5, row 2 stores 9 because 9>5, and row 3
    // keeps 9.
    Element when = XSLFunction.appendWhen(doc, expr, "position()=1");
    String sval = EFTDefinition.getSVString(aggr_name, s);
    XSLFunction.appendValueOf(doc, when, sval );
    
    //<xsl:when test="current &gt; XXX"> Y(current_f1) </xsl:when>
    when = XSLFunction.appendWhen(doc, expr,
                                  new StringBuffer(String.valueOf(s)).append(_operator)
                                      .append("number(")
                                      .append(arg_variable).append(")")
                                      .toString());
    // Same setter as the first branch, so whichever when fires, the stored aggregate becomes this
    // row's value.
    XSLFunction.appendValueOf(doc, when, sval);

    return expr;
  }

}
