package oracle.apps.xdo.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.PageRunner;
import oracle.jbo.domain.BlobDomain;

import org.junit.Rule;
import org.junit.Test;

/**
 * The host pages run as the host runs them: each page's definition gives its module and beans,
 * its controllers run on the requests, and the page is read as printed after each request.
 */
public class HostPagesTest
{
  @Rule
  public HostStore mStore = new HostStore();

  private OAPageContext mLast;

  /** Runs the requests on the page; returns what each request shows, request 1 first. */
  private String[] page(String page, String... args) throws Exception
  {
    String[] all = new String[args.length + 2];
    all[0] = mStore.dbc.getPath();
    all[1] = "oracle.apps.xdo.oa." + page;
    System.arraycopy(args, 0, all, 2, args.length);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    mLast = PageRunner.run(all, new PrintStream(out, true, "UTF-8"));
    String[] shown = out.toString("UTF-8").split("== request ");
    String[] requests = new String[shown.length - 1];
    System.arraycopy(shown, 1, requests, 0, requests.length);
    return requests;
  }

  /**
   * The document viewer lists the finished request, then its data definition's templates; opened
   * for the request, it renders the chosen template's document, or says the data file is gone.
   */
  @Test
  public void documentViewer() throws Exception
  {
    String[] shown = page("common.webui.DocumentViewerPG", "--form", "event=RequestPPR", "RequestID=4711");
    assertTrue(shown[0], shown[0].contains("REQUEST_ID=4711"));
    assertFalse(shown[0], shown[0].contains("TEMPLATE_CODE"));
    assertTrue(shown[1], shown[1].contains("TEMPLATE_CODE=INV_RTF") && shown[1].contains("TEMPLATE_CODE=INV_FO"));

    String[] go = { "p_DataSource=CP_REQUEST", "p_RequestID=4711",
                    "--form", "TemplateCode=INV_FO", "Locale=en", "OutputType=PDF", "Go=Go" };
    shown = page("common.webui.DocumentViewerPG", go);
    byte[] pdf = ((BlobDomain) mLast.getSessionValueDirect("PDF_BLOB")).toByteArray();
    assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
    assertTrue(shown[1], shown[1].contains("IFRAME = /OA_HTML/xdo_doc_display.jsp?")
                         && shown[1].contains("&mFileLength=" + pdf.length + "&"));

    assertTrue(mStore.output.delete());
    shown = page("common.webui.DocumentViewerPG", go);
    assertTrue(shown[1], shown[1].contains("message: XDO:XDO_OA_CR_DATA_FILE_NOT_FOUND"));
    assertFalse(shown[1], shown[1].contains("IFRAME"));

    shown = page("common.webui.DocumentViewerPG", "PageMode=Render", "p_DataSource=DOCUMENT",
                 "OutputFile=" + mStore.output.getPath(), "OutputType=PDF");
    assertTrue(shown[0], shown[0].contains("message: XDO:XDO_OA_CR_DATA_FILE_NOT_FOUND"));
  }

  /** The templates home searches by a code prefix, deletes the selected template, creates. */
  @Test
  public void templatesHome() throws Exception
  {
    String[] shown = page("template.webui.TemplatesHomePG",
                          "--form", "TemplateCodeCriteria=INV", "GoButton=Go",
                          "--form", "ResultTableRn:SelectedFlag:0=Y", "DeleteButton=Delete",
                          "--form", "Create=Create");
    assertFalse(shown[0], shown[0].contains("TEMPLATE_CODE"));
    assertTrue(shown[1], shown[1].contains("[0] TEMPLATE_ID=1001 APPLICATION_ID=603 APPLICATION_SHORT_NAME=XDO TEMPLATE_CODE=INV_FO "));
    assertTrue(shown[1], shown[1].contains("[1] TEMPLATE_ID=1000 APPLICATION_ID=603 APPLICATION_SHORT_NAME=XDO TEMPLATE_CODE=INV_RTF "));
    assertTrue(shown[2], shown[2].contains("[0] TEMPLATE_ID=1000 ") && !shown[2].contains("INV_FO"));
    assertTrue(shown[2], shown[2].contains("message: XDO:XDO_OA_TEMPLATE_DE_CONFIRM"));
    assertTrue(shown[3], shown[3].endsWith("forward: XDO_TEMPLATE_GENERAL\n"));
  }

  /**
   * A template's files region shows the local files of the XSL-FO template, and the MLS file
   * and translation of the RTF one; disabling the selected translation marks it D.
   */
  @Test
  public void templateFiles() throws Exception
  {
    String[] shown = page("template.webui.TemplateFilesRN", "txn.TemplateCode=INV_FO",
                          "txn.ApplicationShortName=XDO", "txn.TemplateType=XSL-FO");
    assertTrue(shown[0], shown[0].contains("LocalFilesRn\n    [0] TEMPLATE_ID=1001 TEMPLATE_CODE=INV_FO"));
    assertTrue(shown[0], shown[0].contains("FILE_NAME=sheet.xsl") && shown[0].contains("TranslationsRn (hidden)"));

    shown = page("template.webui.TemplateFilesRN", "txn.TemplateCode=INV_RTF", "txn.ApplicationShortName=XDO",
                 "txn.MlsTemplateExists=Y", "txn.TemplateType=RTF",
                 "--form", "TranslationsTable:SelectedFlag:0=Y", "DisableTransButton=Disable");
    assertTrue(shown[0], shown[0].contains("LocalFilesRn (hidden)\n  MLSFilesRn\n    [0] TEMPLATE_ID=1000"));
    assertTrue(shown[0], shown[0].contains("LANGUAGE=fr TERRITORY=FR LANGUAGE_MEANING=French FILE_NAME=letter.xsl FILE_STATUS=E"));
    assertTrue(shown[1], shown[1].contains("LANGUAGE=fr TERRITORY=FR LANGUAGE_MEANING=French FILE_NAME=letter.xsl FILE_STATUS=D"));
  }

  @Test
  public void defaultTemplateFileLov() throws Exception
  {
    String[] shown = page("template.webui.DefaultTemplateFileLovRN", "session.DefaultTemplateCode=INV_RTF",
                          "lov.ApplicationShortName=XDO");
    assertTrue(shown[0], shown[0].endsWith("\n  [0] FILE_NAME=letter.xsl LANGUAGE=en TERRITORY=US LANGUAGE_NAME=English\n"));
  }

  @Test
  public void mlsTemplateFileLov() throws Exception
  {
    String[] shown = page("template.webui.MLSTemplateFileLovRN", "session.DefaultTemplateCode=INV_RTF",
                          "lov.ApplicationShortName=XDO");
    assertTrue(shown[0], shown[0].endsWith("\n  [0] FILE_NAME=letter.xsl LANGUAGE=fr TERRITORY=FR LANGUAGE_NAME=French\n"));
  }

  /** The languages that a template has no file for yet. */
  @Test
  public void languagesForUpload() throws Exception
  {
    String[] shown = page("lov.webui.LangForTempUploadRN", "txn.TemplateId=1000");
    assertTrue(shown[0], shown[0].endsWith("\n  [0] LANGUAGE=fr NAME=French\n"));
  }
}
