package oracle.apps.xdo.oa.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.servlet.http.HttpServletResponse;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OADBTransaction;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.jbo.domain.BlobDomain;

/**
 * Helper class used to service the processed document request. It uses the
 * helper class to format the data as per the styling information found in the
 * stylesheet and then return the blob of the processed document to the MVC
 * target.
 *
 *
 * @rep:scope private
 */
public class DocumentHelper {

  /**
   * The field exists so that this call runs once, when the class is loaded, and registers the
   * header string under the given package name.
   */
  public static final String RCS_ID = "$Header: DocumentHelper.java 115.3 2005/01/03 18:42:16 xdodev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
                                                (RCS_ID, "oracle.apps.xdo.oa.util");

  private static final String TYPE_PDF = "PDF";
  private static final String TYPE_RTF = "RTF";
  private static final String TYPE_EXCEL = "EXCEL";
  private static final String TYPE_XML = "XML";
  private static final String TYPE_HTML = "HTML";
  private static final String TYPE_UIX = "UIX";
  private static final String TYPE_AWT = "AWT";
  private static final String TYPE_TEXT = "TEXT";
  private static final String TYPE_XSL_FO = "XSL-FO";
  /**
   * Returned by the template-processing getOutputURL when anything fails, so its callers must test
   * for "0" rather than null.
   */
  private static final String DATA_FILE_NOT_FOUND = "0";

  /**
   * Data source type naming the output of a concurrent request.
   * @rep:scope private
   */
  public static final String DATA_SOURCE_TYPE_REQUEST_ID = "CP_REQUEST";

  /**
   * Data source type naming an XML data file.
   * @rep:scope private
   */
  public static final String DATA_SOURCE_TYPE_FILE = "XML_DATA_FILE";

  /**
   * Data source type naming a Blob Domain.
   * @rep:scope private
   */
  public static final String DATA_SOURCE_TYPE_BLOB = "BlobDomain";

  /**
   * Data source type naming an XML Document.
   * @rep:scope private
   */
  public static final String DATA_SOURCE_TYPE_DOCUMENT = "DOCUMENT";

  private DocumentHelper() {

  }

  /**
   * Loads the given file into a Blob Domain kept in the session and returns
   * the URL of the page that displays it.
   * @param pageContext Current Page Context
   * @param datasType1 DataSource Type Definition
   * @param fileLoc Location of the input file for this operation
   * @param outputType Output type passed on to the display page
   * @return the display URL, or null for Blob Domain data sources and on errors
   * @rep:scope private
   */
  public static String getOutputURL(OAPageContext pageContext,
                                    String datasType1,
                                    String fileLoc,
                                    String outputType) {

    pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT);
    oracle.jbo.domain.BlobDomain blobObject = null;
    String url = null;
    OAApplicationModule oam = pageContext.getRootApplicationModule();
    OADBTransaction txn = oam.getOADBTransaction();
    AppsContext ac = ((OADBTransactionImpl)oam.getOADBTransaction()).getAppsContext();

    // The previous document is dropped first, so a missing or empty file never leaves the last
    // document in the session to be displayed.
    pageContext.removeSessionValueDirect("PDF_BLOB");

    FileInputStream fnew1 = null;
    try {
      // This matches DATA_SOURCE_TYPE_BLOB in any letter case; such sources skip the file branch
      // and the method returns null.
      if (datasType1 != null &&
          datasType1.equalsIgnoreCase("BlobDomain")) {
        // Blob Domain data sources get no URL here.
      }
      else {
          File file1 = new File(fileLoc);
          fnew1 = new FileInputStream(file1);
          int mFileLength = ((int)file1.length());
          // A zero-length file stores nothing in the session, but a URL is still returned, with
          // mFileLength=0.
          if (mFileLength > 0) {
             blobObject = new BlobDomain();

              byte[] buffer1 = new byte[fnew1.available()];
              OutputStream out1 = blobObject.getOutputStream();

              int n;
              while ((n = fnew1.read(buffer1)) != -1) {
                  out1.write(buffer1, 0, n);
              }
              out1.close();
              fnew1.close();

            // "PDF_BLOB" is the one session key used by every method here, whatever the output
            // type, so each call replaces the document stored before.
            pageContext.putSessionValueDirect("PDF_BLOB", blobObject);
          }
          fnew1.close();
          String dbc = pageContext.getRootApplicationModule().getDbc();

          // For example, dbc "X", file "/tmp/a.pdf", length 1024 and output "PDF" give
          // "/OA_HTML/xdo_doc_display.jsp?dbcName=X&fileName=a.pdf&mFileLength=1024&p_output="
          // followed by the temporary image location, "a.pdf&outputType=PDF".
          String urllink = "/OA_HTML/xdo_doc_display.jsp?dbcName=" + dbc;
          urllink +=   "&fileName=" + file1.getName() + "&mFileLength=" + mFileLength;
          // No separator is added between the temporary image location and the file name.
          urllink += "&p_output=" + pageContext.getTemporaryImageLocation() + file1.getName();
          urllink += "&outputType=" + outputType;

          return urllink;

      } //else block of if for BlobDomain
    } catch (Exception ex) {
      // Any failure, including a file that cannot be opened, is printed and the method returns
      // null.
      ex.printStackTrace();
    } finally {
      if (fnew1 != null) {
        try { fnew1.close(); } catch (Exception e) { }
      }
    }
    return url;

  }


  // Output type codes handed to the template processor: 1 = PDF, 2 = RTF, 3 = HTML, 4 = Excel.
  private static byte getOutputType(String indexType) {

    // XSL-FO, unknown types and null all give 1, the same as PDF; equalsIgnoreCase makes every
    // match ignore case and accept null.
    return  (TYPE_PDF.equalsIgnoreCase(indexType))?(byte)1:
                 (TYPE_RTF.equalsIgnoreCase(indexType))?(byte)2 :
                 (TYPE_XSL_FO.equalsIgnoreCase(indexType))?(byte)1 :
                 (TYPE_EXCEL.equalsIgnoreCase(indexType))?(byte)4:
                 (TYPE_HTML.equalsIgnoreCase(indexType))?(byte)3: (byte)1;
  }

  public static String getContentType(String indexType) {
     // Determine the document's content type from the end of the given
     // type or file name; anything unknown is treated as PDF.
     String contentType=null;
     // indexType must not be null. Matching is on the suffix, so both a type such as "PDF" and a
     // name such as "report.pdf" work.
     String fileType = indexType.toUpperCase();
    if (fileType.endsWith("PDF"))
      contentType = "application/pdf";
    else if (fileType.endsWith("HTML"))
      contentType = "text/html; charset=UTF-8";
    else if (fileType.endsWith("RTF"))
      contentType = "application/msword";
    else if (fileType.endsWith("DOC"))
      contentType = "application/msword";
    else if (fileType.endsWith("PPT"))
      contentType = "application/vnd.ms-powerpoint";
    else if (fileType.endsWith("PPS"))
      contentType = "application/vnd.ms-powerpoint";
    else if (fileType.endsWith("HTM"))
      contentType = "text/html; charset=UTF-8";
    else if (fileType.endsWith("TXT"))
      contentType = "text/plain";
    else if (fileType.endsWith("XLS"))
      contentType = "application/vnd.ms-excel";
    else if (fileType.endsWith("EXCEL"))
      contentType = "application/vnd.ms-excel";
    else contentType = "application/pdf";
    return(contentType);
}



    /**
     * Returns null when the file cannot be opened or read.
     */
    public static BlobDomain getBlobDomain(String fileLoc) {
        File file1 = new File(fileLoc);
        FileInputStream fnew1 = null;
        try {
            fnew1 = new FileInputStream(file1);
            return getBlobDomain(fnew1);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (fnew1 != null) {
                try { fnew1.close(); } catch (Exception e) { }
            }
        }
    }

    private static BlobDomain getBlobDomain(FileInputStream fis) {

        BlobDomain blob1 = new BlobDomain();
        try {
            byte[] buff = new byte[fis.available()];
            OutputStream os = blob1.getOutputStream();
            int count;
            // Only the count bytes returned by each read are written, so a short final read adds
            // no bytes left over from the previous one.
            while ((count = fis.read(buff)) > 0) {
                os.write(buff, 0, count);
            }
            os.close();
            return blob1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after a failure, which has already been printed.
        return null;
    } //getBlobDomain

    /**
     * Processes the template with the given XML data and writes the result to
     * the HTTP response as a download.
     * @param pageContext Current Page Context
     * @param appsShrtName Application short name of the template
     * @param templateCode Template code; nothing is done when it is null
     * @param language Language for the Data
     * @param territory Territory for the Data
     * @param inputStream The source for the XML Data.
     * @param outputType Desired Output Format - PDF, HTML, RTF or EXCEL
     * @param params Properties passed to the template processor
     * @rep:scope private
     */
    public static void exportDocument(OAPageContext pageContext,
                                      String appsShrtName,
                                      String templateCode,
                                      String language,
                                      String territory,
                                      java.io.InputStream inputStream,
                                      String outputType,
                                      java.util.Properties params) {
        // With no template code nothing is written to the response.
        if (templateCode == null)
            return;
        OADBTransaction txn =
            pageContext.getRootApplicationModule().getOADBTransaction();
        AppsContext ac =
            ((OADBTransactionImpl)txn).getAppsContext();
        // Overriding date format to the user's preferred format
        String dateFormatMask = pageContext.getProfile("ICX_DATE_FORMAT_MASK");
        // The caller's Properties object is changed. The mask is wrapped in single quotes so it
        // reaches the processor as a string; for example, DD-MON-RRRR becomes 'DD-MON-RRRR'.
        if( (params != null) && (dateFormatMask != null) && (dateFormatMask.length() > 0) )
        {
          params.put("xslt._XDODFOVERRIDE", "'"+dateFormatMask+"'");
        }
        // The whole output is held in memory so that Content-Length can be set before the body is
        // written.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
        try {
          TemplateHelper.processTemplate(ac,
                                         appsShrtName, templateCode,
          language, territory, inputStream,
          getOutputType(outputType), params,baos);
          baos.close();
        } catch (Exception e) {
          throw OAException.wrapperException (e);
        }

        /**Setting the Header for the HttpServletResponse Object.**/

        HttpServletResponse res = (HttpServletResponse)pageContext.getNamedDataObject(
                                              "_SessionParameters").selectValue(null, "HttpServletResponse");
        // For example, template "INV" with output "PDF" gives a name like "INV-51234_out.pdf";
        // types other than PDF, HTML, EXCEL and RTF get "htm".
        String fileName = getUniqueFileName(null, templateCode, getFileExtension(outputType));
        res.setContentType(getContentType(outputType));
        // Offer the output as an attachment with a generated file name.
        res.setHeader( "Content-Disposition","Attachment; Filename=" + fileName);
        OutputStream out1 = null;
        try {
              out1 = res.getOutputStream();
              byte[] buffer = baos.toByteArray();
              // The length must be set before any byte of the body is written.
              res.setContentLength(buffer.length);
              out1.write(buffer, 0, buffer.length);
              out1.flush();
              out1.close();
              baos.flush();
              baos.close();
        } catch (Exception ex) {
            OAException.wrapperException (ex);
        }
    }

    /**
     * dirName is prefixed exactly as given, with no separator. The random part can be negative,
     * which puts a "-" in the name.
     */
    private static String getUniqueFileName(String dirName, String templateCode, String extension)
    {
        Random random = new Random();
        String fileName = "";
        if (dirName == null)
        {
            fileName = templateCode + random.nextInt() + "_out."+extension.toLowerCase();
        }
        else
        {
            fileName = dirName + templateCode + random.nextInt() + "_out."+extension.toLowerCase();
        }
        return fileName;
    }



    /**
     *
     * Keeps the given Blob Domain in the session and returns the URL of the
     * page that displays it.
     * @param pageContext Current Page Context
     * @param oBlob The BlobDomain Object - containing the processed XML Data.
     * @param filename Target Name for the File
     * @param outputType Output type passed on to the display page
     */
    public static String getOutputURL(OAPageContext pageContext, oracle.jbo.domain.BlobDomain oBlob,String filename, String outputType)
    {

        pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT);

        String url = null;
        OAApplicationModule oam = pageContext.getRootApplicationModule();
        OADBTransaction txn = oam.getOADBTransaction();
        AppsContext ac = ((OADBTransactionImpl)txn).getAppsContext();

        // A null blob clears the session and still yields a URL, with mFileLength=0.
        pageContext.removeSessionValueDirect("PDF_BLOB");
        if (oBlob != null)
            pageContext.putSessionValueDirect("PDF_BLOB",oBlob);

            String dbc = pageContext.getRootApplicationModule().getDbc();
            String urllink = "/OA_HTML/xdo_doc_display.jsp?dbcName=" + dbc;
            urllink +=   "&fileName=" + filename + "&mFileLength=" + (oBlob != null ? oBlob.getLength() : 0);
            urllink += "&p_output=" + pageContext.getTemporaryImageLocation() + filename;
            urllink += "&outputType=" + outputType;
        return urllink;
    }

/**
 * Suffix match on the upper-cased type; for example, "Excel" gives "xls". outputType must not be
 * null.
 */
private static String getFileExtension(String outputType){
         String extension = "htm";
         String tempType = outputType.toUpperCase();
         if (tempType.endsWith("PDF"))
             extension = "pdf";
         else if (tempType.endsWith("HTML"))
             extension = "html";
         else if (tempType.endsWith("EXCEL"))
             extension = "xls";
         else if (tempType.endsWith("RTF"))
             extension = "rtf";

         return extension;
}

    /**
     * Runs the template into a new BlobDomain, then hands it to the BlobDomain overload, which
     * stores it under "PDF_BLOB" and builds the URL; on any failure it returns
     * DATA_FILE_NOT_FOUND.
     */
    public static String getOutputURL(OAPageContext pageContext,
                                      String appsShrtName,
                                      String templateCode,
                                      java.io.InputStream inputStream,
                                      String outputType,
                                      java.util.Properties params,
                                      String language,
                                      String territory) {
        pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT);

        String p_p_outa = pageContext.getTemporaryImageLocation();
        OAApplicationModule oam = pageContext.getRootApplicationModule();
        OADBTransaction txn = oam.getOADBTransaction();
        AppsContext ac = ((OADBTransactionImpl)oam.getOADBTransaction()).getAppsContext();
        // Overriding date format to the user's preferred format
        String dateFormatMask = pageContext.getProfile("ICX_DATE_FORMAT_MASK");
        if( (params != null) && (dateFormatMask != null) && (dateFormatMask.length() > 0) )
        {
          params.put("xslt._XDODFOVERRIDE", "'"+dateFormatMask+"'");
        }


        try {
            String fileName = getUniqueFileName(null, templateCode,getFileExtension(outputType));
            BlobDomain bd = new BlobDomain();
            OutputStream out = bd.getBinaryOutputStream();
            TemplateHelper.processTemplate(ac, appsShrtName, templateCode,
                                          language, territory, inputStream,
                                          getOutputType(outputType), params,out);
            // The stream is closed before the blob is passed on and its length is read for the
            // URL.
            out.close();

            return getOutputURL (pageContext, bd, fileName, outputType);
        } catch (Exception e) {
            e.printStackTrace();
        }
       return DATA_FILE_NOT_FOUND;
    }

    /**
     * Removes the document that the getOutputURL methods stored in the session.
     */
    public void clearMemory(OAPageContext pgCntx)
    {
      pgCntx.removeSessionValueDirect("PDF_BLOB");
    }

    /**
     * Returns null when no document is stored under "PDF_BLOB".
     */
    public BlobDomain getCurrentDocument(OAPageContext pgCntx)
    {
      return (BlobDomain)pgCntx.getSessionValueDirect("PDF_BLOB");
    }
}
