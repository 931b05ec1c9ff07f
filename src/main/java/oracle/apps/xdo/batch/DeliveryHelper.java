/*
 * Turns batch delivery objects (mail messages, faxes and print jobs) or a plain table of mail
 * settings into delivery requests, holds them in a bank, and then submits the whole bank in one
 * pass. Every request comes from the shared DeliveryManager. Each request built from a delivery
 * object also carries the helper's temp directory, with buffering mode switched on. Callers make
 * any number of addRequest calls first and then call submitRequests. A builder that cannot create
 * its request returns null, and addRequest leaves a null out of the bank. Build and send faults
 * are logged rather than thrown; submitRequests returns false only for a failure other than a
 * request's XDOException.
 */
package oracle.apps.xdo.batch;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.batch.object.Delivery;
import oracle.apps.xdo.batch.object.Fax;
import oracle.apps.xdo.batch.object.Message;
import oracle.apps.xdo.batch.object.Print;
import oracle.apps.xdo.batch.object.Webdav;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryPropertyDefinitions;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryTypeDefinitions;
import oracle.apps.xdo.delivery.PropertyHandler;
import oracle.apps.xdo.delivery.UndefinedRequestTypeException;
import oracle.apps.xdo.delivery.smtp.Attachment;
import oracle.apps.xdo.delivery.smtp.SMTPPropertyDefinitions;

public class DeliveryHelper implements BatchConstants,
                                       DeliveryTypeDefinitions,
                                       DeliveryPropertyDefinitions,
                                       SMTPPropertyDefinitions
{
    public static final String RCS_ID = "$Header:$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    /**
     * Creates every request this helper builds; it stays null if constructing it threw in the
     * private constructor.
     */
    private DeliveryManager mDeliveryMgr;
    /**
     * Holds requests in the order they were added until submitRequests runs; nothing here clears
     * it, so a second submitRequests sends the same requests again.
     */
    private Vector mRequestBank;
    private BatchUtil mBatchUtil;
    /**
     * Passed as TEMP_DIR into each request built from a delivery object; it is null if the caller
     * passed null.
     */
    private String mTmpDir;

    private DeliveryHelper()
    {
        // An exception from any of the three constructions is logged and leaves that field and the
        // ones after it null.
        try
        {
            mDeliveryMgr = new DeliveryManager();
            mRequestBank = new Vector(5);
            mBatchUtil = new BatchUtil();
        }
        catch (Exception e)
        {
            Logger.log(e);
        }
    }

    public DeliveryHelper(String tmpDir)
    {
        // The private constructor runs first so the manager, bank and util exist before the temp
        // dir is stored.
        this();
        mTmpDir = tmpDir;
    }

    /**
     * Builds an SMTP email request from a batch message; if a step after createRequest throws, the
     * exception is only logged and the partly filled request is still returned.
     */
    private DeliveryRequest getEmailDeliveryRequest(Message message)
    {
        DeliveryRequest request = null;
        try
        {
            // email related delivery request
            try
            {
                String sParam;
                String server = message.getServer();
                request = mDeliveryMgr.createRequest("smtp_email");

                // server/port
                if (server != null && !"".equals(server))
                    request.addProperty("HOST:String", server);
                else
                {
                    String alias = message.getServerAlias();
                    if (alias != null && !"".equals(alias))
                        request.addProperty("SERVER_NAME:String", alias);
                }
                sParam = message.getPort();
                if (sParam != null && !"".equals(sParam))
                {
                    try
                    {
                        // A port such as "25" becomes Integer 25, while text such as "smtp" throws
                        // NumberFormatException, which is logged and leaves the request without a
                        // port instead of aborting it.
                        request.addProperty("PORT:Integer",
                                            new Integer(sParam));
                    }
                    catch (NumberFormatException e)
                    {
                        Logger.log("The port must be number. The email may not be delivered because of incorrect port setting.", 5);
                        Logger.log(this, e);
                    }
                }

                // username/password
                sParam = message.getUsername();
                // Username and password are passed on whenever non-null, even when empty, unlike
                // the recipient lists, which need a non-empty value.
                if (sParam != null)
                    request.addProperty("USERNAME:String", sParam);

                sParam = message.getPassword();
                if (sParam != null)
                    request.addProperty("PASSWORD:String", sParam);

                // to list
                sParam = message.getTo();
                // The recipient string is handed over as one unsplit value.
                if (sParam != null && !"".equals(sParam))
                    request.addProperty("SMTP_TO_RECIPIENTS:String", sParam);

                // cc list
                sParam = message.getCc();
                if (sParam != null && !"".equals(sParam))
                    request.addProperty("SMTP_CC_RECIPIENTS:String", sParam);

                // bcc list
                sParam = message.getBcc();
                if (sParam != null && !"".equals(sParam))
                    request.addProperty("SMTP_BCC_RECIPIENTS:String", sParam);

                // from
                sParam = message.getFrom();
                if (sParam != null)
                    request.addProperty("SMTP_FROM:String", sParam);

                // subject
                sParam = message.getSubject();
                // A missing subject still yields an empty subject property, so the request always
                // carries one.
                if (sParam != null)
                    request.addProperty("SMTP_SUBJECT:String", sParam);
                else
                    request.addProperty("SMTP_SUBJECT:String", "");

                // attached files
                if (message.getAttachment())
                {
                    Attachment attachment = new Attachment();
                    Properties docs = message.getAttachedDocs();
                    // Each key of the attached-docs table is a file path and its value the
                    // document type, e.g. "/tmp/out.pdf" mapped to "pdf"; a Properties table
                    // enumerates in no fixed order, so attachment order may vary.
                    Enumeration enumeration = docs.propertyNames();
                    String aDoc;
                    String aType;
                    String aName;
                    FileInputStream stream = null;

                    while (enumeration.hasMoreElements())
                    {
                        aDoc = (String)enumeration.nextElement();
                        aType = docs.getProperty(aDoc); // document type
                        // Only the bare file name names the attachment; the full path is still
                        // what gets opened.
                        aName = mBatchUtil.getFileNameOnly(aDoc);

                        try
                        {
                            // HTML documents are handed over by path, with the image URI and
                            // directory when an image URI is set; every other type is read through
                            // a stream here.
                            if ("html".equals(aType))
                            {
                                if (message.getHTMLImageURI() != null)
                                {
                                    attachment.addHtmlAttachment(aDoc,
                                                                 message.getHTMLImageURI(),
                                                                 message.getHTMLImageDir());
                                }
                                else
                                    attachment.addHtmlAttachment(aDoc);
                            }
                            else
                            {
                                stream = new FileInputStream(aDoc);
                                try
                                {
                                    // The MIME type is looked up from the document type, and the
                                    // stream is closed in finally whether or not the attachment
                                    // call throws.
                                    attachment.addAttachment(aName,
                                                             mBatchUtil.getMimeType(aType),
                                                             stream);
                                }
                                finally
                                {
                                    stream.close();
                                }
                            }
                        }
                        catch (FileNotFoundException fe)
                        {
                            // A missing file is logged and skipped so the remaining documents are
                            // still attached; any other I/O error escapes to the outer catch and
                            // ends the rest of the build, body included.
                            Logger.log(this, fe);
                        }
                    }
                    // The attachment property is added even when every file was skipped, leaving
                    // it empty.
                    request.addProperty("SMTP_ATTACHMENT:Attachment",
                                        attachment);
                }

                // message body
                sParam = message.getMessageBody();
                if(sParam != null)
                {
                    // The body goes into the request's document stream as UTF-8 bytes, labelled
                    // text/plain UTF-8 with the file name messageBody.txt; with a null body none
                    // of these is set.
                    request.addProperty("SMTP_CONTENT_TYPE:String",
                                                 "text/plain;charset=UTF-8");
                    request.addProperty("SMTP_CONTENT_FILENAME:String",
                                                 "messageBody.txt");
                    try {
                        request.getDocumentOutputStream().write(sParam.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException uee) {
                        // Without UTF-8 support the platform default encoding is used for the
                        // bytes while the declared charset stays UTF-8.
                        request.getDocumentOutputStream().write(sParam.getBytes());
                    }
                }
                

                // temp directory for out queue
                request.addProperty("TEMP_DIR:String", mTmpDir);
                // Buffering mode is given as the string "true".
                request.addProperty("BUFFERING_MODE:Boolean", "true");
            }
            catch (UndefinedRequestTypeException e)
            {
                // When createRequest rejects the type, request stays null, so addRequest banks
                // nothing.
                Logger.log(this, e);
            }
            catch (Exception ex)
            {
                Logger.log(this, ex);
            }
        }
        catch (Throwable t)
        {
        }
        return request;
    }
    
    /**
     * Builds an IPP fax request; failures are handled as in the email builder.
     */
    private DeliveryRequest getFaxDeliveryRequest(Fax fax)
    {
        DeliveryRequest request = null;
        try
        {
            // ipp fax related delivery request
            try
            {
                request = mDeliveryMgr.createRequest("ipp_fax");
                Logger.log("status message:"+request.getStatusMessage(), 1);

                // Here a non-null server is used even when empty; the alias is tried only when the
                // server is null.
                if (fax.getServer() != null)
                    request.addProperty("URI:String", fax.getServer());
                else if (fax.getServerAlias() != null && !"".equals(fax.getServerAlias()))
                    request.addProperty("SERVER_NAME:String", fax.getServerAlias());

                // document to send
                request.setDocument(fax.getDocumentName());
                request.addProperty("IPP_DOCUMENT_FORMAT:String",
                                    mBatchUtil.getMimeType(fax.getDocumentType()));

                // fax number as job name
                request.addProperty("IPP_JOB_NAME:String",
                                    fax.getNumber());

                // basic auth when a username is given
                String usernamePassword = fax.getUsername();
                // Basic auth is requested as soon as a username is non-null; the password is added
                // only when it is also non-null.
                if (usernamePassword != null)
                {
                    request.addProperty("AUTHTYPE:String",
                                        "basic");
                    request.addProperty("USERNAME:String",
                                        usernamePassword);
                    usernamePassword = fax.getPassword();
                    if(usernamePassword != null)
                        request.addProperty("PASSWORD:String",
                                            usernamePassword);
                }

                // temp directory for out queue
                request.addProperty("TEMP_DIR:String", mTmpDir);
                request.addProperty("BUFFERING_MODE:Boolean", "true");

            }
            catch (UndefinedRequestTypeException e)
            {
                Logger.log(this, e);
            }
            catch (Exception ex)
            {
                Logger.log(this, ex);
            }
        }
        catch (Throwable t)
        {
        }
        return request;

    }

    /**
     * Builds an IPP print request from a print job; failures are handled as in the email builder.
     */
    private DeliveryRequest getPrintDeliveryRequest(Print print)
    {
        DeliveryRequest request = null;

        try
        {
            // ipp printer related delivery request
            try
            {
                String sParam;

                request = mDeliveryMgr.createRequest("ipp_printer");
                Logger.log("status message:"+request.getStatusMessage(), 1);

                sParam = print.getPrinter();
                // Unlike the fax builder, an empty printer string falls through to the server
                // alias.
                if(sParam != null && !"".equals(sParam))
                    request.addProperty("URI:String", sParam);
                else if (print.getServerAlias() != null && !"".equals(print.getServerAlias()))
                    request.addProperty("SERVER_NAME:String", print.getServerAlias());

                // document to print
                request.setDocument(print.getDocumentName());
                request.addProperty("IPP_DOCUMENT_FORMAT:String",
                                    mBatchUtil.getMimeType(print.getDocumentType()));

                // copies, layout and sides of the print job (IPP values)
                request.addProperty("IPP_COPIES:Integer", String.valueOf(print.getCopyNo()));
                // Layout is matched ignoring case: "Landscape" sets orientation "4", "PORTRAIT"
                // sets "3", and any other value sets no orientation.
                if ("landscape".equalsIgnoreCase(print.getLayout()))
                    request.addProperty("IPP_ORIENTATIONS:Integer", "4");
                else if ("portrait".equalsIgnoreCase(print.getLayout()))
                    request.addProperty("IPP_ORIENTATIONS:Integer", "3");
                sParam = print.getSides();
                // The spelling "onesided" is rewritten to "one-sided"; any other non-empty value,
                // such as "two-sided-long-edge", passes through unchanged.
                if ("onesided".equalsIgnoreCase(sParam))
                    sParam = "one-sided";
                if (sParam != null && !"".equals(sParam))
                    request.addProperty("IPP_SIDES:String", sParam);

                // basic auth when a username is given
                String usernamePassword = print.getUsername();
                if (usernamePassword != null)
                {
                    request.addProperty("AUTHTYPE:String",
                                        "basic");
                    request.addProperty("USERNAME:String",
                                        usernamePassword);
                    usernamePassword = print.getPassword();
                    if(usernamePassword != null)
                        request.addProperty("PASSWORD:String",
                                            usernamePassword);
                }

                // temp directory for out queue
                request.addProperty("TEMP_DIR:String", mTmpDir);
                request.addProperty("BUFFERING_MODE:Boolean", "true");
            }
            catch (UndefinedRequestTypeException e)
            {
                Logger.log(this, e);
            }
            catch (Exception ex)
            {
                Logger.log(this, ex);
            }
        }
        catch (Throwable t)
        {
        }
        
        return request;
    }

    /**
     * Dispatches on the runtime type of the delivery; a Webdav delivery, an unrecognised type and
     * a failed build all leave request null, and a null request is not banked.
     */
    public void addRequest(Delivery delivery)
    {
        DeliveryRequest request = null;
        if (delivery instanceof Message)
            request = getEmailDeliveryRequest((Message)delivery);
        else if (delivery instanceof Fax)
            request = getFaxDeliveryRequest((Fax)delivery);
        else if (delivery instanceof Print)
            request = getPrintDeliveryRequest((Print)delivery);
        else if (delivery instanceof Webdav)
        {
            // WebDAV delivery creates no request
            Webdav saver = (Webdav)delivery;
        }

        if (request != null)
            mRequestBank.addElement(request);
    }

    /**
     * Banks a text mail built from the entries "server", "port", "to", "cc", "bcc", "from",
     * "subject" and "body". Needs a "server" entry and returns without action when the table is null, empty
     * or has no server. Values must be Strings; any other type raises a ClassCastException, which
     * is logged.
     */
    public void addRequest(Hashtable prop)
    {
        if (prop == null || prop.size() == 0)
            return;

        try
        {
            // server host
            String host = (String)prop.get("server");
            if (host == null)
                return;

            PropertyHandler request = mDeliveryMgr.createRequest("smtp_email");

            request.addProperty("HOST:String", host);
            // The port value is passed as whatever object the table holds, without conversion.
            if (prop.get("port") != null)
                request.addProperty("PORT:Integer", prop.get("port"));

            // to list
            String list = (String)prop.get("to");
            if (list != null && !"".equals(list))
                request.addProperty("SMTP_TO_RECIPIENTS:String",
                                    mBatchUtil.getStringArray(list));

            // cc list
            list = (String)prop.get("cc");
            if (list != null && !"".equals(list))
                request.addProperty("SMTP_CC_RECIPIENTS:String",
                                    mBatchUtil.getStringArray(list));

            // bcc list
            list = (String)prop.get("bcc");
            if (list != null && !"".equals(list))
                request.addProperty("SMTP_BCC_RECIPIENTS:String",
                                    mBatchUtil.getStringArray(list));

            // from
            list = (String)prop.get("from");
            if (list != null)
                request.addProperty("SMTP_FROM:String", list);

            // subject
            list = (String)prop.get("subject");
            if (list != null)
                request.addProperty("SMTP_SUBJECT:String", list);
            else
                request.addProperty("SMTP_SUBJECT:String", "");

            // body: the text part, as for a batch message (empty when not given)
            request.addProperty("SMTP_CONTENT_TYPE:String", "text/plain;charset=UTF-8");
            request.addProperty("SMTP_CONTENT_FILENAME:String", "messageBody.txt");
            list = (String)prop.get("body");
            if (list != null)
                ((DeliveryRequest)request).getDocumentOutputStream().write(list.getBytes("UTF-8"));

            // Only a request built without exception reaches the bank; any failure above,
            // including an encoding failure, is logged and the request dropped.
            mRequestBank.addElement(request);
        }
        catch (Exception ex)
        {
            Logger.log(this, ex);
        }
    }

    public void addRequest(Properties prop)
    {
        // This reuses the Hashtable method, which reads with get, so entries that exist only in
        // the Properties defaults are not seen.
        addRequest((Hashtable)prop);
    }

    /**
     * Submits each banked request in order; an XDOException from one is logged and the loop moves
     * on, so the result is true even if every submit failed that way.
     */
    public boolean submitRequests()
    {
        boolean result;
        try{
            // The bank is null only if the private constructor failed; having nothing to send
            // counts as success.
            if (mRequestBank != null)
            {
                DeliveryRequest delRequest;
                int len = mRequestBank.size();
                for(int i=0; i<len; i++)
                {
                    try
                    {
                        delRequest = (DeliveryRequest)mRequestBank.elementAt(i);
                        delRequest.submit();

                    }
                    catch(XDOException xe)
                    {
                        Logger.log(this, xe);
                    }
                }
                result = true;
            }
            else
                result = true;
        }
        catch (Exception e)
        {
            // Any other exception, such as a RuntimeException from submit, stops the loop, leaves
            // later requests unsent and makes the result false.
            Logger.log(e);
            result = false;
        }
        return result;
    }
}
