/*
 * Runs FndLobsUtil against an FND_LOBS table and an FND_LOBS_S sequence created in an in-memory H2
 * database, through an application module built from an AppsContext. createLob must return an id
 * from the sequence but leave no visible row until the transaction commits. After the commit,
 * getLob returns the same bytes. Once a committed deleteLob removes the row, getLob returns null.
 */
package oracle.apps.xdo.oa.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.sql.Statement;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.server.OAApplicationModuleUtil;
import oracle.jbo.domain.BlobDomain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** FND_LOBS rows made, read and deleted through the host's LOB view object. */
public class FndLobsUtilTest
{
  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  @Test
  public void createGetDelete() throws Exception
  {
    File dbc = mTmp.newFile("lobs.dbc");
    try (FileWriter w = new FileWriter(dbc))
    {
      w.write("jdbc.connect=lobstest\njdbc.user=sa\n");
    }
    System.setProperty("xdo.jdbc.url", "jdbc:h2:mem:lobstest;MODE=Oracle;DB_CLOSE_DELAY=-1");
    AppsContext ctx = new AppsContext(dbc.getPath());
    try (Statement s = ctx.getJDBCConnection().createStatement())
    {
      s.execute("CREATE TABLE FND_LOBS (FILE_ID NUMBER PRIMARY KEY, FILE_NAME VARCHAR2(256),"
                + " FILE_CONTENT_TYPE VARCHAR2(256), FILE_DATA BLOB, FILE_FORMAT VARCHAR2(10))");
      // Starting the sequence at 100 shows that the id came from it: createLob's result must be at
      // least 100.
      s.execute("CREATE SEQUENCE FND_LOBS_S START WITH 100");
    }
    OAApplicationModule am = OAApplicationModuleUtil.getOAApplicationModule(ctx);
    byte[] data = "%PDF-1.4 test".getBytes("ISO-8859-1");

    long id = FndLobsUtil.createLob("a.pdf", "application/pdf", "binary", new BlobDomain(data), am);
    assertTrue(id >= 100);
    // getLob answers null for an id that has no row, and before the commit the new row is not
    // found.
    assertNull("nothing is written before the commit", FndLobsUtil.getLob(id, am));
    am.getTransaction().commit();
    assertArrayEquals(data, FndLobsUtil.getLob(id, am).toByteArray());

    FndLobsUtil.deleteLob(id, am);
    // The delete also takes effect only at commit, so the commit comes before the final null
    // check.
    am.getTransaction().commit();
    assertNull(FndLobsUtil.getLob(id, am));
    ctx.releaseJDBCConnection();
  }
}
