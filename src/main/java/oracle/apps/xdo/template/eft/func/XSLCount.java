package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 *
 * XSLCount.java
 * 
 * This class generates XSL for function count with one or two parameters.
 *
 */

public class XSLCount extends XSLFunction
{
  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/eft/func/XSLCount.java,v 1.5 2005/03/14 20:03:53 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");  

  public Element create(XMLDocument doc, Element current, Vector parmvec, String varname) 
      throws   ParseException 
  {

    // Only one or two arguments are accepted; the count decides which create overload is used.
    if( (parmvec.size() != 1) && (parmvec.size() != 2) )
      throw (new ParseException("count operation don't accept "+ parmvec.size() + " parameters" )) ;

    // One argument gives a plain count(); two give xdoxslt:count with a boolean flag.
    if( parmvec.size() == 1 )
        return create(doc, current, (SqlExpComponent)parmvec.elementAt(0), varname); 
    else
    {
        return create(doc, current, (SqlExpComponent)parmvec.elementAt(0), (SqlExpComponent)parmvec.elementAt(1), 
                                varname); 
	}

  }
  
  /**
   * Make expression for count with a second parameter; the second
   * parameter is passed on as true() if it is POSITIVE_NUMBER,
   * otherwise as false().
   *
   * @param operand1  value to count
   * @param operand2  second parameter
   * @return expression
   */
  protected String makeExpression(SqlExpComponent operand1, SqlExpComponent operand2 )
  {
    StringBuffer template = new StringBuffer(100);    
    // A type 7000 operand is emitted as is through valueOf with its default arguments; any other
    // operand gets the xdoxslt:count( opening and the flag suffix below.
    if( operand1.getType() == 7000 )
      return template.append(valueOf(operand1)).toString();
    else
      template.append("xdoxslt:count(")
          .append(valueOf(operand1, false ));
    template.append(", ");
    // The match is case-insensitive on the component text, and any other text yields false(); if
    // valueOf gives X, POSITIVE_NUMBER produces xdoxslt:count(X, true()).
    if( operand2.getComponent().equalsIgnoreCase("POSITIVE_NUMBER") )
  			template.append("true()");
  	else
    			template.append("false()");
    template.append(")");

    return template.toString();    
  }

  /**
   * Make expression for count with one parameter
   *
   * @param operand  value to count
   * @return expression
   */
  protected String makeExpression(SqlExpComponent operand)
  {
    StringBuffer template = new StringBuffer(100);
    // A type 7000 operand is emitted as is; any other operand X becomes count(X).
    if( operand.getType() == 7000 )
      template.append(valueOf(operand));
    else
      template.append("count(")
          .append(valueOf(operand, false))
          .append(")");
    return template.toString();
  }

  /**
   *
   * Create template
   * <xs:param name="varname" select="numeric value" />
   *
   * @param doc     document owner
   * @param current  the current node for appending
   * @param value     first operand
   * @param varname  name for variable for this operation
   * return node      for created parameter node
   * @exception ParseException  exception from inner calls
   *
   */
  public Element create(XMLDocument doc, Element current, SqlExpComponent value, 
                        String varname) throws ParseException
  {
    // Any exception from building the expression or the node becomes a ParseException with the
    // same message.
    try {
      // append variable definition
      return appendVariable(doc, current, varname, makeExpression(value));
    }
    catch(Exception ex) {
      throw(new ParseException(ex.getMessage()));
    }
  }

    /**
     *
     * Create template
     * <xs:param name="varname" select="numeric value" />
     *
     * @param doc     document owner
     * @param current  the current node for appending
     * @param value1     first operand
     * @param value2     second operand
     * @param varname  name for variable for this operation
     * return node      for created parameter node
     * @exception ParseException  exception from inner calls
     *
     */
    public Element create(XMLDocument doc, Element current, SqlExpComponent value1, 
                          SqlExpComponent value2, String varname) throws ParseException
    {
      try {
              // append variable definition
        return appendVariable(doc, current,varname, makeExpression(value1,value2));
      }
      catch(Exception ex) {
        throw(new ParseException(ex.getMessage()));
      }
      
    }

}
