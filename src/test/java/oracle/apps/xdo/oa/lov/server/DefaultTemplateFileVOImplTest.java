/*
 * Checks that the template-file view object binds the application short name to the first
 * placeholder and the template code to the second. The test writes a dbc file and connects to an
 * in-memory H2 database in Oracle mode. It creates a small XDO_LOBS table, builds the view object
 * through an application module, and gives it a query with positional binds. Two initQuery calls
 * then run with the same code and different applications, and each must return one different file
 * name.
 */
package oracle.apps.xdo.oa.lov.server;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.Statement;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.server.OAApplicationModuleUtil;
import oracle.jbo.Row;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The template-file list of values binds the application first, then the template code. */
public class DefaultTemplateFileVOImplTest
{
  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  @Test
  public void initQueryBindsApplicationThenCode() throws Exception
  {
    File dbc = mTmp.newFile("test.dbc");
    try (FileWriter w = new FileWriter(dbc))
    {
      w.write("jdbc.connect=votest\njdbc.user=sa\n");
    }
    // DB_CLOSE_DELAY=-1 keeps the named in-memory database open after its last connection closes,
    // so the table made below is still there for the view object's queries.
    System.setProperty("xdo.jdbc.url", "jdbc:h2:mem:votest;MODE=Oracle;DB_CLOSE_DELAY=-1");
    AppsContext ctx = new AppsContext(dbc.getPath());
    Connection conn = ctx.getJDBCConnection();
    try (Statement s = conn.createStatement())
    {
      s.execute("CREATE TABLE XDO_LOBS (APPLICATION_SHORT_NAME VARCHAR(50), LOB_CODE VARCHAR(80),"
                + " FILE_NAME VARCHAR(200))");
      // Code T1 appears under two applications, and XDO has two codes, so each query below matches
      // exactly one row only when both binds reach the right columns.
      s.execute("INSERT INTO XDO_LOBS VALUES ('XDO', 'T1', 'a.rtf'), ('XDO', 'T2', 'b.rtf'),"
                + " ('AR', 'T1', 'c.rtf')");
    }
    OAApplicationModule am = OAApplicationModuleUtil.getOAApplicationModule(ctx);
    DefaultTemplateFileVOImpl vo = (DefaultTemplateFileVOImpl)
      am.createViewObject("DefaultTemplateFileVO1", "oracle.apps.xdo.oa.lov.server.DefaultTemplateFileVO");
    vo.setQuery("SELECT FILE_NAME FROM XDO_LOBS WHERE APPLICATION_SHORT_NAME = :1 AND LOB_CODE = :2");

    // ('XDO', 'T1') gives a.rtf; bound the other way round, APPLICATION_SHORT_NAME = 'T1' matches
    // nothing and the row count is 0.
    vo.initQuery("XDO", "T1");
    Row[] rows = vo.getAllRowsInRange();
    assertEquals(1, rows.length);
    assertEquals("a.rtf", rows[0].getAttribute("FileName"));

    vo.initQuery("AR", "T1");
    rows = vo.getAllRowsInRange();
    assertEquals(1, rows.length);
    // Index 0 is the query's only column, FILE_NAME, which the first check read by the name
    // FileName.
    assertEquals("c.rtf", rows[0].getAttribute(0));
    ctx.releaseJDBCConnection();
  }
}
