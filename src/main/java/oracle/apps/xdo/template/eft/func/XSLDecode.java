package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * This class generates XSL for Oracle SQL function decode as
 * XPATH expressions. For
 * DECODE(column, search1, result1, search2, result2, ..., default)
 * each search/result pair gives a temporary variable
 *   substring(string(result), 1, number(column=search)*string-length(string(result)))
 * and the default, if present, gives
 *   substring(string(default), 1, string-length(string(default))*
 *        number(column!=search1)*number(column!=search2)...)
 * The temporary variables are then joined with concat().
 *
 */

public class XSLDecode extends XSLFunction
{

  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/eft/func/XSLDecode.java,v 1.5 2004/07/21 20:31:44 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");  


 /**
  *
  * Entry to create result for Function decode. 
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

    // At least a column, one search and one result are needed, so fewer than three arguments are
    // rejected.
    if( parmvec.size() < 3 )
      throw (new ParseException("Decode needs more than 3 parameters")) ;

    return create0( doc, current, parmvec, varname );

  }

  /**
   * Make string expression for given three paramters
   *
   * @param left  left operand
   * @param middle  middle operand
   * @param right  right operand
   * @return expression
   */

  protected String makeExpression(SqlExpComponent left, 
                                     SqlExpComponent middle,
                                     SqlExpComponent right) 
  {
    // Yields the result when column equals search and an empty string otherwise: number(true()) is
    // 1, keeping the full length, and number(false()) is 0, keeping nothing. Column BB='A1' with
    // result 'X' gives substring(string('X'),1,1).
    StringBuffer expression = new StringBuffer(100);
    String result = "string(" + valueOf(right) + ")";
    expression.append("substring(")
              .append(result)
              .append(", 1, number(")
              .append(valueOf(left))
              .append("=")
              .append(valueOf(middle))
              .append(")")
              .append("*")
              .append("string-length(")
              .append(result)
              .append("))");
    return expression.toString();
  }


   /**
   * Make string expression for given two paramters
   *
   * @param left  left operand
   * @param middle  right operand
   * @return expression
   */

  protected String makeDefaultExpression( SqlExpComponent left, SqlExpComponent middle) 
  {
    // Gives 1 when the column differs from this search value and 0 when it matches; the default's
    // length is multiplied by one such factor per search.
    StringBuffer template = new StringBuffer(100);
    template.append("number(")
             .append(valueOf(left))
             .append("!=")
             .append(valueOf(middle))
             .append(")");
    return template.toString();
  }


  /**
   * Generates XSLT code for the function Decode
   *
   * @param doc the document owner
   * @param current current node where the code to be appended
   * @param parmvec parameter vector
   * @param varname variable name
   *
   * @return inst new added node
   * @exception  ParseException exception from inner calls
   */

  public Element create0(XMLDocument doc, Element current, Vector parmvec, String varname) 
     throws   ParseException 
  {
    int size;
    int index;
    Element node = null;
    // Note here that the first paramter is the column name, it is same for 
    // all part in decodes. 

    SqlExpComponent column = (SqlExpComponent)parmvec.elementAt(0);    

    try {
      size = parmvec.size();
      int count = 0;
      // Pairs start at index 1, and stopping before size-1 keeps a trailing default out of the
      // loop; size 6 gives pairs at 1-2 and 3-4, with the default at 5.
      for(index = 1; index < (size - 1); index+=2)
      {
          // Each pair gets its own temporary variable, numbered from 0 by count.
          node = appendVariable(doc, current,makeTempName(varname, count++), 
              makeExpression(column, (SqlExpComponent)parmvec.elementAt(index),
                                     (SqlExpComponent)parmvec.elementAt(index + 1))) ;       
      }
      // Add code for default structure. Please note here that 
      // if the number of parameters is even number, it has a default
      // value for the case when column name match no cases.
      if( (size % 2) == 0 )
      {
        // The default keeps its length only when every factor is 1, that is, when no search value
        // matched.
        StringBuffer template = new StringBuffer(300);
        node = appendVariable(doc,current, makeTempName(varname, count++));
        String dname = "string(" + valueOf((SqlExpComponent)parmvec.elementAt(size - 1)) + ")";
        // make expression that
        //substring('^^^^^^^^^^^^^^',1, string-length('^^^^^^^^^^^^^^') * 
        //                               number(BB!='A1')*number(BB!='Qw'))
        template.append("substring(")
                .append(dname)
                .append(", 1,")
                .append("string-length(")
                .append(dname)
                .append(")*");
        
        template.append(makeDefaultExpression( column, (SqlExpComponent)parmvec.elementAt(1)));
        // Search values sit at odd indexes 1, 3, ...; results are skipped.
        for(index = 3; index < (size - 1); index+=2)
        {
          template.append("*")
                  .append(makeDefaultExpression( column, (SqlExpComponent)parmvec.elementAt(index)));
        }
        template.append(")");
        node.setAttribute("select", template.toString());
      }
      // concatenate all "addon" parts
      if( count < 2  )
      {
          // With a single temporary, that variable is renamed to varname and no concat is added;
          // count is never 0 here, because three or more arguments always yield at least one pair.
          node.setAttribute("name",varname);    
      }
      else
      {      
        // With distinct search values at most one temporary is non-empty, and the default is empty
        // whenever one matched, so concatenating all of them gives the selected value.
        node = appendVariable(doc,current, varname);
        StringBuffer template = new StringBuffer(300);
        template.append("concat($").append(makeTempName(varname, 0));
        for( int index_tmp = 1; index_tmp < count; index_tmp++ )
            template.append(", $").append(makeTempName(varname, index_tmp));
        template.append(")");
        node.setAttribute("select", template.toString());

      }

      return node;
    }
    catch(Exception ex) {
      throw(new ParseException(ex.getMessage()));
    }

  }

  /**
   * Always accepts.
   */
  protected boolean validate( SqlExpComponent value1 , SqlExpComponent value2 )
      throws ParseException 
  {
      return true;
  }


}
