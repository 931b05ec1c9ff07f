package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 *
 * XSLEQ.java
 * 
 * This class generates XSL for the equality comparison
 * <x>=<a>
 *
 */

public class XSLEQ extends XSLFunction
{
  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/eft/func/XSLEQ.java,v 1.3 2004/05/12 21:10:04 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");  

  public Element create(XMLDocument doc, Element current, Vector parmvec, String varname) 
      throws   ParseException 
  {

    // Exactly two operands are required.
    if( parmvec.size() != 2 )
      throw (new ParseException("Simple operation don't accept "+ parmvec.size() + " parameters" )) ;

    return create(doc, current, (SqlExpComponent)parmvec.elementAt(0), (SqlExpComponent)parmvec.elementAt(1), 
                                varname); 

  }
  /**
   * Make expression first=second
   *
   * @param first     first parameter
   * @param second    second parameter
   * @return expression
   */
  
  protected String makeExpression(SqlExpComponent first, SqlExpComponent second)
  {
    StringBuffer template = new StringBuffer(100);
    // Emits a plain XPath = with no conversion, so XPath's own comparison rules for strings,
    // numbers and node-sets apply.
    template.append(valueOf(first)).append("=").append(valueOf(second));
    return template.toString();
  }


  /**
   *
   * Create template
   * <xs:param name="varname" select="first=second" />
   *
   * @param doc     document owner
   * @param current  the current node for appending
   * @param first     first operand
   * @param second     second operand
   * @param varname  name for variable for this operation
   * return inst      for created parameter node
   * @exception ParseException  exception from inner calls
   *
   */

  public Element create(XMLDocument doc, Element current, SqlExpComponent first, 
                        SqlExpComponent second, String varname) throws ParseException
  {
    Element node = null;

    // Runs before anything is appended; here it always returns true and its result is ignored, so
    // only an override that throws can stop creation.
    validate(first,second);

    try {
        node = appendVariable(doc,current,varname, makeExpression(first, second));
        return node;
    }
    catch(Exception ex) {
      throw(new ParseException(ex.getMessage()));
    }
    
  }

  
  
  protected boolean validate(SqlExpComponent first ,SqlExpComponent second )
      throws ParseException
  {
		return true;      
  }


}
