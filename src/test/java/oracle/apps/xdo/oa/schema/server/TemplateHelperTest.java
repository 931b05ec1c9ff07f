package oracle.apps.xdo.oa.schema.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import com.sun.java.util.collections.HashMap;

import oracle.apps.fnd.framework.server.OAApplicationModuleUtil;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.oa.SchemaStore;
import oracle.apps.xdo.oa.common.DocumentHelper;
import oracle.apps.xdo.oa.common.server.CPTemplateListingVOImpl;
import oracle.apps.xdo.oa.common.server.DocumentViewerAMImpl;
import oracle.apps.xdo.common.net.XDOStreamHandlerFactory;
import oracle.apps.xdo.oa.util.InstancePool;
import oracle.apps.xdo.oa.util.OAFOProcessor;

import oracle.jbo.domain.BlobDomain;

import org.junit.Rule;
import org.junit.Test;

/**
 * The template store through TemplateHelper: templates and their files created, fetched by locale
 * with the fallback rules and the date checks, served by the xdo: protocol, processed with XML
 * data, and translated through XLIFF into MLS templates.
 */
public class TemplateHelperTest
{
  @Rule
  public SchemaStore mStore = new SchemaStore("user.id=5\nlogin.id=7\n");

  private static final String XSL_TEXT =
    "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>" +
    "<xsl:output method='text'/><xsl:template match='/'>Hello <xsl:value-of select='//NAME'/>" +
    "</xsl:template></xsl:stylesheet>";

  private static final String RTF =
    "{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\\pard\\plain\\f0\\fs24 Good morning \\par}";

  private void createTemplate(String code, String type, Date start) throws Exception
  {
    Template t = Template.createInstance(mStore.ctx, "XDO", code, type, "XDO", "DS1");
    t.setName(code + " name");
    t.setDescription(code + " description");
    t.setDefaultLanguage("en");
    t.setDefaultTerritory("00");
    t.setStartDate(start);
    TemplateHelper.createTemplate(mStore.ctx, t);
  }

  private static Date today()
  {
    return new Date(System.currentTimeMillis() - 86400000L);
  }

  private static InputStream bytes(String s) throws Exception
  {
    return new ByteArrayInputStream(s.getBytes("UTF-8"));
  }

  private static String read(InputStream in) throws Exception
  {
    try
    {
      return new String(in.readAllBytes(), "UTF-8");
    }
    finally
    {
      in.close();
    }
  }

  /** Exact locale first, then the language with territory 00, then the template's default. */
  @Test
  public void fetchByLocaleWithFallback() throws Exception
  {
    createTemplate("T1", "XSL-TEXT", today());
    TemplateHelper.addTemplateFile(mStore.ctx, "XDO", "T1", "en", "00", "XSL-TEXT", "t1.xsl", bytes("english"));
    TemplateHelper.addTemplateFile(mStore.ctx, "XDO", "T1", "fr", "FR", "XSL-TEXT", "t1_fr.xsl", bytes("french"));

    TemplateInputStream tis = new TemplateInputStream(mStore.ctx, "XDO", "T1", "en", "US");
    assertEquals("00", tis.getTerritory());
    assertEquals("english", read(tis));
    assertEquals("french", read(new TemplateInputStream(mStore.ctx, "XDO", "T1", "fr", "FR")));
    assertEquals("english", read(new TemplateInputStream(mStore.ctx, "XDO", "T1", "de", "DE")));

    Properties exact = new Properties();
    exact.put("oa-fallback", "false");
    try
    {
      new TemplateInputStream(mStore.ctx, "XDO", "T1", "en", "US", exact);
      fail("without fallback only the exact locale is served");
    }
    catch (XDOException expected)
    {
    }
  }

  /** A template whose start date lies ahead is not served yet. */
  @Test
  public void futureStartDate() throws Exception
  {
    createTemplate("T2", "XSL-TEXT", new Date(System.currentTimeMillis() + 5 * 86400000L));
    TemplateHelper.addTemplateFile(mStore.ctx, "XDO", "T2", "en", "00", "XSL-TEXT", "t2.xsl", bytes("x"));
    try
    {
      new TemplateInputStream(mStore.ctx, "XDO", "T2", "en", "00");
      fail("not valid yet");
    }
    catch (XDOException e)
    {
      assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof TemplateNotYetValidException);
    }
  }

  /** A second file for the same locale is refused. */
  @Test
  public void duplicateTemplateFile() throws Exception
  {
    createTemplate("T3", "XSL-TEXT", today());
    TemplateHelper.addTemplateFile(mStore.ctx, "XDO", "T3", "en", "00", "XSL-TEXT", "a.xsl", bytes("a"));
    try
    {
      TemplateHelper.addTemplateFile(mStore.ctx, "XDO", "T3", "en", "00", "XSL-TEXT", "b.xsl", bytes("b"));
      fail("duplicate file");
    }
    catch (DuplicateTemplateFileException expected)
    {
    }
  }

  /** xdo://APP.CODE.lang.TERR/id=key serves the stored template with the pooled context. */
  @Test
  public void xdoUrl() throws Exception
  {
    createTemplate("T4", "XSL-TEXT", today());
    TemplateHelper.addTemplateFile(mStore.ctx, "XDO", "T4", "en", "00", "XSL-TEXT", "t4.xsl", bytes(XSL_TEXT));
    XDOStreamHandlerFactory.registerNewProtocols();
    URL url = new URL("xdo://XDO.T4.en.US/id=" + InstancePool.put(mStore.ctx));
    assertEquals(XSL_TEXT, read(url.openStream()));
  }

  /**
   * Data processed with a stored XSL template, also through the document viewer's helper; a
   * failure gives an exception document.
   */
  @Test
  public void processTemplate() throws Exception
  {
    createTemplate("T5", "XSL-TEXT", today());
    TemplateHelper.addTemplateFile(mStore.ctx, "XDO", "T5", "en", "00", "XSL-TEXT", "t5.xsl", bytes(XSL_TEXT));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    TemplateHelper.processTemplate(mStore.ctx, "XDO", "T5", "en", "US", bytes("<ROW><NAME>KING</NAME></ROW>"),
                                   TemplateHelper.OUTPUT_TYPE_TEXT, new Properties(), out);
    assertEquals("Hello KING", out.toString("UTF-8"));

    // The document viewer's back end keeps the output in the session and hands back its URL.
    OAPageContext page = new OAPageContext(OAApplicationModuleUtil.getOAApplicationModule(mStore.ctx), "XDO");
    String url = DocumentHelper.getOutputURL(page, "XDO", "T5", bytes("<ROW><NAME>SCOTT</NAME></ROW>"),
                                             "TEXT", new Properties(), "en", "US");
    assertTrue(url, url.startsWith("/OA_HTML/xdo_doc_display.jsp?") && url.contains("mFileLength=11"));
    assertEquals("Hello SCOTT", read(((BlobDomain) page.getSessionValueDirect("PDF_BLOB")).getInputStream()));
    // The viewer's module looks up the first listed template and its type by the names its
    // controller calls.
    DocumentViewerAMImpl am = new DocumentViewerAMImpl();
    am.setDBTransaction(new OADBTransactionImpl(mStore.ctx));
    CPTemplateListingVOImpl listing = new CPTemplateListingVOImpl();
    listing.setQuery("SELECT TEMPLATE_NAME, TEMPLATE_CODE, APPLICATION_SHORT_NAME FROM XDO_TEMPLATES_VL");
    am.addViewObject("CPTemplateListingVO1", listing);
    listing.executeQuery();
    HashMap info = (HashMap) am.invokeMethod("getFirstTemplateInfo");
    assertEquals("T5", info.get("TemplateCode"));
    assertEquals("XSL-TEXT", info.get("TemplateType"));

    Properties doc = new Properties();
    doc.put(TemplateHelper.GENERATE_EXCEPTION_DOCUMENT, "true");
    out.reset();
    TemplateHelper.processTemplate(mStore.ctx, "XDO", "T5", "en", "US", bytes("not XML"),
                                   TemplateHelper.OUTPUT_TYPE_PDF, doc, out);
    assertTrue(out.toString("ISO-8859-1").startsWith("%PDF"));
  }

  /**
   * An RTF template stored with its translation units; the XLIFF for French, filled in and
   * uploaded, gives the French MLS template, which is served and processed for French; the
   * processor wrapper for host-side callers formats the stored template too.
   */
  @Test
  public void rtfTemplateTranslatedThroughXliff() throws Exception
  {
    createTemplate("T6", "RTF", today());
    TemplateHelper.addTemplateFile(mStore.ctx, "XDO", "T6", "en", "US", "RTF", "hello.rtf", true, bytes(RTF));
    try (PreparedStatement ps = mStore.ctx.getJDBCConnection().prepareStatement(
           "SELECT FILE_NAME, XDO_FILE_TYPE, PROGRAM FROM XDO_LOBS WHERE LOB_CODE = 'T6' AND LOB_TYPE = 'TEMPLATE'");
         ResultSet rs = ps.executeQuery())
    {
      assertTrue(rs.next());
      assertEquals("hello.xsl", rs.getString(1));
      assertEquals("XSL-FO", rs.getString(2));
      assertEquals("RTF2XSLParser 5.5.0", rs.getString(3));
    }

    String xliff = read(TemplateHelper.getXLIFF(mStore.ctx, "XDO", "T6", "fr", "FR"));
    assertTrue(xliff, xliff.contains("Good morning"));
    xliff = xliff.replaceAll("<target[^>]*/>|<target[^>]*>[^<]*</target>", "")
                 .replaceAll("(<source[^>]*>Good morning\\s*</source>)", "$1<target>Bonjour</target>");
    TemplateHelper.uploadXLIFF(mStore.ctx, "XDO", "T6", bytes(xliff));

    TemplateInputStream tis = new TemplateInputStream(mStore.ctx, "XDO", "T6", "fr", "FR");
    assertEquals("MLS_TEMPLATE", tis.getTemplateType());
    String fo = read(tis);
    assertTrue(fo, fo.contains("Bonjour"));

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    TemplateHelper.processTemplate(mStore.ctx, "XDO", "T6", "fr", "FR", bytes("<ROW/>"),
                                   TemplateHelper.OUTPUT_TYPE_HTML, new Properties(), out);
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("Bonjour"));

    // The processor wrapper for host-side callers reads the template through the dbc file.
    System.setProperty("JTFDBCFILE", mStore.dbc.getPath());
    OAFOProcessor fop = new OAFOProcessor();
    fop.setTemplate("XDO", "T6", "en", "US");
    fop.setData(bytes("<ROW/>"));
    out.reset();
    fop.setOutput(out);
    fop.setOutputFormat(OAFOProcessor.FORMAT_PDF);
    fop.generate();
    System.clearProperty("JTFDBCFILE");
    assertTrue(out.toString("ISO-8859-1").startsWith("%PDF"));
  }
}
