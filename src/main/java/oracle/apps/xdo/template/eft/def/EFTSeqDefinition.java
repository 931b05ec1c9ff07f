package oracle.apps.xdo.template.eft.def;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * A sequence, registered under "DEFINE SEQUENCE". Its parameters:
 * <ul>
 * <li>START AT: the first value (1 when not given);</li>
 * <li>MAXIMUM: the highest value; the value after it starts again at START AT;</li>
 * <li>INCREMENT BASIS: RECORD (count up once per record that uses it, the default) or LEVEL
 *     (once per instance of the level);</li>
 * <li>RESET AT LEVEL: the level at whose every instance the sequence starts again.</li>
 * </ul>
 * The value lives in the context variable &lt;name&gt;_RC, which expressions read through
 * XSLSequenceNumber. getXSL sets it to one below START AT in the record counter template (which
 * the main template calls first) and adds two named templates for the table code to call:
 * &lt;name&gt;_RC_INCREMENT before the value is used and &lt;name&gt;_RC_RESET at each instance
 * of the reset level.
 */
public class EFTSeqDefinition extends EFTDefinition {
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.xdo.template.eft.def");

    public static final String INCREMENT_BASIS_RECORD = "RECORD";
    public static final String INCREMENT_BASIS_LEVEL = "LEVEL";

    public EFTSeqDefinition() {
    }

    /**
     * Key of a sequence in the sequence table (context entry 105): its name without surrounding
     * blanks. References must spell the name as defined, since the counter variable is named
     * after the reference.
     */
    public static final String makeRefKey(String name) {
        return String.valueOf(name).trim();
    }

    /** Name of the context variable holding the value, for example SEQ1_RC. */
    public String getCounterName() {
        return getName() + RECORD_COUNTER_SUFFIX;
    }

    /** Name of the template that counts the sequence up. */
    public String getIncrementTemplateName() {
        return getCounterName() + "_INCREMENT";
    }

    /** Name of the template that starts the sequence again. */
    public String getResetTemplateName() {
        return getCounterName() + "_RESET";
    }

    /** RECORD or LEVEL; RECORD when not given. */
    public String getIncrementBasis() {
        String basis = getParameter(EFT_INCREMENT_BASIS);
        return (basis == null) ? INCREMENT_BASIS_RECORD : basis.trim().toUpperCase();
    }

    /** The level the sequence starts again at, or null. */
    public String getResetLevel() {
        String level = getParameter(EFT_RESET_AT_LEVEL);
        return (level == null || level.trim().length() == 0) ? null : level.trim();
    }

    /** START AT as an XPath number. */
    protected String getStartExpression() {
        String start = getParameter(EFT_START_AT);
        return new StringBuffer("number(")
            .append((start == null || start.trim().length() == 0) ? "1" : start.trim())
            .append(")").toString();
    }

    /**
     * Adds the start value to the record counter template (context entry 109, or start when the
     * document has none) and appends the increment and reset templates to the stylesheet root.
     */
    public Element getXSL(XMLDocument xslDocument, Element start) {
        Element root = xslDocument.getDocumentElement();
        Element counterInit = (Element)ContextCache.getContext(xslDocument, COUNTER_INIT_TEMPLATE);
        if (counterInit == null) {
            counterInit = start;
        }
        super.getXSL(xslDocument, counterInit);
        String beforeStart = getStartExpression() + " - 1";
        XSLFunction.appendValueOf(xslDocument, counterInit,
                                  getSVString(getCounterName(), beforeStart));

        // <name>_RC_INCREMENT: value + 1, or START AT again after MAXIMUM
        Element increment = XSLFunction.appendTemplate(xslDocument, root,
                                                       getIncrementTemplateName());
        String next = new StringBuffer("number(").append(getGVString(getCounterName()))
            .append(") + 1").toString();
        String maximum = getParameter(EFT_MAXIMUM);
        if (maximum != null && maximum.trim().length() > 0) {
            Element choose = XSLFunction.appendChoose(xslDocument, increment);
            Element when = XSLFunction.appendWhen(xslDocument, choose,
                new StringBuffer(next).append(" > number(").append(maximum.trim()).append(")")
                    .toString());
            XSLFunction.appendValueOf(xslDocument, when,
                                      getSVString(getCounterName(), getStartExpression()));
            Element otherwise = XSLFunction.appendOtherwise(xslDocument, choose);
            XSLFunction.appendValueOf(xslDocument, otherwise, getSVString(getCounterName(), next));
        } else {
            XSLFunction.appendValueOf(xslDocument, increment, getSVString(getCounterName(), next));
        }

        // <name>_RC_RESET
        Element reset = XSLFunction.appendTemplate(xslDocument, root, getResetTemplateName());
        XSLFunction.appendValueOf(xslDocument, reset, getSVString(getCounterName(), beforeStart));
        return start;
    }
}
