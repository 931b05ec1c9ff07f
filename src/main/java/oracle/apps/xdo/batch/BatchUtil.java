package oracle.apps.xdo.batch;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Small helpers of the batch: file names, MIME types of the document types, address lists.
 */
public class BatchUtil implements BatchConstants
{
    public static final String RCS_ID = "$Header:$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    private Hashtable mDocTypeTable = new Hashtable(10);

    public BatchUtil()
    {
        mDocTypeTable.put(OUTPUT_PDF, "application/pdf");
        mDocTypeTable.put(OUTPUT_RTF, "application/rtf");
        mDocTypeTable.put(OUTPUT_EXCEL, "application/x-excel");
        mDocTypeTable.put(OUTPUT_HTML, "text/html");
        mDocTypeTable.put(OUTPUT_FO, "text/xml");
        mDocTypeTable.put(OUTPUT_XML, "text/xml");
        mDocTypeTable.put(OUTPUT_TEXT, "text/plain");
    }

    /**
     * The last part of a path, e.g. "r1.pdf" for "/out/r1.pdf".
     */
    public String getFileNameOnly(String path)
    {
        return new File(path).getName();
    }

    /**
     * The MIME type of a document type (pdf, rtf, excel, html, fo, xml, text; any case);
     * application/octet-stream for any other.
     */
    public String getMimeType(String docType)
    {
        String mime = (docType == null) ? null
            : (String)mDocTypeTable.get(docType.toLowerCase());
        return (mime == null) ? "application/octet-stream" : mime;
    }

    /**
     * The trimmed entries of a comma separated list.
     */
    public String[] getStringArray(String commaList)
    {
        Vector v = new Vector(5);
        StringTokenizer st = new StringTokenizer(commaList, ",");
        while (st.hasMoreTokens())
        {
            String s = st.nextToken().trim();
            if (!"".equals(s))
                v.addElement(s);
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }
}
