package oracle.apps.xdo.oa;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;

import oracle.apps.fnd.common.AppsContext;

import org.h2.tools.RunScript;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * An empty template store made with the shipped schema (a rule: a new in-memory database for each
 * test, which the JDBC stand-in connects to), with its dbc file and its context.
 */
public class SchemaStore extends ExternalResource
{
  private static int sDb;

  private final String mDbcKeys;
  private final TemporaryFolder mDir = new TemporaryFolder();
  /** The context of the store and its dbc file. */
  public AppsContext ctx;
  public File dbc;

  /** @param dbcKeys lines the dbc file holds beside the connection's */
  public SchemaStore(String dbcKeys)
  {
    mDbcKeys = dbcKeys;
  }

  protected void before() throws Throwable
  {
    mDir.create();
    String url = "jdbc:h2:mem:store" + (++sDb) + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
    try (Connection c = DriverManager.getConnection(url, "sa", "");
         FileReader script = new FileReader("src/main/resources/sql/xdo_schema.sql"))
    {
      RunScript.execute(c, script);
    }
    System.setProperty("xdo.jdbc.url", url);
    dbc = file("store.dbc", "jdbc.connect=store\njdbc.user=sa\n" + mDbcKeys);
    ctx = new AppsContext(dbc.getPath());
  }

  /** @return a new file of the store's folder holding this text */
  protected File file(String name, String text) throws Exception
  {
    File f = new File(mDir.getRoot(), name);
    try (FileWriter w = new FileWriter(f))
    {
      w.write(text);
    }
    return f;
  }

  protected void after()
  {
    ctx.releaseJDBCConnection();
    mDir.delete();
  }
}
