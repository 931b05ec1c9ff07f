/*
 * Parses a batch XML into requests that hold deliveries and documents, then makes each document
 * with the processor chosen by its first template's type, and queues every delivery that the
 * document names with one DeliveryHelper. process() drives the whole run. It creates the work
 * directory before parse(), because the SAX handler writes inline data into that directory as it
 * reads. All requests are parsed before any document is made, and all queued deliveries are
 * submitted once, after the last request. Config set through setConfig must be in place before
 * process(), since every processor reads the shared mConfig.
 */
package oracle.apps.xdo.batch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.batch.object.Delivery;
import oracle.apps.xdo.batch.object.Fax;
import oracle.apps.xdo.batch.object.Message;
import oracle.apps.xdo.batch.object.Print;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.util.PDFDocMerger;
import oracle.apps.xdo.common.xml.XSLTWrapper;
import oracle.apps.xdo.template.ExcelProcessor;
import oracle.apps.xdo.template.FOProcessor;
import oracle.apps.xdo.template.FormProcessor;
import oracle.apps.xdo.template.RTFProcessor;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 * Runs a batch XML (the format is described in BatchConstants): makes each document with the
 * processor of its template type, then hands the deliveries that name it to DeliveryHelper.
 * Inline data and the delivery queue live in a work directory under the temp directory, which
 * is removed at the end.
 */
public class DocumentProcessorEngine implements BatchConstants
{
    public static final String RCS_ID = "$Header:$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    /**
     * The RTF template processor. It is looked up by name, so the batch runs the other template
     * types in builds that do not hold the RTF template classes.
     */

    /** Output types of the FOProcessor formats */
    private static final String[] FO_OUTPUTS = {OUTPUT_PDF, OUTPUT_RTF, OUTPUT_HTML, OUTPUT_EXCEL,
                                                OUTPUT_FO};
    /**
     * Index-aligned with FO_OUTPUTS: runFO finds the output type's index there and uses the same
     * index here. For example, "html" is at index 2, which gives FORMAT_HTML. The two arrays must
     * keep the same order and length.
     */
    private static final byte[] FO_FORMATS = {FOProcessor.FORMAT_PDF, FOProcessor.FORMAT_RTF,
                                              FOProcessor.FORMAT_HTML, FOProcessor.FORMAT_EXCEL,
                                              FOProcessor.FORMAT_FO};

    /** The batch XML: a file path (String), an InputStream or the characters read (char[]). */
    private Object mInput;
    /**
     * May be null; process() then uses the java.io.tmpdir system property.
     */
    private String mTempDir;
    /**
     * Shared by every processor. process() may add pdf-security to it, and runForms works on a
     * clone so that this copy stays unchanged.
     */
    private Properties mConfig = new Properties();
    private BatchUtil mBatchUtil = new BatchUtil();

    /**
     * Set by process() before parsing. It holds the inline data files and the PDF form parts, and
     * process() deletes it when it ends.
     */
    private File mWorkDir;
    /**
     * One RequestDef per request element, in document order; parse() replaces this list each time
     * it runs.
     */
    private Vector mRequests;

    public DocumentProcessorEngine(InputStream iS, String tempDir)
    {
        mInput = iS;
        mTempDir = tempDir;
    }

    /**
     * A missing file is reported by process().
     */
    public DocumentProcessorEngine(String xmlPath, String tempDir)
    {
        mInput = xmlPath;
        mTempDir = tempDir;
    }

    /**
     * The reader is read here to its end.
     */
    public DocumentProcessorEngine(Reader reader, String tempDir) throws IOException
    {
        // The whole reader is copied into a char array here, so parse() can later read it through
        // a CharArrayReader.
        CharArrayWriter w = new CharArrayWriter(4096);
        char[] buf = new char[4096];
        // read returns -1 at the end. An empty reader leaves an empty array.
        for (int n; (n = reader.read(buf)) != -1; )
            w.write(buf, 0, n);
        mInput = w.toCharArray();
        mTempDir = tempDir;
    }

    /**
     * Adds config properties for every processor (PDF security: DocumentProcessor.ENC_*).
     */
    public void setConfig(Properties config) throws IllegalArgumentException
    {
        // Rejecting null here keeps putAll from failing on it.
        if (config == null)
            throw new IllegalArgumentException("The config is null.");
        // Keys are merged: repeated calls add to or overwrite earlier keys and never clear them.
        mConfig.putAll(config);
    }

    public void setConfig(String key, String value) throws IllegalArgumentException
    {
        // Properties cannot hold null keys or values, so both are checked first.
        if (key == null || value == null)
            throw new IllegalArgumentException("A config key and value must not be null.");
        mConfig.setProperty(key, value);
    }

    /**
     * Makes every document and sends the deliveries.
     * @return the output paths of the documents made, in batch order
     */
    public Vector process() throws IOException, Exception
    {
        // Only documents that were made get added, so a failed document leaves no gap in this
        // list.
        Vector outputs = new Vector(10);
        // A given temp directory is created if it is missing. mkdirs returns false when the
        // directory already exists, and that result is ignored.
        File tempDir = new File(mTempDir != null ? mTempDir : System.getProperty("java.io.tmpdir"));
        tempDir.mkdirs();
        // A directory with a unique name and the prefix "xdobatch", so concurrent runs in the same
        // temp directory do not share files.
        mWorkDir = Files.createTempDirectory(tempDir.toPath(), "xdobatch").toFile();

        // A password turns PDF security on unless the config says otherwise.
        if ((mConfig.getProperty(DocumentProcessor.ENC_USER_PW) != null ||
             mConfig.getProperty(DocumentProcessor.ENC_OWNER_PW) != null) &&
            mConfig.getProperty("pdf-security") == null)
            mConfig.setProperty("pdf-security", "true");

        // The try starts after the work directory exists, so the finally block below removes it
        // even when parsing or a delivery fails.
        try
        {
            // Must come after mWorkDir is set, because BatchHandler writes inline data files into
            // it.
            parse();
            DeliveryHelper helper = new DeliveryHelper(mWorkDir.getPath());
            for (int r = 0; r < mRequests.size(); r++)
            {
                RequestDef request = (RequestDef)mRequests.elementAt(r);
                // Collects the distinct Message objects named by this request's documents, so each
                // mail is queued once, carrying every attachment added to it.
                Vector messages = new Vector(5);
                for (int d = 0; d < request.mDocuments.size(); d++)
                {
                    DocumentDef doc = (DocumentDef)request.mDocuments.elementAt(d);
                    try
                    {
                        // Any exception from making one document is caught, so the other documents
                        // of the batch are still made.
                        makeDocument(doc);
                    }
                    catch (Exception e)
                    {
                        // A failed document is left out, with its deliveries.
                        Logger.log("The document " + doc.mOutput + " could not be made.", 5);
                        Logger.log(this, e);
                        // Skips both the output list and the deliveries, so no delivery refers to
                        // a file that was not made.
                        continue;
                    }
                    outputs.addElement(doc.mOutput);
                    // Called only after the document file exists, because faxes, prints and
                    // attachments point at doc.mOutput.
                    addDeliveries(request, doc, helper, messages);
                }
                // one mail per message, carrying every document that names it
                for (int i = 0; i < messages.size(); i++)
                    helper.addRequest((Delivery)messages.elementAt(i));
            }
            // Nothing is submitted if parsing or queueing throws earlier; each queued fax, print
            // and message goes out in this one call.
            helper.submitRequests();
        }
        finally
        {
            // Runs on success and on failure, so inline data files and PDF form parts do not
            // outlive the call.
            FileSearch cleaner = new FileSearch(new String[] {mWorkDir.getPath()});
            cleaner.search();
            cleaner.deleteAll();
        }
        return outputs;
    }

    private void parse() throws Exception
    {
        // A fresh list, so a second call does not add to the requests from an earlier run.
        mRequests = new Vector(5);
        SAXParser parser = new SAXParser();
        // The batch is read without DTD validation.
        parser.setValidationMode(false);
        parser.setPreserveWhitespace(false);
        // The handler is an inner class: it fills mRequests and writes into mWorkDir of this
        // engine.
        parser.setDocumentHandler(new BatchHandler());
        if (mInput instanceof String)
        {
            // A file path is opened and closed here. A caller's InputStream in the last branch is
            // not closed by this method.
            InputStream in = new FileInputStream((String)mInput);
            try
            {
                parser.parse(in);
            }
            finally
            {
                in.close();
            }
        }
        else if (mInput instanceof char[])
            parser.parse(new CharArrayReader((char[])mInput));
        else
            parser.parse((InputStream)mInput);
    }

    /**
     * Hands the document to the deliveries it names. Mails are collected in messages and sent
     * once per request; each fax and print is its own request.
     */
    private void addDeliveries(RequestDef request, DocumentDef doc, DeliveryHelper helper,
                               Vector messages)
    {
        // A document without the delivery attribute is made but sent nowhere.
        if (doc.mDelivery == null)
            return;
        // Ids may be separated by spaces or commas: delivery="m1, f1" gives "m1" and "f1".
        StringTokenizer ids = new StringTokenizer(doc.mDelivery, " ,");
        while (ids.hasMoreTokens())
        {
            String id = ids.nextToken();
            // Ids are looked up only among this request's deliveries, so the same id in another
            // request is a different delivery.
            Delivery delivery = (Delivery)request.mDeliveries.get(id);
            if (delivery == null)
            {
                // An unknown id is logged and skipped; the document's other ids are still handled.
                Logger.log("No delivery has the id " + id + ".", 5);
            }
            else if (delivery instanceof Message)
            {
                // The same Message object is shared by every document that names it, so
                // attachments accumulate on it.
                Message message = (Message)delivery;
                // With attachment="false" the message is still sent, but without this document.
                if (message.getAttachment())
                    message.addAttachment(doc.mOutput, doc.mOutputType);
                // The URI mapping comes from the html-image-base-uri and html-image-dir config
                // keys; a missing key is passed as null.
                if (OUTPUT_HTML.equals(doc.mOutputType))
                    message.setURIMapping(mConfig.getProperty("html-image-base-uri"),
                                          mConfig.getProperty("html-image-dir"));
                // Keeps one entry per message even when several documents name it.
                if (!messages.contains(message))
                    messages.addElement(message);
            }
            else if (delivery instanceof Fax)
            {
                // Cloned so that each document gets its own fax request. The parsed Fax stays
                // unchanged for the next document that names it.
                Fax fax = (Fax)((Fax)delivery).clone();
                fax.setDocument(doc.mOutput, doc.mOutputType);
                helper.addRequest(fax);
            }
            else if (delivery instanceof Print)
            {
                // Copied for the same reason as the fax clone, so each document is its own print
                // request.
                Print print = copy((Print)delivery);
                print.setDocument(doc.mOutput, doc.mOutputType);
                helper.addRequest(print);
            }
        }
    }

    /**
     * Copies the access and print settings that BatchHandler sets on a Print; the caller then sets
     * the document.
     */
    private Print copy(Print p)
    {
        Print c = new Print();
        c.setPassword(p.getPassword());
        c.setUsername(p.getUsername());
        c.setServerAlias(p.getServerAlias());
        c.setPrinter(p.getPrinter());
        c.setCopyNo(p.getCopyNo());
        c.setLayout(p.getLayout());
        c.setSides(p.getSides());
        return c;
    }

    //------------------------------------------------------------------ documents

    private void makeDocument(DocumentDef doc) throws Exception
    {
        // Both checks throw XDOException, which process() logs as a failed document.
        if (doc.mOutput == null)
            throw new XDOException("A document needs the attribute " + ATTR_OUTPUT + ".");
        if (doc.mTemplates.isEmpty())
            throw new XDOException("The document " + doc.mOutput + " has no template.");
        // getAbsoluteFile gives a bare name such as "r1.pdf" the working directory as parent, so
        // the directories are created for it too.
        File out = new File(doc.mOutput);
        if (out.getAbsoluteFile().getParentFile() != null)
            out.getAbsoluteFile().getParentFile().mkdirs();

        // The first template's lowercased type picks the processor. A missing type is null,
        // matches no branch and ends in "Unknown template type: null".
        String type = doc.templateType(0);
        Logger.log(this, "Making " + doc.mOutput + " from a " + type + " template.", 1);
        // RTF shares the FO path because runFO first turns each RTF template into XSL.
        if (TEMPLATE_XSL_FO.equals(type) || TEMPLATE_RTF.equals(type))
            runFO(doc, type, out);
        else if (TEMPLATE_PDF.equals(type))
            runForms(doc, out);
        else if (TEMPLATE_EXCEL.equals(type))
            runExcel(doc, out);
        else if (TEMPLATE_XSL_HTML.equals(type) || TEMPLATE_XSL_TEXT.equals(type) ||
                 TEMPLATE_XSL_XML.equals(type))
            runXSLT(doc, out);
        else
            throw new XDOException("Unknown template type: " + type);
    }

    /**
     * Number of template/data pairs: one template serves every data, one data every template.
     */
    private int pairCount(DocumentDef doc) throws XDOException
    {
        // Examples: 2 templates and 0 data give 2; 3 and 3 give 3; 3 and 1 give 3; 1 and 4 give 4;
        // 2 and 3 throw.
        int t = doc.mTemplates.size();
        int d = doc.mData.size();
        // Checked before t == 1, so 1 template with 1 data gives 1 through this line.
        if (d == 0 || t == d || d == 1)
            return t;
        if (t == 1)
            return d;
        throw new XDOException("The document " + doc.mOutput + " has " + t + " templates and " +
                               d + " data; they must pair up.");
    }

    /**
     * XSL-FO and RTF templates: FOProcessor merges every template/data pair into the output;
     * RTF templates are first turned into XSL by RTFProcessor.
     */
    private void runFO(DocumentDef doc, String type, File out) throws Exception
    {
        // Matches the already lowercased output type. A type that is not in FO_OUTPUTS, such as
        // "text", leaves -1.
        int format = -1;
        for (int i = 0; i < FO_OUTPUTS.length; i++)
            if (FO_OUTPUTS[i].equals(doc.mOutputType))
                format = i;
        if (format < 0)
            throw new XDOException("An " + type + " template cannot make " + doc.mOutputType + ".");

        // data stays null when the document has no data, and closeAll accepts that.
        InputStream[] templates = new InputStream[doc.mTemplates.size()];
        InputStream[] data = null;
        try
        {
            for (int i = 0; i < templates.length; i++)
            {
                // Reads element i directly rather than through templateLocation, because here
                // there is one stream per template.
                templates[i] = open(((String[])doc.mTemplates.elementAt(i))[1]);
                // The type is checked per template, so RTF and XSL-FO templates can be mixed in
                // one document.
                if (TEMPLATE_RTF.equals(doc.templateType(i)))
                {
                    // The RTF is converted in memory. The file stream is then closed and replaced
                    // by the XSL bytes, so closeAll later closes the replacement.
                    RTFProcessor rtf = new RTFProcessor(templates[i]);
                    ByteArrayOutputStream xsl = new ByteArrayOutputStream(16384);
                    rtf.setOutput(xsl);
                    if (doc.mLocale != null)
                        rtf.setLocale(doc.mLocale);
                    rtf.setConfig(mConfig);
                    rtf.process();
                    templates[i].close();
                    templates[i] = new ByteArrayInputStream(xsl.toByteArray());
                }
            }

            FOProcessor fop = new FOProcessor();
            fop.setTemplate(templates);
            // With no data, the templates go to FOProcessor without any data, which is how XSL-FO
            // documents are described in BatchConstants.
            if (!doc.mData.isEmpty())
            {
                // Called only to reject counts that do not pair up; the count itself is not used
                // here.
                pairCount(doc);
                data = new InputStream[doc.mData.size()];
                for (int i = 0; i < data.length; i++)
                    data[i] = open((String)doc.mData.elementAt(i));
                fop.setData(data);
            }
            if (doc.mLocale != null)
                fop.setLocale(doc.mLocale);
            fop.setConfig(mConfig);
            fop.setOutputFormat(FO_FORMATS[format]);
            // The output file is created only after every template has been opened and converted,
            // so a failure in those steps creates no file.
            OutputStream os = new FileOutputStream(out);
            try
            {
                fop.setOutput(os);
                fop.generate();
            }
            finally
            {
                os.close();
            }
        }
        finally
        {
            // Both finally blocks close whatever was opened, including the replaced RTF streams.
            closeAll(templates);
            closeAll(data);
        }
    }

    /**
     * PDF forms: each template/data pair fills one form; several are merged into the output.
     */
    private void runForms(DocumentDef doc, File out) throws Exception
    {
        // Throws before any file is written when the template and data counts do not pair up.
        int count = pairCount(doc);
        File[] parts = new File[count];
        Properties config = mConfig;
        if (count > 1)
        {
            // security is applied once, by the merge
            config = (Properties)mConfig.clone();
            // Security is turned off only in the clone, so the merger below, which gets mConfig,
            // applies it once to the merged file.
            config.setProperty("pdf-security", "false");
        }
        for (int i = 0; i < count; i++)
        {
            // A single form is written straight to the output. Otherwise, for out r1.pdf, the
            // parts are form0_r1.pdf, form1_r1.pdf and so on in the work directory.
            parts[i] = (count == 1) ? out : new File(mWorkDir, "form" + i + "_" + out.getName());
            FormProcessor fp = new FormProcessor();
            fp.setConfig(config);
            if (doc.mLocale != null)
                fp.setLocale(doc.mLocale);
            InputStream[] inputs = new InputStream[2];
            try
            {
                // templateLocation maps every i to template 0 when there is only one template.
                inputs[0] = open(doc.templateLocation(i));
                fp.setTemplate(inputs[0]);
                if (!doc.mData.isEmpty())
                {
                    // A single data fills every form; otherwise form i takes data i.
                    inputs[1] = open((String)doc.mData.elementAt(doc.mData.size() == 1 ? 0 : i));
                    fp.setData(inputs[1]);
                }
                fp.setOutput(parts[i].getPath());
                // A false result from process() becomes an exception, which stops this document.
                if (!fp.process())
                    throw new XDOException("The PDF form " + doc.templateLocation(i) +
                                           " could not be filled.");
            }
            finally
            {
                closeAll(inputs);
            }
        }
        if (count > 1)
        {
            // Merges the parts in pair order into the output.
            PDFDocMerger merger = new PDFDocMerger(parts, out);
            merger.setConfig(mConfig);
            merger.process();
        }
    }

    /**
     * Excel templates: one template and one data.
     */
    private void runExcel(DocumentDef doc, File out) throws Exception
    {
        // Any other count throws before a stream is opened.
        if (doc.mTemplates.size() != 1 || doc.mData.size() != 1)
            throw new XDOException("An excel template takes one template and one data.");
        ExcelProcessor ep = new ExcelProcessor();
        // ExcelProcessor is given the config one key and value at a time; propertyNames also
        // includes any defaults of mConfig.
        Enumeration keys = mConfig.propertyNames();
        while (keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            ep.setConfig(key, mConfig.getProperty(key));
        }
        InputStream[] inputs = new InputStream[2];
        try
        {
            inputs[0] = open(doc.templateLocation(0));
            ep.setTemplate(inputs[0]);
            inputs[1] = open((String)doc.mData.elementAt(0));
            ep.setData(inputs[1]);
            // Opened after both inputs, so a missing template or data creates no output file.
            OutputStream os = new FileOutputStream(out);
            try
            {
                ep.setOutput(os);
                ep.process();
            }
            finally
            {
                os.close();
            }
        }
        finally
        {
            closeAll(inputs);
        }
    }

    /**
     * XSL-HTML, XSL-TEXT and XSL-XML templates: the stylesheet is run on the one data.
     */
    private void runXSLT(DocumentDef doc, File out) throws Exception
    {
        if (doc.mTemplates.size() != 1 || doc.mData.size() != 1)
            throw new XDOException("An XSL template takes one template and one data.");
        OutputStream os = new FileOutputStream(out);
        InputStream[] inputs = new InputStream[2];
        try
        {
            // Data is opened first and passed first, then the stylesheet; this matches transform's
            // argument order.
            inputs[0] = open((String)doc.mData.elementAt(0));
            inputs[1] = open(doc.templateLocation(0));
            new XSLTWrapper(mConfig).transform(inputs[0], inputs[1], os);
        }
        finally
        {
            closeAll(inputs);
            // Closed after the inputs, on success and on failure.
            os.close();
        }
    }

    /**
     * A location is a URL (with "://" or "file:") or a file path.
     */
    private InputStream open(String location) throws IOException
    {
        // The IOException fails only this document, as process() catches it.
        if (location == null)
            throw new IOException("A template or data has no " + ATTR_LOCATION + ".");
        if (location.indexOf("://") > 0 || location.startsWith("file:"))
            return new URL(location).openStream();
        return new FileInputStream(location);
    }

    /**
     * Closes the streams that were opened; a stream that does not close is logged.
     */
    private void closeAll(InputStream[] streams)
    {
        // A null array stands for streams that were never created, such as data that was not set.
        if (streams == null)
            return;
        for (int i = 0; i < streams.length; i++)
        {
            try
            {
                // Null slots are streams that were never opened, because an earlier open threw.
                if (streams[i] != null)
                    streams[i].close();
            }
            catch (IOException e)
            {
                // Logged rather than thrown, so the remaining streams still close and the
                // exception that ended the method is not replaced.
                Logger.log(this, e);
            }
        }
    }

    //------------------------------------------------------------------ batch XML

    private static class RequestDef
    {
        /**
         * Deliveries by id. A repeated id in one request replaces the earlier delivery.
         */
        Hashtable mDeliveries = new Hashtable();
        Vector mDocuments = new Vector(5);
    }

    private static class DocumentDef
    {
        /**
         * Raw attribute values. mOutputType is defaulted and lowercased when the document element
         * ends.
         */
        String mOutput;
        String mOutputType;
        String mDelivery;
        String mLocale;
        /** {type, location} of each template */
        Vector mTemplates = new Vector(2);
        /** path or URL of each data */
        Vector mData = new Vector(2);

        /**
         * Lowercased, so template types are compared without regard to case; a missing type stays
         * null.
         */
        String templateType(int i)
        {
            String type = ((String[])mTemplates.elementAt(i))[0];
            return (type == null) ? null : type.toLowerCase();
        }

        /**
         * With a single template, every index maps to it, so it serves every pair.
         */
        String templateLocation(int i)
        {
            return ((String[])mTemplates.elementAt(mTemplates.size() == 1 ? 0 : i))[1];
        }
    }

    /**
     * Builds the requests; inline data is written out to the work directory as it is read.
     */
    private class BatchHandler extends HandlerBase
    {
        /**
         * Non-null only between the start and end of a request element; check() uses it to reject
         * misplaced children.
         */
        private RequestDef mRequest;
        private DocumentDef mDocument;
        /**
         * The attributes of the open email element, copied into each message it contains.
         */
        private Hashtable mEmail;
        private Message mMessage;
        /**
         * Non-null only inside a message element; characters() collects the body here.
         */
        private StringBuffer mBody;
        /**
         * Non-null only while inline data is being written; every event then goes to the data file
         * instead of being read as batch XML.
         */
        private XMLDataSerializer mSerializer;
        /** elements open inside the inline data being written */
        private int mDataDepth;
        /**
         * Numbers the inline data files data1.xml, data2.xml and so on across the whole batch, so
         * documents in different requests do not overwrite each other's data.
         */
        private int mDataCount;

        public void startElement(String name, AttributeList atts) throws SAXException
        {
            try
            {
                // Checked first, so an element inside inline data is written out even when its
                // name matches a batch element.
                if (mSerializer != null)
                {
                    mSerializer.serializeStartElement(name, atts);
                    mDataDepth++;
                }
                else if (EL_REQUEST.equals(name))
                {
                    mRequest = new RequestDef();
                    mRequests.addElement(mRequest);
                }
                else if (EL_EMAIL.equals(name))
                {
                    // The email element is not a delivery itself; it only supplies server and
                    // access settings to its messages.
                    mEmail = new Hashtable();
                    for (int i = 0; i < atts.getLength(); i++)
                        mEmail.put(atts.getName(i), atts.getValue(i));
                }
                else if (EL_MESSAGE.equals(name))
                {
                    // A message outside an email throws, because its server settings would be
                    // missing.
                    check(mEmail, name, EL_EMAIL);
                    mMessage = new Message();
                    mMessage.setServer((String)mEmail.get(ATTR_SERVER));
                    mMessage.setPort((String)mEmail.get(ATTR_PORT));
                    mMessage.setFrom((String)mEmail.get(ATTR_FROM));
                    mMessage.setReplyTo((String)mEmail.get(ATTR_REPLY_TO));
                    mMessage.setServerAlias((String)mEmail.get(ATTR_SERVER_ALIAS));
                    mMessage.setUsername((String)mEmail.get(ATTR_USERNAME));
                    mMessage.setPassword((String)mEmail.get(ATTR_PASSWORD));
                    mMessage.setTo(atts.getValue(ATTR_TO));
                    mMessage.setCc(atts.getValue(ATTR_CC));
                    mMessage.setBcc(atts.getValue(ATTR_BCC));
                    mMessage.setSubject(atts.getValue(ATTR_SUBJECT));
                    // Attachments are on unless the value is "false", in any case.
                    mMessage.setAttachment(!"false".equalsIgnoreCase(atts.getValue(ATTR_ATTACHMENT)));
                    putDelivery(atts, mMessage);
                    // Starts the body that characters() fills until the message element ends.
                    mBody = new StringBuffer();
                }
                else if (EL_FAX.equals(name))
                {
                    Fax fax = new Fax();
                    fax.setServer(atts.getValue(ATTR_SERVER));
                    fax.setNumber(atts.getValue(ATTR_NUMBER));
                    setAccess(fax, atts);
                    putDelivery(atts, fax);
                }
                else if (EL_PRINT.equals(name))
                {
                    Print print = new Print();
                    print.setPrinter(atts.getValue(ATTR_PRINTER));
                    // A copies value that is not a number throws NumberFormatException, which is
                    // not wrapped and ends the parse.
                    if (atts.getValue(ATTR_COPIES) != null)
                        print.setCopyNo(Integer.parseInt(atts.getValue(ATTR_COPIES).trim()));
                    if (atts.getValue(ATTR_LAYOUT) != null)
                        print.setLayout(atts.getValue(ATTR_LAYOUT));
                    if (atts.getValue(ATTR_SIDES) != null)
                        print.setSides(atts.getValue(ATTR_SIDES));
                    setAccess(print, atts);
                    putDelivery(atts, print);
                }
                else if (EL_DOCUMENT.equals(name))
                {
                    // A document outside a request throws, because its deliveries are looked up in
                    // that request.
                    check(mRequest, name, EL_REQUEST);
                    mDocument = new DocumentDef();
                    mDocument.mOutput = atts.getValue(ATTR_OUTPUT);
                    mDocument.mOutputType = atts.getValue(ATTR_OUTPUT_TYPE);
                    mDocument.mDelivery = atts.getValue(ATTR_DELIVERY);
                    mDocument.mLocale = atts.getValue(ATTR_LOCALE);
                    // Added at its start tag; its templates and data are added as their elements
                    // arrive.
                    mRequest.mDocuments.addElement(mDocument);
                }
                else if (EL_TEMPLATE.equals(name))
                {
                    check(mDocument, name, EL_DOCUMENT);
                    // The type is stored as written; templateType lowercases it when read.
                    mDocument.mTemplates.addElement(new String[] {atts.getValue(ATTR_TYPE),
                                                                  atts.getValue(ATTR_LOCATION)});
                }
                else if (EL_DATA.equals(name))
                {
                    check(mDocument, name, EL_DOCUMENT);
                    String location = atts.getValue(ATTR_LOCATION);
                    // No location means the data is inline: its content is written to a new file
                    // in the work directory, and that path becomes the data location.
                    if (location == null)
                    {
                        location = new File(mWorkDir, "data" + (++mDataCount) + ".xml").getPath();
                        mSerializer = new XMLDataSerializer(location);
                        // Depth 0 marks the data element itself, so endElement can tell its end
                        // tag from a nested one.
                        mDataDepth = 0;
                    }
                    mDocument.mData.addElement(location);
                }
            }
            catch (IOException e)
            {
                // SAX callbacks may throw only SAXException, so the IOException is wrapped in one.
                throw new SAXException(e);
            }
        }

        public void endElement(String name) throws SAXException
        {
            try
            {
                if (mSerializer != null)
                {
                    // Nested tags are balanced, so depth is 0 only at the data element's own end
                    // tag. For <data><r><a/></r></data>: r gives depth 1, a gives 2, their end
                    // tags bring it back to 0, and </data> closes the file.
                    if (mDataDepth == 0)
                    {
                        // the end of the data element itself
                        mSerializer.close();
                        mSerializer = null;
                    }
                    else
                    {
                        mSerializer.serializeEndElement(name);
                        mDataDepth--;
                    }
                }
                else if (EL_MESSAGE.equals(name))
                {
                    String body = mBody.toString().trim();
                    // A body that is empty or only whitespace is stored as null.
                    mMessage.setMessageBody("".equals(body) ? null : body);
                    // Clearing mBody stops later text outside the message from being added to the
                    // body.
                    mMessage = null;
                    mBody = null;
                }
                else if (EL_EMAIL.equals(name))
                    mEmail = null;
                else if (EL_DOCUMENT.equals(name))
                {
                    // The default comes from the first template. The value is lowercased so the
                    // comparisons in runFO and addDeliveries match any case in the batch.
                    if (mDocument.mOutputType == null)
                        mDocument.mOutputType = defaultOutputType(mDocument);
                    mDocument.mOutputType = mDocument.mOutputType.toLowerCase();
                    mDocument = null;
                }
                else if (EL_REQUEST.equals(name))
                    mRequest = null;
            }
            catch (IOException e)
            {
                throw new SAXException(e);
            }
        }

        public void characters(char[] ch, int start, int length) throws SAXException
        {
            try
            {
                // Text inside inline data is escaped and written out, and text inside a message is
                // collected; all other text is ignored.
                if (mSerializer != null)
                    mSerializer.serializeCData(XMLDataSerializer.escape(new String(ch, start, length)));
                else if (mBody != null)
                    mBody.append(ch, start, length);
            }
            catch (IOException e)
            {
                throw new SAXException(e);
            }
        }

        /**
         * Fax and print share these access attributes. A message instead takes them from its email
         * element.
         */
        private void setAccess(Delivery delivery, AttributeList atts)
        {
            delivery.setServerAlias(atts.getValue(ATTR_SERVER_ALIAS));
            delivery.setUsername(atts.getValue(ATTR_USERNAME));
            delivery.setPassword(atts.getValue(ATTR_PASSWORD));
        }

        private void putDelivery(AttributeList atts, Delivery delivery) throws SAXException
        {
            // A delivery outside a request throws.
            check(mRequest, EL_DELIVERY, EL_REQUEST);
            String id = atts.getValue(ATTR_ID);
            // A delivery without an id could never be named by a document, so the parse fails.
            if (id == null)
                throw new SAXException("A delivery needs the attribute " + ATTR_ID + ".");
            // A later delivery with the same id replaces the earlier one.
            mRequest.mDeliveries.put(id, delivery);
        }

        private void check(Object parent, String name, String parentName) throws SAXException
        {
            if (parent == null)
                throw new SAXException("<" + name + "> must be inside <" + parentName + ">.");
        }

        /**
         * pdf for XSL-FO, RTF and PDF templates, excel for excel, html/text/xml for XSL ones.
         */
        private String defaultOutputType(DocumentDef doc)
        {
            // No template yields pdf here; makeDocument then rejects the document for having no
            // template.
            String type = doc.mTemplates.isEmpty() ? null : doc.templateType(0);
            if (TEMPLATE_EXCEL.equals(type))
                return OUTPUT_EXCEL;
            if (TEMPLATE_XSL_HTML.equals(type))
                return OUTPUT_HTML;
            if (TEMPLATE_XSL_TEXT.equals(type))
                return OUTPUT_TEXT;
            if (TEMPLATE_XSL_XML.equals(type))
                return OUTPUT_XML;
            // Reached for xsl-fo, rtf, pdf and any other type.
            return OUTPUT_PDF;
        }
    }
}
