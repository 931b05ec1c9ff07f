package oracle.apps.xdo.batch;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Names of the batch XML read by DocumentProcessorEngine, and its template and output types.
 * The delivery elements and attributes mirror the fields of the batch/object beans:
 * <pre>
 * &lt;batch&gt;
 *  &lt;request&gt;                                  (any number; ids are local to a request)
 *   &lt;delivery&gt;
 *    &lt;email server port from reply-to server-alias username password&gt;      (Email)
 *     &lt;message id to cc bcc subject attachment&gt;body text&lt;/message&gt;   (Message)
 *    &lt;/email&gt;
 *    &lt;fax id server number server-alias username password/&gt;               (Fax)
 *    &lt;print id printer copies layout sides server-alias username password/&gt; (Print)
 *   &lt;/delivery&gt;
 *   &lt;document output output-type delivery="id id ..." locale&gt;
 *    &lt;template type location/&gt;     (one or more)
 *    &lt;data location/&gt; or &lt;data&gt;inline XML&lt;/data&gt;   (one or more; none for XSL-FO)
 *   &lt;/document&gt;
 *  &lt;/request&gt;
 * &lt;/batch&gt;
 * </pre>
 */
public interface BatchConstants
{
    public static final String RCS_ID = "$Header:$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    // elements
    public static final String EL_BATCH = "batch";
    public static final String EL_REQUEST = "request";
    public static final String EL_DELIVERY = "delivery";
    public static final String EL_EMAIL = "email";
    public static final String EL_MESSAGE = "message";
    public static final String EL_FAX = "fax";
    public static final String EL_PRINT = "print";
    public static final String EL_DOCUMENT = "document";
    public static final String EL_TEMPLATE = "template";
    public static final String EL_DATA = "data";

    // delivery attributes (bean fields)
    public static final String ATTR_ID = "id";
    public static final String ATTR_SERVER = "server";
    public static final String ATTR_PORT = "port";
    public static final String ATTR_FROM = "from";
    public static final String ATTR_REPLY_TO = "reply-to";
    public static final String ATTR_SERVER_ALIAS = "server-alias";
    public static final String ATTR_USERNAME = "username";
    public static final String ATTR_PASSWORD = "password";
    public static final String ATTR_TO = "to";
    public static final String ATTR_CC = "cc";
    public static final String ATTR_BCC = "bcc";
    public static final String ATTR_SUBJECT = "subject";
    public static final String ATTR_ATTACHMENT = "attachment";
    public static final String ATTR_NUMBER = "number";
    public static final String ATTR_PRINTER = "printer";
    public static final String ATTR_COPIES = "copies";
    public static final String ATTR_LAYOUT = "layout";
    public static final String ATTR_SIDES = "sides";

    // document attributes
    public static final String ATTR_OUTPUT = "output";
    public static final String ATTR_OUTPUT_TYPE = "output-type";
    public static final String ATTR_DELIVERY = "delivery";
    public static final String ATTR_LOCALE = "locale";
    public static final String ATTR_TYPE = "type";
    public static final String ATTR_LOCATION = "location";

    // template types (case is ignored)
    public static final String TEMPLATE_RTF = "rtf";
    public static final String TEMPLATE_XSL_FO = "xsl-fo";
    public static final String TEMPLATE_PDF = "pdf";
    public static final String TEMPLATE_EXCEL = "excel";
    public static final String TEMPLATE_XSL_HTML = "xsl-html";
    public static final String TEMPLATE_XSL_TEXT = "xsl-text";
    public static final String TEMPLATE_XSL_XML = "xsl-xml";

    // output types (case is ignored); also the document types of the delivery beans
    public static final String OUTPUT_PDF = "pdf";
    public static final String OUTPUT_RTF = "rtf";
    public static final String OUTPUT_HTML = "html";
    public static final String OUTPUT_EXCEL = "excel";
    public static final String OUTPUT_FO = "fo";
    public static final String OUTPUT_XML = "xml";
    public static final String OUTPUT_TEXT = "text";
}
