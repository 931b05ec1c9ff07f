package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 *
 * XSLEvaluate.java
 * <p>
 * This class generate XSL for the function evaluate. Depending on the
 * third parameter it generates a filter for a sequence definition,
 * a display condition, or a choose block that sets the variable
 * through xdoxslt:set_variable.
 *
 */


public class XSLEvaluate extends XSLFunction
{

  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/eft/func/XSLEvaluate.java,v 1.5 2005/01/17 21:52:23 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");  

		 /**
		  *
      * Generate XSL for Function evaluate. 
		  *
		  * @param doc       the stylesheet object
		  * @param current current node
		  * @param parmvec   argument list
		  * @param vname   variable name
		  * @exception ParseException exception from inner calls
		  */

	 public Element create(XMLDocument doc, Element current, Vector parmvec, String vname) 
		  throws   ParseException 
	 {

				// Exactly three arguments are required; the third picks the form, tested in order:
				// sequence definition, display condition, then the choose block.
				if( parmvec.size() != 3 )
					throw (new ParseException("Evaluate needs 3 parameters")) ;
        SqlExpComponent conditionSw = (SqlExpComponent)parmvec.elementAt(2);
				if(conditionSw.isSequenceDefinition()){
            // The sequence and display forms use the first argument; the choose block uses the
            // second as its initial value.
            return create1( doc, current, (SqlExpComponent)parmvec.elementAt(0), (SqlExpComponent)parmvec.elementAt(2), vname );
        } else if(conditionSw.isDisplayCondition()) {
            // Returns current because create2 appends its nodes directly into it.
            create2( doc, current, (SqlExpComponent)parmvec.elementAt(0), (SqlExpComponent)parmvec.elementAt(2), vname );
            return current;
        } else{
            return create0( doc, current, (SqlExpComponent)parmvec.elementAt(1), (SqlExpComponent)parmvec.elementAt(2), vname );
        }
	 }


  /**
    * Creates template.
    * <p>
    * Generate the following template 
    * <prelit>&lt;xsl:choose&gt;<br> 
    *     &lt;xsl:when test="not(conditional)"&gt;...&lt;/xsl:when&gt;<br>
    *     &lt;xsl:otherwise&gt;...&lt;/xsl:otherwise&gt;<br> 
    *    &lt;/xsl:choose&gt;
    *
    * @param doc document owner
    * @param current  position node
    * @param initial initial value
    * @param conditional condition expression
    * @param vname variable name
    * returns the otherwise node, or the parent of the choose node for a concat definition
    *
    */

  public Element create0(XMLDocument doc, Element current,    //value
                         SqlExpComponent initial, 
										     SqlExpComponent conditional,        
                         String vname) 
     throws ParseException
				
  {
    Element tnode, anode, node, onode;
    try 
    {
			  // Create a choose Node
				tnode = appendChoose(doc, current);
        // Create a when node
        node = appendWhen(doc, tnode, new String((new StringBuffer("not(")).append(valueXPath(conditional)).append(")").toString()));
        // Create an otherwise node
        onode = appendOtherwise(doc, tnode);
        // anode starts at current and is walked up to the enclosing xsl:template below.
        anode = current;
        // For a concat definition, a failed condition stores '?' under vname.
        if(conditional.isConcatDefinition()){
            appendValueOf(doc, node, new StringBuffer().append("xdoxslt:").append("set_variable(").append("$").append("_XDOCTX")
                                                            .append(", '").append(vname).append("', ")
                                                            .append("string('?'))")
                                                            .toString());
        } else if((conditional.isConcatDefinition() == false && conditional.isSequenceDefinition() == false && conditional.isDisplayCondition() == false) || conditional.isLevelDefinition){
            // Integer.parseInt throws on a non-numeric initial value, which ends up as a
            // ParseException; -1 is emitted as questionMark(1).
            if(Integer.parseInt(initial.getComponent()) == -1){
                appendVariable(doc, node, vname, new String("xdoxslt:questionMark(1)"));
            } else {
                appendVariable(doc, node, vname, new String((new StringBuffer("xdoxslt:questionMark(")).append(initial.getComponent()).append(")").toString()));
            }
            // The name of the nearest xsl:template ancestor is the variable set_variable updates;
            // if no such ancestor exists, the cast fails on the document node and a ParseException
            // follows.
            while("xsl:template".equals(anode.getTagName())==false)
                anode=(Element)anode.getParentNode();					
            String nomVar=anode.getAttribute("name");
            appendValueOf(doc, node, new StringBuffer().append("xdoxslt:").append("set_variable(").append("$").append("_XDOCTX")
                                                            .append(", '").append(nomVar).append("', ")
                                                            .append("$").append(vname).append(")")
                                                            .toString());
        }
        if(conditional.isConcatDefinition()){// define a variable for place partition
            // The concatenated value goes into vname_1 so set_variable can store it under vname.
            appendVariable(doc, onode, new String(vname + "_1"), valueOf(conditional));
            appendValueOf(doc, onode, new StringBuffer().append("xdoxslt:").append("set_variable(").append("$").append("_XDOCTX")
                                                            .append(", '").append(vname).append("', ")
                                                            .append("$").append(vname).append("_1)")
                                                            .toString());
        }else if(conditional.getComponent() != conditional.getAggregateColumn()){
            appendVariable(doc, onode, vname, new String(valueOf(conditional)));
        }							
            				
															                
        // The final value is read back with get_variable into a variable placed beside the choose,
        // so it is visible after both branches; that parent is what gets returned.
        if(conditional.isConcatDefinition()){
            while("xsl:choose".equals(onode.getTagName())==false)
                onode=(Element)onode.getParentNode();
            onode=(Element)onode.getParentNode();                      
            appendVariable(doc, onode, vname, new StringBuffer().append("xdoxslt:").append("get_variable(").append("$").append("_XDOCTX")
                                                            .append(", '").append(vname).append("')")
                                                            .toString());
        }
        return onode;
			}
      catch(Exception ex) 
			{
        throw(new ParseException(ex.getMessage()));
      }
	}
	
  public Element create1(XMLDocument doc, Element current, SqlExpComponent variable, //variable which receive the flag of the filter
                                                           SqlExpComponent filtre, 
                         String vname) 
     throws ParseException
				
  {
      // Stores the filter's boolean under the first argument's component plus "1", resets vname
      // plus "t" to 0, and overwrites it with the filter's value only when the filter holds.
      StringBuffer variableName = new StringBuffer();
      variableName.append("xdoxslt:").append("set_variable(").append("$").append("_XDOCTX").append(", '");
      
      appendValueOf(doc, current, new String(variableName.toString()+variable.getComponent()+"1', boolean("+filtre.getComponent()+"))"));
      appendValueOf(doc, current, new String(variableName.toString()+vname+"t', number(0))"));

      Element node = appendIf(doc, current, new String("boolean("+filtre.getComponent()+")"));
      appendValueOf(doc, node, new String(variableName.toString()+vname+"t', number("+valueOf(filtre)+"))"));
      // For vname r, this defines r as xdoxslt:get_variable($_XDOCTX,'rt').
      appendVariable(doc, current, vname, new String("xdoxslt:get_variable($_XDOCTX,'"+vname+"t')"));
      return current;
  }
	
  public Element create2(XMLDocument doc, Element current, SqlExpComponent variable, //variable which receive the flag of the filter
				                                           SqlExpComponent filtre, 
				                                           String vname) 
				     throws ParseException
				
  {
      // Same flag as create1, but vname is defined directly from the filter, without the reset and
      // the if.
      StringBuffer variableName = new StringBuffer();
      variableName.append("xdoxslt:").append("set_variable(").append("$").append("_XDOCTX").append(", '").append(variable.getComponent()).append("1', ")
																							.append("boolean(").append(filtre.getComponent()).append("))");
      appendValueOf(doc, current, variableName.toString());
      appendVariable(doc, current, vname, new String(valueOf(filtre)));
      return current;
  }
}
