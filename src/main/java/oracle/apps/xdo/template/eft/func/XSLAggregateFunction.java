/*
 * Base for aggregate XSL functions: isAggregateFunction always returns true, and a mode flag can
 * be set or read. createAggregateCall creates an xsl:value-of whose select comes from
 * EFTDefinition.getSVString, using a temp name derived from name. It then walks up from parent to
 * the nearest xsl:for-each, including parent itself, and inserts the value-of just before that
 * loop. Next it creates a variable named name on the loop's parent, selecting getGVString of the
 * temp name. The temp name is returned.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.def.EFTDefinition;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class XSLAggregateFunction extends XSLFunction{
 
  public static final String RCS_ID = 
      "$Header: /export/home/devhome/cvsroot/ej/java/rtf/eft/func/XSLAggregateFunction.java,v 1.3 2004/09/29 21:53:55 dev.author Exp $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");

  protected boolean _aggregateMode = false;

  public XSLAggregateFunction(){
  }

  public boolean isAggregateFunction(){
    return true;
  }
  
  public void setAggregateMode(boolean value){
    _aggregateMode = value;
  }

  public boolean isAggregateMode(){
    return _aggregateMode;
  }

  public static final String createAggregateCall(XMLDocument doc, Element parent, 
                                                 String name, String value){
    Element sve = XSLFunction.createXSLElement(doc, "value-of");
    String aux = XSLFunction.makeTempName(name, 1);
    sve.setAttribute("select", EFTDefinition.getSVString(aux, value));
    
    // walk up to the enclosing xsl:for-each
    while(!("xsl:for-each".equals(parent.getTagName()))){
      parent = (Element)parent.getParentNode();
    }
    Node parentNode = parent.getParentNode();
    parentNode.insertBefore(sve, parent);
    XSLFunction.appendVariable(doc, (Element)parentNode, name, 
                               EFTDefinition.getGVString(aux));
    return aux;
  }
  
}
