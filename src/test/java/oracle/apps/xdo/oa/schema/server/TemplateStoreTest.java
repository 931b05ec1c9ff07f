/*
 * Tests the XDO_LOBS store through the context from the SchemaStore rule. LobHelper creates,
 * updates and deletes rows keyed by LOB type, application, code, language and territory.
 * XdoLobsInputStream, TemplateSourceInputStream and the fnd: and blob: URL protocols read those
 * rows back. A second create on an existing key must fail with an ORA-00001 message. The URL case
 * puts the context in InstancePool and registers the protocols before any URL is built.
 */
package oracle.apps.xdo.oa.schema.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.net.XDOStreamHandlerFactory;
import oracle.apps.xdo.oa.SchemaStore;
import oracle.apps.xdo.oa.util.InstancePool;

import org.junit.Rule;
import org.junit.Test;

/**
 * The template store on the shipped schema: files stored with LobHelper and read back by the
 * LOB streams and the LOB URL protocols.
 */
public class TemplateStoreTest
{
  @Rule
  public SchemaStore mStore = new SchemaStore("user.id=5\nlogin.id=7\n");

  private static InputStream bytes(String s)
  {
    // getBytes and the String constructor in read both use the platform default charset, so these
    // ASCII strings survive the round trip unchanged.
    return new ByteArrayInputStream(s.getBytes());
  }

  private static String read(InputStream in) throws Exception
  {
    try
    {
      // readAllBytes drains the stream to its end, and the finally closes the stream even when the
      // read throws.
      return new String(in.readAllBytes());
    }
    finally
    {
      in.close();
    }
  }

  /** Stores a template and its source, reads, replaces and deletes them. */
  @Test
  public void storeFetchUpdateDelete() throws Exception
  {
    // One key holds two rows: the generated XSL-FO under TEMPLATE and the RTF it came from under
    // TEMPLATE_SOURCE.
    LobHelper.createLob(mStore.ctx, "TEMPLATE", "XDO", "INV", "en", "US", "inv.xsl", "XSL-FO", "E",
                        "text/xml", "RTF2XSLParser 5.5.0", "", bytes("<fo/>"));
    LobHelper.createLob(mStore.ctx, "TEMPLATE_SOURCE", "XDO", "INV", "en", "US", "inv.rtf", "RTF", "E",
                        "application/rtf", "", "", bytes("{\\rtf1}"));

    assertEquals("<fo/>", read(new XdoLobsInputStream(mStore.ctx, "TEMPLATE", "XDO", "INV", "en", "US")));
    TemplateSourceInputStream source =
      new TemplateSourceInputStream(mStore.ctx, "TEMPLATE", "XDO", "INV", "en", "US");
    // The stream was asked for type TEMPLATE, yet it returns the TEMPLATE_SOURCE row, inv.rtf.
    assertEquals("the source is served ahead of the template", "inv.rtf", source.getFileName());
    assertEquals("{\\rtf1}", read(source));

    // The update rewrites the existing TEMPLATE row in place, so the next read of the same key
    // returns the new content.
    LobHelper.updateLob(mStore.ctx, "TEMPLATE", "XDO", "INV", "en", "US", "inv2.xsl", "E",
                        "RTF2XSLParser 5.5.0", "", bytes("<fo:root/>"));
    assertEquals("<fo:root/>", read(new XdoLobsInputStream(mStore.ctx, "TEMPLATE", "XDO", "INV", "en", "US")));

    // Called with a null LOB type after both rows were stored; the lookup below must then throw
    // XDOException.
    LobHelper.deleteLob(mStore.ctx, null, "XDO", "INV", "en", "US");
    try
    {
      new TemplateSourceInputStream(mStore.ctx, "TEMPLATE", "XDO", "INV", "en", "US");
      fail("deleted files are not found");
    }
    catch (XDOException expected)
    {
    }
  }

  /** A second file under the same key fails with the text TemplateHelper looks for. */
  @Test
  public void duplicateFileIsUniqueKeyViolation() throws Exception
  {
    LobHelper.createLob(mStore.ctx, "TEMPLATE", "XDO", "INV", "en", "00", "a.xsl", "XSL-TEXT", "E",
                        "text/xml", "", "", bytes("a"));
    try
    {
      LobHelper.createLob(mStore.ctx, "TEMPLATE", "XDO", "INV", "en", "00", "b.xsl", "XSL-TEXT", "E",
                          "text/xml", "", "", bytes("b"));
      fail("duplicate key");
    }
    catch (SQLException e)
    {
      // Only the message prefix is checked; ORA-00001 is Oracle's unique-constraint error code.
      assertTrue(e.getMessage(), e.getMessage().startsWith("ORA-00001"));
    }
  }

  /** The FND_LOBS and BLOB URL protocols serve the stored bytes, with the pooled context. */
  @Test
  public void lobUrls() throws Exception
  {
    // These bytes are written straight into FND_LOBS under FILE_ID 42, the number the fnd: URL
    // below names.
    byte[] pdf = "%PDF-1.4 x".getBytes();
    try (PreparedStatement ps = mStore.ctx.getJDBCConnection().prepareStatement(
           "INSERT INTO FND_LOBS (FILE_ID, FILE_NAME, FILE_DATA) VALUES (42, 'a.pdf', :1)"))
    {
      ps.setBytes(1, pdf);
      ps.executeUpdate();
    }
    LobHelper.createLob(mStore.ctx, "XML_SAMPLE", "XDO", "DS1", "00", "00", "s.xml", "XML", "E",
                        "text/xml", "", "", bytes("<ROWSET/>"));
    // The returned key goes after id= in both URLs, so the protocol handlers can find the pooled
    // context.
    String id = InstancePool.put(mStore.ctx);

    // Needed before the fnd: URL is constructed, because java.net.URL rejects a scheme that has no
    // handler.
    XDOStreamHandlerFactory.registerNewProtocols();
    URL fnd = new URL("fnd://42/id=" + id);
    assertArrayEquals(pdf, fnd.openStream().readAllBytes());

    // This URL gets its handler passed in directly. Its path names table.column, then the pooled
    // id, then typed column filters that select the XML_SAMPLE row with code DS1.
    URL blob = new URL(null, "blob://XDO_LOBS.FILE_DATA/id=" + id
                       + "/VARCHAR2:LOB_TYPE=XML_SAMPLE/VARCHAR2:LOB_CODE=DS1",
                       new BlobStreamHandler());
    assertEquals("<ROWSET/>", read(blob.openStream()));
  }
}
