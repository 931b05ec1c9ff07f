/*
 * Handles level definitions: getXSL only adds the definition comment, and makeGroupSelectString
 * builds a grouping expression from BASE LEVEL and GROUPING CRITERIA.
 */
package oracle.apps.xdo.template.eft.def;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class EFTLevelDefinition extends EFTDefinition {
    public static final String RCS_ID = 
        "$Header: /export/home/builduser/cvsroot/ej/java/rtf/eft/def/EFTLevelDefinition.java,v 1.10 2004/08/24 01:39:02 dev.user Exp $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.template.eft.def");
  protected boolean _templateCreated=false;
  public static final String WRAP_NODE_STATEMENT = "xdoxslt:wrap_node(current-group())";
  
  public Element getXSL(XMLDocument xslDocument, Element start) {
    super.getXSL(xslDocument,start);
    return start;
  }
  
  public String makeGroupSelectString(XMLDocument xslDocument,Element start) {
    String groupingCriteria = getParameter("GROUPING CRITERIA");
    String baseLevel = getParameter("BASE LEVEL");
    getName();
    StringBuffer sb = new StringBuffer(100);
    // E.g. base level INVOICE and criteria 'VENDOR, CURRENCY' give the INVOICE column expression,
    // a bar, then concat('','#',VENDOR column,'#',CURRENCY column); '#' keeps 'AB'+'C' apart from
    // 'A'+'BC'.
    sb.append(XSLFunction.createColumnName(baseLevel, true)).append("|")
      .append(getGroupCriteria(groupingCriteria));
    return sb.toString();
  }
  
  protected final static String getGroupCriteria(String groupingCriteria) {
    // GROUPING CRITERIA must be set, since a null value fails here; an empty one yields
    // concat('').
    StringTokenizer st = new StringTokenizer(groupingCriteria,",");
    StringBuffer sb = new StringBuffer(groupingCriteria.length() + 10);
    sb.append("concat(''");
    while (st.hasMoreTokens()) {
      sb.append(",'#',").append(XSLFunction.createColumnName(st.nextToken().trim(),true));
    }
    sb.append(")");
    return sb.toString();
  }
}
