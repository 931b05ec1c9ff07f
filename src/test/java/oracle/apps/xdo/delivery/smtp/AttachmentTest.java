package oracle.apps.xdo.delivery.smtp;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AttachmentTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * An img tag right after a short tag is embedded, its part carries a Content-ID
   * that the cid: URL resolves to, and a tag cut by the end of the file stays as it is.
   */
  @Test
  public void htmlImagesAreEmbedded() throws Exception
  {
    Files.write(new File(tmp.getRoot(), "a.png").toPath(), new byte[] { 1, 2, 3 });
    File html = new File(tmp.getRoot(), "r.html");
    Files.write(html.toPath(), "<p><img src=\"a.png\"></p><b".getBytes("US-ASCII"));

    Attachment att = new Attachment();
    att.addHtmlAttachment(html.getPath());

    MimeMultipart related = (MimeMultipart)att.getBodyPart(0).getContent();
    assertEquals(2, related.getCount());
    String text = new String(related.getBodyPart(0).getInputStream().readAllBytes(), "US-ASCII");
    assertEquals("<p><img src=\"cid:1\"></p><b", text);
    BodyPart img = related.getBodyPart(1);
    assertEquals("<1>", img.getHeader("Content-ID")[0]);
    assertArrayEquals(new byte[] { 1, 2, 3 }, img.getInputStream().readAllBytes());
  }
}
