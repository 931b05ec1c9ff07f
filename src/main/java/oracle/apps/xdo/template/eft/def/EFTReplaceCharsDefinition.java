package oracle.apps.xdo.template.eft.def;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * A replacement table, registered under "REPLACE CHARACTERS". Each row of the definition is a
 * pair: the text to find (first cell) and the text to put in its place (second cell), given to
 * setParameter in that order. The rows are applied in order to the whole output.
 * <p>
 * getXSL appends the template REPLACE_&lt;name&gt;, which rewrites the MESSAGE variable with
 * xdoxslt:replace for each pair, and adds its name to the deferred call templates (context entry
 * 121), the templates to call once the message is complete.
 */
public class EFTReplaceCharsDefinition extends EFTDefinition {
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.xdo.template.eft.def");

    /** the texts to find, in row order */
    protected Vector _from = new Vector(5);
    /** the replacement of each */
    protected Vector _to = new Vector(5);

    public EFTReplaceCharsDefinition() {
    }

    /**
     * Records a pair; a text given again replaces its earlier replacement.
     */
    public void setParameter(String name, String value) {
        super.setParameter(name, value);
        int index = _from.indexOf(name);
        if (index >= 0) {
            _to.setElementAt(value, index);
        } else {
            _from.addElement(name);
            _to.addElement(value);
        }
    }

    /** For example, "R1" gives "REPLACE_R1". */
    public static final String makeTemplateName(String definitionName) {
        return new StringBuffer("REPLACE_").append(definitionName).toString();
    }

    /**
     * The XPath giving value with every pair replaced in order.
     */
    public String makeReplaceExpression(String value) {
        String expr = value;
        for (int i = 0; i < _from.size(); i++) {
            expr = new StringBuffer("xdoxslt:replace(").append(expr).append(", ")
                .append(quote((String)_from.elementAt(i))).append(", ")
                .append(quote((String)_to.elementAt(i))).append(")").toString();
        }
        return expr;
    }

    public Element getXSL(XMLDocument xslDocument, Element start) {
        String templateName = makeTemplateName(getName());
        Element template = XSLFunction.appendTemplate(xslDocument,
                                                      xslDocument.getDocumentElement(),
                                                      templateName);
        super.getXSL(xslDocument, template);
        XSLFunction.appendValueOf(xslDocument, template,
            getSVString("MESSAGE",
                        makeReplaceExpression("string(" + getGVString("MESSAGE") + ")")));
        Vector deferred = (Vector)ContextCache.getContext(xslDocument, DEFFERED_CALL_TEMPLATES);
        if (deferred != null && !deferred.contains(templateName)) {
            deferred.addElement(templateName);
        }
        return start;
    }

    /**
     * The text as an XPath string literal.
     */
    protected static String quote(String text) {
        if (text.indexOf('\'') < 0) {
            return "'" + text + "'";
        }
        if (text.indexOf('"') < 0) {
            return "\"" + text + "\"";
        }
        return "concat('" + text.replace("'", "', \"'\", '") + "')";
    }
}
