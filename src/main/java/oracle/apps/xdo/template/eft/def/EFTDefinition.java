package oracle.apps.xdo.template.eft.def;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.EFTTextTokenTypes;
import oracle.apps.xdo.template.eft.func.EFTSQLFunctionConverter;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Base for named template definitions with string parameters. The factory sets the name and the
 * SQL function converter right after construction.
 */
public abstract class EFTDefinition implements EFTTextTokenTypes, XSLFOConstants {
    public static final String RCS_ID = "$Header: /export/home/builduser/cvsroot/ej/java/rtf/eft/def/EFTDefinition.java,v 1.6 2004/10/15 20:49:40 dev.user Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.xdo.template.eft.def");
    private Hashtable _parameters = new Hashtable(5);
    private String _name;
    protected EFTSQLFunctionConverter _esfc;
    
    public EFTDefinition() {
    }

    /** Sets this EFT Definition's name */
    public void setName(String name) {
        _name = name;
    }

    public void setParameter(String name, String value) {
        // Hashtable rejects a null name or value with a NullPointerException. A repeated name
        // replaces the earlier value.
        _parameters.put(name, value);
    }

    /** Sets the SQL function converter */
    public void setSFC(EFTSQLFunctionConverter sfc) {
        _esfc = sfc;
    }

    public String getParameter(String name) {
        // Returns null for a parameter that was never set.
        return (String)_parameters.get(name);
    }

    public Hashtable getParameters() {
        // This is the live table, so changes to it alter this definition.
        return _parameters;
    }

    /**
     * method getXSL(XMLDocument,Element):
     * 
     * parameter   (XMLDocument xmlDocument) the document node used to create 
     *                                       all the elements
     * parameter   (Element start) the place where the code needs to be added
     * returns     it 
     * 
     */
    public Element getXSL(XMLDocument xslDocument, Element start) {
        //Append a comment saying the definition line matching this defintion
        start.appendChild(xslDocument.createComment("Definition: " + _name));
        // Only a comment naming the definition is added, and start is returned unchanged.
        return start;
    }
    
    public String getName() {
        return _name;
    }
    
    /** 
     * xdoxslt:get_variable($_XDOCTX, '<varNamePE>')
     * 
     * @param varNamePE name of the global variable
     */
    public static final String getGVString(String varNamePE) {
        // For example, "PAY_V" gives xdoxslt:get_variable($_XDOCTX, 'PAY_V'). The name is placed
        // inside single quotes as it is.
        StringBuffer sb = new StringBuffer(50);
        sb.append("xdoxslt").append(":")
        .append("get_variable")
        .append("($").append("_XDOCTX")
        .append(", '").append(varNamePE).append("')");
        return sb.toString();
    }

    /** xdoxslt:set_variable($_XDOCTX, '<varNamePE>', <value>) **/
    public static final String getSVString(String varNamePE,String value) {
        // The value is inserted without quotes, as an XPath expression. A string value must carry
        // its own quotes, for example "''".
        StringBuffer sb = new StringBuffer(70);
        sb.append("xdoxslt").append(":")
        .append("set_variable")
        .append("($").append("_XDOCTX")
        .append(", '").append(varNamePE)
        .append("', ").append(value)
        .append(")");
        return sb.toString();
    }
}
