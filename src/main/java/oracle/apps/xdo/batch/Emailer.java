/*
 * Collects the parts of a mail message: the server, recipient lists split on commas, the sender,
 * the subject, the text with its encoding, and attachments keyed by file name. sendEmail returns
 * false in every case and reads none of the collected values.
 */
package oracle.apps.xdo.batch;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.util.XDOTable;

public class Emailer
{
    public static final String RCS_ID = "$Header:$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    private String mMailServer;
    private Vector mTo;
    private Vector mCc;
    private Vector mBcc;
    private String mSender;
    private String mSubject;
    private String mTextMessage;
    private XDOTable mAttachmentList;
    private String mTextEncoding;

    /**
     * The field initializer of mDocTypeTable runs before this body even though it is declared
     * below, so the four type-to-MIME entries go into an existing table.
     */
    public Emailer()
    {
        mDocTypeTable.put("pdf", "application/pdf");
        mDocTypeTable.put("rtf", "application/rtf");
        mDocTypeTable.put("excel", "application/x-excel");
        mDocTypeTable.put("html", "text/html");
    }

    private Hashtable mDocTypeTable = new Hashtable(6);

    public void setMailServer(String server)
    {
        mMailServer = server;
    }

    public void setTo(String list)
    {
        if (mTo == null)
            mTo = new Vector(5, 1);

        if (list == null || "".equals(list))
            return;

        StringTokenizer stringTokenizer = new StringTokenizer(list, ",");
        while (stringTokenizer.hasMoreTokens())
        {
            mTo.addElement(stringTokenizer.nextToken().trim());
        }
    }

    public void setCc(String list)
    {
        // Splits, trims and appends exactly as setTo does.
        if (mCc == null)
            mCc = new Vector(5, 1);

        if (list == null || "".equals(list))
            return;

        StringTokenizer stringTokenizer = new StringTokenizer(list, ",");
        while (stringTokenizer.hasMoreTokens())
        {
            mCc.addElement(stringTokenizer.nextToken().trim());
        }
    }

    public void setBcc(String list)
    {
        // Splits, trims and appends exactly as setTo does.
        if (mBcc == null)
            mBcc = new Vector(5, 1);

        if (list == null || "".equals(list))
            return;

        StringTokenizer stringTokenizer = new StringTokenizer(list, ",");
        while (stringTokenizer.hasMoreTokens())
        {
            mBcc.addElement(stringTokenizer.nextToken().trim());
        }
    }

    public void setSender(String fromAddress)
    {
        mSender = fromAddress;
    }

    public void setSubject(String subject)
    {
        mSubject = subject;
    }

    public void setTextMessage(String message)
    {
        // Without an explicit encoding, iso-8859-1 is recorded.
        setTextMessage(message, "iso-8859-1");
    }

    public void setTextMessage(String message, String encodingInfo)
    {
        mTextMessage = message;
        mTextEncoding = encodingInfo;
    }

    public void attachDocument(String fileName, String docMimeType)
    {
        // The table is created on the first attachment, so it stays null when nothing is attached.
        if (mAttachmentList == null)
            mAttachmentList = new XDOTable(2, 1);

        mAttachmentList.put(fileName, docMimeType);
    }

    public boolean sendEmail()
    {
        return false;
    }
}
