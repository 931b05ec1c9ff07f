/*
 * Extends SchemaStore's fresh database with a fixed data set for the host tests. It writes an XML
 * output file, then adds rows through JDBC for the data definition, its concurrent program and a
 * completed request whose output is that file. It then creates two templates through
 * TemplateHelper. before() must run the parent's setup first, because the folder, connection and
 * context used here come from it.
 */
package oracle.apps.xdo.oa;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Date;
import java.sql.Statement;

import oracle.apps.xdo.oa.schema.server.Template;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;

/**
 * A template store for the host pages' tests (a rule: a new one for each test) holding the data definition XDO INVOICES with two templates, INV_RTF (RTF, en-US,
 * translated to fr-FR) and INV_FO (XSL-FO, en), and the finished request 4711 of its program,
 * whose output is the XML file out.xml.
 */
public class HostStore extends SchemaStore
{
  /** The request's output. */
  public File output;

  public HostStore()
  {
    // These lines join the connection keys in the store's dbc file: user 0, and the
    // ICX_ACCESSIBILITY_FEATURES profile set to N.
    super("user.id=0\nprofile.ICX_ACCESSIBILITY_FEATURES=N\n");
  }

  protected void before() throws Throwable
  {
    // The parent creates the folder, database and ctx that file() and the inserts below need.
    super.before();
    output = file("out.xml", "<INVOICES><NAME>ACME</NAME></INVOICES>");
    try (Statement s = ctx.getJDBCConnection().createStatement())
    {
      s.execute("INSERT INTO XDO_DS_DEFINITIONS_B (APPLICATION_SHORT_NAME, DATA_SOURCE_CODE,"
                + " DATA_SOURCE_STATUS, START_DATE) VALUES ('XDO', 'INVOICES', 'E', DATE '2020-01-01')");
      s.execute("INSERT INTO XDO_DS_DEFINITIONS_TL (APPLICATION_SHORT_NAME, DATA_SOURCE_CODE, LANGUAGE,"
                + " DATA_SOURCE_NAME) VALUES ('XDO', 'INVOICES', 'US', 'Invoices')");
      s.execute("INSERT INTO FND_CONCURRENT_PROGRAMS VALUES (603, 'INVOICES', 'Invoice listing')");
      // Request 4711 is completed (phase and status C). Its OUTFILE_NAME is the output path that
      // the document viewer later finds or misses.
      s.execute("INSERT INTO FND_CONCURRENT_REQUESTS (REQUEST_ID, PROGRAM_APPLICATION_ID,"
                + " CONCURRENT_PROGRAM_NAME, PHASE_CODE, STATUS_CODE, OUTFILE_NAME) VALUES"
                + " (4711, 603, 'INVOICES', 'C', 'C', '" + output.getPath() + "')");
    }
    // The JDBC inserts are committed before the template helpers use the same context.
    ctx.getJDBCConnection().commit();

    createTemplate("INV_RTF", "RTF", "US");
    // The RTF file is added with translation enabled, which is what makes its XLIFF available in
    // the next step.
    TemplateHelper.addTemplateFile(ctx, "XDO", "INV_RTF", "en", "US", "RTF", "letter.rtf", true,
      bytes("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\\pard\\plain\\f0 Good morning <?NAME?>\\par}"));
    String xliff = new String(TemplateHelper.getXLIFF(ctx, "XDO", "INV_RTF", "fr", "FR").readAllBytes(), "UTF-8");
    // Removes every existing target element, whether self-closing or text-only. It then inserts
    // the French target "Bonjour" right after the source holding "Good morning", giving the fr-FR
    // translation.
    xliff = xliff.replaceAll("<target[^>]*/>|<target[^>]*>[^<]*</target>", "")
                 .replaceAll("(<source[^>]*>Good morning[^<]*</source>)", "$1<target>Bonjour</target>");
    TemplateHelper.uploadXLIFF(ctx, "XDO", "INV_RTF", bytes(xliff));

    // INV_FO uses territory "00", while INV_RTF uses US.
    createTemplate("INV_FO", "XSL-FO", "00");
    TemplateHelper.addTemplateFile(ctx, "XDO", "INV_FO", "en", "00", "XSL-FO", "sheet.xsl", bytes(
      "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
      + " xmlns:fo='http://www.w3.org/1999/XSL/Format'><xsl:template match='/'><fo:root>"
      + "<fo:layout-master-set><fo:simple-page-master master-name='p'><fo:region-body/>"
      + "</fo:simple-page-master></fo:layout-master-set><fo:page-sequence master-reference='p'>"
      + "<fo:flow flow-name='xsl-region-body'><fo:block>Invoice for <xsl:value-of select='//NAME'/>"
      + "</fo:block></fo:flow></fo:page-sequence></fo:root></xsl:template></xsl:stylesheet>"));
  }

  private void createTemplate(String code, String type, String territory) throws Exception
  {
    // Each template belongs to application XDO and data definition XDO INVOICES.
    Template t = Template.createInstance(ctx, "XDO", code, type, "XDO", "INVOICES");
    t.setName(code + " name");
    t.setDefaultLanguage("en");
    t.setDefaultTerritory(territory);
    // The start date is one day back, so the template is active as soon as it is created.
    t.setStartDate(new Date(System.currentTimeMillis() - 86400000L));
    TemplateHelper.createTemplate(ctx, t);
  }

  private static ByteArrayInputStream bytes(String s) throws Exception
  {
    // Encodes the text as UTF-8 so the helpers read the same bytes written here.
    return new ByteArrayInputStream(s.getBytes("UTF-8"));
  }
}
