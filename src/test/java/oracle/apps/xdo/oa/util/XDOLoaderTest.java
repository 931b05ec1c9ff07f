/*
 * Runs XDOLoader twice in UPLOAD mode for the same RTF template, against an in-memory H2 database
 * loaded from the schema script, then reads XDO_LOBS directly. The first run stores the RTF and
 * the XSL-FO generated from it. The second run adds CUSTOM_MODE FORCE. The query then checks that
 * exactly two rows remain under code HELLO, with the expected names, file types and content.
 */
package oracle.apps.xdo.oa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.h2.tools.RunScript;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XDOLoader UPLOAD of an RTF template: the generated XSL-FO and the RTF source are stored, and a
 * forced second upload replaces both under the same names.
 */
public class XDOLoaderTest
{
  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  @Test
  public void uploadRtfTemplateTwice() throws Exception
  {
    String url = "jdbc:h2:mem:loader;MODE=Oracle;DB_CLOSE_DELAY=-1";
    // This connection stays open until the end; it runs the schema script and the final query,
    // which reads what the loader wrote.
    Connection c = DriverManager.getConnection(url, "sa", "");
    // The path is relative, so the test must run from the project root.
    try (FileReader script = new FileReader("src/main/resources/sql/xdo_schema.sql"))
    {
      RunScript.execute(c, script);
    }
    System.setProperty("xdo.jdbc.url", url);

    File rtf = mTmp.newFile("hello.rtf");
    try (FileWriter w = new FileWriter(rtf))
    {
      w.write("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\\pard\\plain\\f0 Hello <?NAME?>\\par}");
    }
    Properties p = new Properties();
    p.put("UPLOAD", "UPLOAD");
    p.put("DB_USERNAME", "sa");
    p.put("DB_PASSWORD", "");
    // Uses the same name as the in-memory database in the URL set above.
    p.put("JDBC_CONNECTION", "loader");
    p.put("LOB_TYPE", "TEMPLATE");
    p.put("APPS_SHORT_NAME", "xdo");
    p.put("LOB_CODE", "HELLO");
    p.put("LANGUAGE", "en");
    p.put("TERRITORY", "US");
    p.put("XDO_FILE_TYPE", "RTF");
    p.put("FILE_NAME", rtf.getPath());
    p.put("LOG_FILE", mTmp.newFile("load1.log").getPath());
    // The clone gives the first loader its own copy, so the later puts for the second run do not
    // reach it.
    XDOLoader loader = new XDOLoader((Properties) p.clone());
    loader.process();
    loader.close();

    // The second run differs from the first only in FORCE mode and a new log file.
    p.put("CUSTOM_MODE", "FORCE");
    p.put("LOG_FILE", mTmp.newFile("load2.log").getPath());
    loader = new XDOLoader(p);
    loader.process();
    loader.close();

    // ORDER BY LOB_TYPE returns TEMPLATE before TEMPLATE_SOURCE, because the first is a prefix of
    // the second.
    try (Statement s = c.createStatement();
         ResultSet rs = s.executeQuery("SELECT LOB_TYPE, FILE_NAME, XDO_FILE_TYPE, PROGRAM, FILE_DATA " +
                                       "FROM XDO_LOBS WHERE LOB_CODE = 'HELLO' ORDER BY LOB_TYPE"))
    {
      assertTrue(rs.next());
      assertEquals("TEMPLATE", rs.getString(1));
      // The generated template takes the RTF's base name with an .xsl extension: hello.rtf becomes
      // hello.xsl.
      assertEquals("hello.xsl", rs.getString(2));
      assertEquals("XSL-FO", rs.getString(3));
      assertEquals("RTF2XSLParser 5.5.0", rs.getString(4));
      assertTrue(new String(rs.getBytes(5), "UTF-8").contains("xsl:stylesheet"));
      assertTrue(rs.next());
      assertEquals("TEMPLATE_SOURCE", rs.getString(1));
      assertEquals("hello.rtf", rs.getString(2));
      assertTrue(new String(rs.getBytes(5), "UTF-8").startsWith("{\\rtf1"));
      assertFalse(rs.next());
    }
    c.close();
  }
}
