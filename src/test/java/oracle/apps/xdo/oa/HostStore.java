package oracle.apps.xdo.oa;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.Statement;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.xdo.oa.schema.server.Template;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;

import org.h2.tools.RunScript;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * A template store for the host pages' tests (a rule: a new one for each test), made with the
 * shipped schema: the data definition XDO INVOICES with two templates, INV_RTF (RTF, en-US,
 * translated to fr-FR) and INV_FO (XSL-FO, en), and the finished request 4711 of its program,
 * whose output is the XML file out.xml.
 */
public class HostStore extends ExternalResource
{
  private static int sDb;

  private final TemporaryFolder mDir = new TemporaryFolder();
  /** The context of the store, its dbc file and the request's output. */
  public AppsContext ctx;
  public File dbc;
  public File output;

  protected void before() throws Throwable
  {
    mDir.create();
    File dir = mDir.getRoot();
    String url = "jdbc:h2:mem:host" + (++sDb) + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
    try (Connection c = DriverManager.getConnection(url, "sa", "");
         FileReader script = new FileReader("src/main/resources/sql/xdo_schema.sql"))
    {
      RunScript.execute(c, script);
    }
    System.setProperty("xdo.jdbc.url", url);
    dbc = new File(dir, "host.dbc");
    output = new File(dir, "out.xml");
    write(dbc, "jdbc.connect=host\njdbc.user=sa\nuser.id=0\nprofile.ICX_ACCESSIBILITY_FEATURES=N\n");
    write(output, "<INVOICES><NAME>ACME</NAME></INVOICES>");
    ctx = new AppsContext(dbc.getPath());
    try (Statement s = ctx.getJDBCConnection().createStatement())
    {
      s.execute("INSERT INTO XDO_DS_DEFINITIONS_B (APPLICATION_SHORT_NAME, DATA_SOURCE_CODE,"
                + " DATA_SOURCE_STATUS, START_DATE) VALUES ('XDO', 'INVOICES', 'E', DATE '2020-01-01')");
      s.execute("INSERT INTO XDO_DS_DEFINITIONS_TL (APPLICATION_SHORT_NAME, DATA_SOURCE_CODE, LANGUAGE,"
                + " DATA_SOURCE_NAME) VALUES ('XDO', 'INVOICES', 'US', 'Invoices')");
      s.execute("INSERT INTO FND_CONCURRENT_PROGRAMS VALUES (603, 'INVOICES', 'Invoice listing')");
      s.execute("INSERT INTO FND_CONCURRENT_REQUESTS (REQUEST_ID, PROGRAM_APPLICATION_ID,"
                + " CONCURRENT_PROGRAM_NAME, PHASE_CODE, STATUS_CODE, OUTFILE_NAME) VALUES"
                + " (4711, 603, 'INVOICES', 'C', 'C', '" + output.getPath() + "')");
    }
    ctx.getJDBCConnection().commit();

    createTemplate("INV_RTF", "RTF", "US");
    TemplateHelper.addTemplateFile(ctx, "XDO", "INV_RTF", "en", "US", "RTF", "letter.rtf", true,
      bytes("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\\pard\\plain\\f0 Good morning <?NAME?>\\par}"));
    String xliff = new String(TemplateHelper.getXLIFF(ctx, "XDO", "INV_RTF", "fr", "FR").readAllBytes(), "UTF-8");
    xliff = xliff.replaceAll("<target[^>]*/>|<target[^>]*>[^<]*</target>", "")
                 .replaceAll("(<source[^>]*>Good morning[^<]*</source>)", "$1<target>Bonjour</target>");
    TemplateHelper.uploadXLIFF(ctx, "XDO", "INV_RTF", bytes(xliff));

    createTemplate("INV_FO", "XSL-FO", "00");
    TemplateHelper.addTemplateFile(ctx, "XDO", "INV_FO", "en", "00", "XSL-FO", "sheet.xsl", bytes(
      "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
      + " xmlns:fo='http://www.w3.org/1999/XSL/Format'><xsl:template match='/'><fo:root>"
      + "<fo:layout-master-set><fo:simple-page-master master-name='p'><fo:region-body/>"
      + "</fo:simple-page-master></fo:layout-master-set><fo:page-sequence master-reference='p'>"
      + "<fo:flow flow-name='xsl-region-body'><fo:block>Invoice for <xsl:value-of select='//NAME'/>"
      + "</fo:block></fo:flow></fo:page-sequence></fo:root></xsl:template></xsl:stylesheet>"));
  }

  protected void after()
  {
    ctx.releaseJDBCConnection();
    mDir.delete();
  }

  private void createTemplate(String code, String type, String territory) throws Exception
  {
    Template t = Template.createInstance(ctx, "XDO", code, type, "XDO", "INVOICES");
    t.setName(code + " name");
    t.setDefaultLanguage("en");
    t.setDefaultTerritory(territory);
    t.setStartDate(new Date(System.currentTimeMillis() - 86400000L));
    TemplateHelper.createTemplate(ctx, t);
  }

  private static ByteArrayInputStream bytes(String s) throws Exception
  {
    return new ByteArrayInputStream(s.getBytes("UTF-8"));
  }

  private static void write(File f, String text) throws Exception
  {
    try (FileWriter w = new FileWriter(f))
    {
      w.write(text);
    }
  }
}
