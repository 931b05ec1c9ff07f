package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 *
 * XSLConvert.java
 * 
 * This class generate XSL for function convert. It generates a variable
 * 
 * <xsl:variable name="result_name"
 *    select="xdoxslt:convert_base(value, string(frombase), string(tobase))"/>
 *
 *
 */

public class XSLConvert extends XSLFunction
{
  
  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/eft/func/XSLConvert.java,v 1.4 2005/02/01 22:13:59 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");  

 /**
  *
  * Generate XSL for Function convert( var value, base from, base to)
  *
  * @param doc       the stylesheet object
  * @param current current node
  * @param parmvec   argument list
  * @param varname   variable name
  * @exception ParseException exception from inner calls
  */
  
  public Element create(XMLDocument doc, Element current, Vector parmvec, String varname) 
      throws   ParseException 
  {  
    
    // Exactly three arguments are required, taken in order as value, source base and target base.
    if( parmvec.size() != 3 )
      throw (new ParseException("Decode needs more than 3 parameters")) ;

    return create0( doc, current, (SqlExpComponent)parmvec.elementAt(0),
                             (SqlExpComponent)parmvec.elementAt(1), 
                             (SqlExpComponent)parmvec.elementAt(2), varname );

  }

  /**
   * Builds one variable whose select calls xdoxslt:convert_base; both bases are always passed
   * through string(), while the value gets string() only when its type is 6000.
   */
  public Element create0(XMLDocument doc, Element current, SqlExpComponent value, 
                        SqlExpComponent frombase,
                        SqlExpComponent tobase,
                        String varname) throws ParseException 
  {
    Element node = null;
    try {
      // append variable definition
      node = appendVariable(doc, current, varname);
      // make "xdoxslt:convert_base(value, string(frombase), string(tobase))"
      StringBuffer template = new StringBuffer(100);
      template.append("xdoxslt:")
              .append("convert_base(");
      if(value.getType()== 6000)
    	  template.append("string(")// tag all char data with string(x)
                .append(valueOf(value))
                .append(")");
      else
    	  template.append(valueOf(value));
      template.append(", string(")
              .append(valueOf(frombase))
              .append("), string(")
              .append(valueOf(tobase))
              .append("))");
      node.setAttribute("select",template.toString());
      
      return node;
    }
    catch(Exception ex) {
      // Any failure while building the node is rethrown as a ParseException carrying only the
      // message.
      throw(new ParseException(ex.getMessage()));
    }
    
  }

}
