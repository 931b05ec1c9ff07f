/*
 * Runs the template-store programs through CpRunner from request files written by run(), against a
 * fresh SchemaStore for each test, and checks completions, outputs and XDO_LOBS rows. The helpers
 * create templates through TemplateHelper, plus an XSL-TEXT letter with a data file. Requests are
 * inserted through JDBC and committed before a program runs. In the child-request test, an H2
 * trigger completes any request inserted during the run. The static sChildOutput it reads must be
 * set before each run.
 */
package oracle.apps.xdo.oa.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.cp.request.CpRunner;
import oracle.apps.fnd.cp.request.ReqCompletion;
import oracle.apps.xdo.oa.SchemaStore;
import oracle.apps.xdo.oa.schema.server.LobHelper;
import oracle.apps.xdo.oa.schema.server.Template;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The template-store concurrent programs run the way the concurrent manager runs them: the
 * publisher applying a stored template to a finished request's XML output, the translator
 * building MLS templates, and the generator regenerating the XSL of stored RTF templates.
 */
public class TemplateProgramsTest
{
  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  /**
   * No extra dbc keys are passed; the request files carry their own connection keys.
   */
  @Rule
  public SchemaStore mStore = new SchemaStore("");

  private void createTemplate(String app, String code, String type, String file, String body,
                              boolean translate) throws Exception
  {
    // The template's data source is "DS1" under the same application as the template. The
    // translate flag is passed to addTemplateFile.
    Template t = Template.createInstance(mStore.ctx, app, code, type, app, "DS1");
    t.setName(code);
    t.setDefaultLanguage("en");
    t.setDefaultTerritory("US");
    t.setStartDate(new Date(System.currentTimeMillis() - 86400000L));
    TemplateHelper.createTemplate(mStore.ctx, t);
    TemplateHelper.addTemplateFile(mStore.ctx, app, code, "en", "US", type, file, translate,
                                   new ByteArrayInputStream(body.getBytes("UTF-8")));
  }

  private ReqCompletion run(String program, int id, String params) throws Exception
  {
    // TemporaryFolder.newFile throws if the file already exists, so each run in one test needs its
    // own id. The id also names the output, "<id>.out", and the log, "<id>.log".
    File req = mTmp.newFile("r" + id + ".properties");
    try (FileWriter w = new FileWriter(req))
    {
      w.write("jdbc.connect=store\njdbc.user=sa\nrequest.id=" + id + "\nprogram.name=P\n"
              + "program.app=XDO\nout.file=" + new File(mTmp.getRoot(), id + ".out").getPath()
              + "\nlog.file=" + new File(mTmp.getRoot(), id + ".log").getPath() + "\n" + params);
    }
    return CpRunner.run("oracle.apps.xdo.oa.cp." + program, CpContext.fromFile(req.getPath()));
  }

  private String query(String sql) throws Exception
  {
    try (Statement s = mStore.ctx.getJDBCConnection().createStatement(); ResultSet rs = s.executeQuery(sql))
    {
      // Returns the first column of the first row, or null when the query finds no row.
      return rs.next() ? rs.getString(1) : null;
    }
  }

  /** Stores an XSL-TEXT template writing "Dear " and the NAME, and returns a data file for it. */
  private File createLetter(String app, String code) throws Exception
  {
    // The output method is text, so applying the template to the data file yields exactly "Dear
    // KING" with no markup. Translation is off.
    createTemplate(app, code, "XSL-TEXT", code + ".xsl",
      "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
      + "<xsl:output method='text'/><xsl:template match='/'>Dear <xsl:value-of select='//NAME'/>"
      + "</xsl:template></xsl:stylesheet>", false);
    File data = mTmp.newFile(code + ".xml");
    Files.write(data.toPath(), "<ROWSET><ROW><NAME>KING</NAME></ROW></ROWSET>".getBytes("UTF-8"));
    return data;
  }

  @Test
  public void publisherAppliesTheTemplateToTheReportOutput() throws Exception
  {
    File data = createLetter("XDO", "T1");
    // Request 2 is completed on node1, and its output file is the letter's data.
    try (PreparedStatement ps = mStore.ctx.getJDBCConnection().prepareStatement(
           "INSERT INTO FND_CONCURRENT_REQUESTS (REQUEST_ID, PHASE_CODE, STATUS_CODE, OUTFILE_NODE_NAME,"
           + " OUTFILE_NAME) VALUES (2, 'C', 'C', 'node1', ?)"))
    {
      ps.setString(1, data.getPath());
      ps.executeUpdate();
    }
    mStore.ctx.getJDBCConnection().commit();

    // Request 3 asks the publisher to apply T1 in en-US to request 2's output. The result is read
    // from 3.out.
    ReqCompletion rc = run("JCP4XMLPublisher45", 3, "param.1=ReportRequestID=2\n"
      + "param.2=ReportApplicationID=603\nparam.3=ReportTemplate=T1\nparam.4=TemplateLocale=en-US\n");
    assertEquals(rc.getCompletionText(), 0, rc.getCompletionStatus());
    assertEquals("Dear KING", new String(Files.readAllBytes(new File(mTmp.getRoot(), "3.out").toPath()), "UTF-8"));
  }

  /**
   * Static because H2 creates the trigger object itself, so the test can pass the child's output
   * path only through a field it reads. Null stands for a child that wrote no output.
   */
  private static String sChildOutput;

  /** Ends a child request at once with the status code that its one argument names. */
  public static class ChildEnds implements org.h2.api.Trigger
  {
    public void fire(Connection conn, Object[] oldRow, Object[] newRow)
    {
      // Fields are set by column position in the new row. Position 4 becomes C, position 5 takes
      // the value at position 7, position 9 becomes node1, and position 10 becomes the current
      // child output. These positions follow the table's column order.
      newRow[4] = "C";
      newRow[5] = newRow[7];
      newRow[9] = "node1";
      newRow[10] = sChildOutput;
    }
  }

  /**
   * TemplateProcessCp and XdoSample end in error when their child request does, the template is
   * unknown or the child wrote no output, and apply a template of application 800 to the child's
   * output.
   */
  @Test
  public void templateProcessEndsInErrorWhenTheChildOrTheTemplateFails() throws Exception
  {
    try (Statement s = mStore.ctx.getJDBCConnection().createStatement())
    {
      s.execute("INSERT INTO FND_APPLICATION VALUES (800, 'PER')");
      // One running request row is created for each id the loop below gives its eight runs, 10
      // through 80.
      s.execute("INSERT INTO FND_CONCURRENT_REQUESTS (REQUEST_ID, PHASE_CODE, STATUS_CODE) VALUES"
                + " (10, 'R', 'R'), (20, 'R', 'R'), (30, 'R', 'R'), (40, 'R', 'R'), (50, 'R', 'R'), (60, 'R', 'R'),"
                + " (70, 'R', 'R'), (80, 'R', 'R')");
      // The trigger is created after those rows are inserted, so they stay running. Only requests
      // inserted during a run, the children, end at once.
      s.execute("CREATE TRIGGER CHILD_ENDS BEFORE INSERT ON FND_CONCURRENT_REQUESTS FOR EACH ROW CALL \""
                + ChildEnds.class.getName() + "\"");
    }
    mStore.ctx.getJDBCConnection().commit();
    File data = createLetter("PER", "T3");
    sChildOutput = data.getPath();
    // Application id 800 is the PER application inserted above, where T3 is stored. The child is
    // program CHILD of XDO.
    String params = "program.app.id=800\nparam.1=APPL_SHORT_NAME=XDO\nparam.2=PROGRAM_NAME=CHILD\n";

    // For TemplateProcessCp, ids run 10, 20, 30, 40; for XdoSample, 50, 60, 70, 80. This matches
    // the pre-inserted rows.
    int id = 0;
    for (String program : new String[] { "TemplateProcessCp", "XdoSample" })
    {
      // STATUS=E makes the child end in error, so the parent ends with 2 and "Sub request
      // failed.".
      ReqCompletion rc = run(program, id += 10, params + "param.3=TEMPLATE_CODE=T3\nparam.4=STATUS=E\n");
      assertEquals(program, 2, rc.getCompletionStatus());
      assertEquals("Sub request failed.", rc.getCompletionText());
      rc = run(program, id += 10, params + "param.3=TEMPLATE_CODE=NOPE\nparam.4=STATUS=C\n");
      assertEquals(rc.getCompletionText(), 2, rc.getCompletionStatus());
      // With a known template and a child ending in C, the letter is applied to the child's
      // output. It is read from this run's own "<id>.out".
      rc = run(program, id += 10, params + "param.3=TEMPLATE_CODE=T3\nparam.4=STATUS=C\n");
      assertEquals(rc.getCompletionText(), 0, rc.getCompletionStatus());
      assertEquals("Dear KING", new String(Files.readAllBytes(new File(mTmp.getRoot(), id + ".out").toPath()), "UTF-8"));
      // a child that ends normal but wrote no output
      sChildOutput = null;
      rc = run(program, id += 10, params + "param.3=TEMPLATE_CODE=T3\nparam.4=STATUS=C\n");
      assertEquals(rc.getCompletionText(), 2, rc.getCompletionStatus());
      // The path is restored so the second program's runs start with a child that writes output.
      sChildOutput = data.getPath();
    }
  }

  /** The translator takes a bare language (fr) as territory 00; the generator restamps the XSL. */
  @Test
  public void translatorAndGenerator() throws Exception
  {
    // This time the RTF file is added with translation enabled, so an XLIFF can be taken from it.
    createTemplate("XDO", "T2", "RTF", "hello.rtf",
      "{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\\pard\\plain\\f0 Good morning \\par}", true);
    InputStream xlf = TemplateHelper.getXLIFF(mStore.ctx, "XDO", "T2", "fr", "00");
    String xliff = new String(xlf.readAllBytes(), "UTF-8")
      .replaceAll("<target[^>]*/>|<target[^>]*>[^<]*</target>", "")
      .replaceAll("(<source[^>]*>Good morning\\s*</source>)", "$1<target>Bonjour</target>");
    TemplateHelper.uploadXLIFF(mStore.ctx, "XDO", "T2", new ByteArrayInputStream(xliff.getBytes("UTF-8")));
    // T2's MLS templates are removed, so the MLS row checked after the run is one the translator
    // wrote.
    LobHelper.deleteMLSTemplates(mStore.ctx, "XDO", "T2", null, null);

    ReqCompletion rc = run("JCP4TemplateTranslator", 4,
                           "param.1=Application=XDO\nparam.2=TemplateCode=T2\nparam.3=Locale=fr\n");
    assertEquals(rc.getCompletionText(), 0, rc.getCompletionStatus());
    // The bare locale "fr" must have produced a completed MLS row with territory 00.
    assertEquals("Y", query("SELECT TRANS_COMPLETE FROM XDO_LOBS WHERE LOB_TYPE = 'MLS_TEMPLATE'"
                            + " AND LOB_CODE = 'T2' AND LANGUAGE = 'fr' AND TERRITORY = '00'"));

    try (Statement s = mStore.ctx.getJDBCConnection().createStatement())
    {
      // An older PROGRAM stamp and empty FILE_DATA mark the stored XSL as outdated for the
      // generator's OUTDATED criteria.
      s.executeUpdate("UPDATE XDO_LOBS SET PROGRAM = 'RTF2XSLParser 5.0', FILE_DATA = NULL"
                      + " WHERE LOB_TYPE = 'TEMPLATE' AND LOB_CODE = 'T2'");
    }
    mStore.ctx.getJDBCConnection().commit();
    rc = run("JCP4RTF2XSLGenerator", 5, "param.1=pCriteria=OUTDATED\n");
    assertEquals(rc.getCompletionText(), 0, rc.getCompletionStatus());
    // The generator must have restamped the row and rewritten FILE_DATA from the RTF, which
    // UTF8TOSTRING reads back as text.
    assertEquals("RTF2XSLParser 5.5.0", query("SELECT PROGRAM FROM XDO_LOBS WHERE LOB_TYPE = 'TEMPLATE'"
                                              + " AND LOB_CODE = 'T2'"));
    assertTrue(query("SELECT UTF8TOSTRING(FILE_DATA) FROM XDO_LOBS WHERE LOB_TYPE = 'TEMPLATE'"
                     + " AND LOB_CODE = 'T2'").contains("Good morning"));
  }
}
