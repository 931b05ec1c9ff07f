/*
 * Turns a concatenation definition into XSLT: getXSL adds a named template to the stylesheet root
 * that clears a global context variable, loops over the base-level nodes, calls the per-node
 * template the SQL function converter builds from the ELEMENT parameter, appends delimiter plus
 * that template's temporary variable, then strips the leading delimiter. makeConcatValueOf reads
 * the result, and setSFC must run before getXSL.
 */
package oracle.apps.xdo.template.eft.def;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EFTConcatDefinition extends EFTDefinition implements XSLFOConstants {
    public static final String RCS_ID = "$Header: /export/home/builduser/cvsroot/ej/java/rtf/eft/def/EFTConcatDefinition.java,v 1.10 2005/01/11 22:23:29 dev.user Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.xdo.template.eft.def");

    /**
     * Names the temporary variable handed to the per-node template, e.g. PAYEES gives PAYEES_TV;
     * String.valueOf turns a null name into null_TV.
     */
    protected static final String makeTempVariableName(String definitionName) {
        return new StringBuffer(String.valueOf(definitionName)).append("_TV").toString();
    }
    

    /**
     * Builds the template that concatenates the element values of every
     * base level node, separated by the delimiter, into a global variable.
     */
    public Element getXSL(XMLDocument xslDocument, Element start) {
        // template name = name of definition
        String templateName = makeTemplateName(getName());
        String baseLevel = getParameter("BASE LEVEL");
        String delimiter = getParameter("DELIMITER");
        String func = getParameter("ELEMENT");
        // From one definition name, e.g. PAYEES: per-node template CONCAT_PAYEES_V, temporary
        // variable PAYEES_TV, result variable PAYEES_V.
        String func1 = makeTemplateName2(getName());
        String func_tv = makeTempVariableName(getName());
        String var = makeVariableName(getName());
        //
        Element t2 = _esfc.parse(func,func1,-1,null,func_tv);
        //
        Element newTemplate = XSLFunction.appendTemplate(xslDocument, 
                                                         xslDocument.getDocumentElement(), 
                                                         templateName);
        //
        super.getXSL(xslDocument, newTemplate);
        // DELIMITER is placed as an XPath expression, so a literal needs its own quotes; unset, it
        // becomes string(','), and the same text measures the delimiter length below.
        String replaceStr = new StringBuffer("string(")
                                   .append(delimiter!=null?delimiter:"','").append(")")
                                   .toString();
        // reset the concatenation variable
        StringBuffer sb = new StringBuffer(200);
        sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX")
          .append(", '").append(var)
          .append("', ");
        
        // Marks where the value argument starts, so the set_variable prefix is reused for the
        // concat and substring steps by cutting the buffer back here.
        int resetIndex = sb.length();
        
        sb.append("'')");
        
        XSLFunction.appendValueOf(xslDocument, newTemplate, sb.toString());

        Element forEachEle = XSLFunction.createXSLElement(xslDocument, "for-each");
        // for-each select=.//<base level>
        forEachEle.setAttribute("select",
                                new StringBuffer(".//").append(baseLevel).toString());
        // The concat value-of is appended later, after this call, so within each pass it reads the
        // temporary variable once the per-node template has run for that node.
        XSLFunction.appendCall(xslDocument,forEachEle,func1);
        // In debug mode the loop is wrapped in a choose. When no base-level node exists, the
        // variable is set from questionMark(1) instead, and the leading delimiter is dropped only
        // in the branch that ran the loop.
        Element lastStep = newTemplate;
        if (_esfc.getDebugMode()) {
            Node ifEle = XSLFunction.createXSLElement(xslDocument, "choose");		
            Element thenEle = XSLFunction.createXSLElement(xslDocument,"when");
            thenEle.setAttribute("test",new StringBuffer("not(.//").append(baseLevel).append(")").toString());
            XSLFunction.appendValueOf(xslDocument, thenEle, 
                                  new String(  new StringBuffer("xdoxslt:set_variable($_XDOCTX, '")
                                                   .append(var).append("',")
                                                   .append("xdoxslt:")
                                                   .append("questionMark(1))").toString()));
            ifEle.appendChild(thenEle);
            //otherwise
            Node otherwiseEle = XSLFunction.createXSLElement(xslDocument,"otherwise");
            ifEle.appendChild(otherwiseEle);
            otherwiseEle.appendChild(forEachEle);
            newTemplate.appendChild(ifEle);
            lastStep = (Element)otherwiseEle;
        } else {
        newTemplate.appendChild(forEachEle);
        }
        //get back to cursor at the beginning of that section...
        sb.setLength(resetIndex);  
        
        //concat(<variable>, <delimiter>, <element value>)
        sb.append("concat(").append(getGVString(var)).append(", ")
                                   .append(replaceStr).append(", ")
                                   .append(getGVString(func_tv))
                                   .append("))");
        
        // Each pass sets var to var, delimiter, node value: values A then B with delimiter ','
        // give ',A' and then ',A,B', with one leading delimiter.
        XSLFunction.appendValueOf(xslDocument, 
                                  forEachEle,
                                  sb.toString());
        //substring branch: drop the leading delimiter
        sb.setLength(resetIndex);
        // Starts after the delimiter's length: ',A,B' with string-length 1 is read from position
        // 2, giving 'A,B'; with no nodes the empty value stays empty.
        sb.append("substring(").append(getGVString(var)).append(", string-length(")
                               .append(replaceStr).append(")+1")
                               .append("))");
        XSLFunction.appendValueOf(xslDocument,lastStep,sb.toString());
        
        // The per-node template parsed at the start joins the stylesheet root only now, after the
        // concatenation template.
        xslDocument.getDocumentElement().appendChild(t2);
        return start;
    }

    /** Returns the expression reading the concatenation variable of the definition
    */
    public static final String makeConcatValueOf(String defName) {
        StringBuffer sb = new StringBuffer(40);
        // E.g. PAYEES gives xdoxslt:get_variable($_XDOCTX, 'PAYEES_V'), the variable CONCAT_PAYEES
        // fills, so that template must run before this is evaluated.
        sb.append(getGVString(makeVariableName(defName)));
        return sb.toString();
    }

    /**
        e.g.    CONCAT_<name>
    */
    public static final String makeTemplateName(String definitionName) {
        return new StringBuffer("CONCAT_").append(definitionName).toString();
    }

    /**
        e.g.    CONCAT_<name>_V
    */
    public static final String makeTemplateName2(String definitionName) {
        return new StringBuffer("CONCAT_").append(definitionName).append("_V")
                                              .toString();
    }

    /**
        e.g.    <name>_V
    */
    public static final String makeVariableName(String definitionName) {
        return new StringBuffer(String.valueOf(definitionName)).append("_V").toString();
    }
}
