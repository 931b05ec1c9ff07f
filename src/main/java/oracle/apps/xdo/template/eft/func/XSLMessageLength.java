package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/* MESSAGE_LENGTH  */
public class XSLMessageLength extends XSLFunction
{
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/XSLMessageLength.java,v 1.4 2005/03/31 21:26:24 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * MESSAGE_LENGTH doesn't accept any parameter.
   */
  public Element create(XMLDocument doc, 
                        Element parent, 
                        Vector params, 
                        String ret_var_name)
    throws ParseException 
  {
    // Any argument count other than zero is rejected.
    if(params.size()!=0)
    {
      throw new ParseException("Message Length operation don't accept "+
                               params.size() +" parameters");
    }

    create(doc, parent, ret_var_name);

    // Returns the parent unchanged, because the result is a template parameter rather than a new
    // variable element.
    return parent;
  }

  
  /** main interface of MESSAGE_LENGTH:
   *  finds the enclosing xsl:template element, records the parameter
   *  name on it and inserts an xsl:param of that name as its first child.
   */
  public Element create(XMLDocument doc, Element parent,
                        String var_name)
    throws ParseException
  {
    Element expr = parent;

    try{
      // walk up to the enclosing xsl:template
      Element p = parent;
      // If no xsl:template encloses parent, the walk ends at a non-Element node or null. The
      // resulting exception is rethrown as a ParseException.
      while(!"xsl:template".equals(p.getTagName()))
      {
        p = (Element)p.getParentNode();
      }

      // Overwrites any earlier paramName on the template with "MESSAGE,<var_name>".
      p.setAttribute("paramName", new String(new StringBuffer().
                     append("MESSAGE,").append(var_name).toString()));
      Element param_var = XSLFunction.createXSLElement(doc, "param");
      param_var.setAttribute("name", var_name);
      // xsl:param must come before other content of an xsl:template, so it is inserted as the
      // first child.
      p.insertBefore(param_var, p.getFirstChild());
    }
    catch (Exception ex) 
    {
      throw new ParseException(ex.getMessage());
    }

    return expr;

  } 

 
}
