package oracle.apps.xdo.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.xml.parsers.DocumentBuilderFactory;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class DocumentProcessorTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private GreenMail mMail;

  @After
  public void tearDown()
  {
    if (mMail != null)
      mMail.stop();
  }

  private int startMail() throws Exception
  {
    int port;
    try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
    mMail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
    mMail.start();
    return port;
  }

  /** A mail given as a table is banked and sent with its body. */
  @Test
  public void tableMailIsSent() throws Exception
  {
    int port = startMail();
    java.util.Properties p = new java.util.Properties();
    p.put("server", "127.0.0.1");
    p.put("port", String.valueOf(port));
    p.put("to", "b@x.test");
    p.put("from", "a@x.test");
    p.put("subject", "Hi");
    p.put("body", "Hello");
    DeliveryHelper helper = new DeliveryHelper(tmp.getRoot().getPath());
    helper.addRequest(p);
    helper.submitRequests();
    assertTrue(mMail.waitForIncomingEmail(5000, 1));
    MimeMessage mail = mMail.getReceivedMessages()[0];
    assertEquals("Hi", mail.getSubject());
    assertEquals("Hello", ((Multipart) mail.getContent()).getBodyPart(0).getContent());
  }

  private File write(String name, String text) throws Exception
  {
    File f = new File(tmp.getRoot(), name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  /**
   * A batch makes a PDF from one form and two inline data, an XML and an HTML document from
   * stylesheets, a PDF from an XSL-FO stylesheet given by URL, mails the PDF and HTML in one message, and removes its temporary files.
   * Markup characters in inline data survive the copy to the temporary data file.
   */
  @Test
  public void batchMakesAndMailsDocuments() throws Exception
  {
    int port = startMail();
    File root = tmp.getRoot();
    File form = new File(root, "form.pdf");
    Files.copy(getClass().getResourceAsStream("/pdf/form.pdf"), form.toPath());
    write("list.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
          + "<xsl:template match='/'><html><body><xsl:for-each select='//NAME'><p><xsl:value-of select='.'/></p>"
          + "</xsl:for-each></body></html></xsl:template></xsl:stylesheet>");
    write("copy.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
          + "<xsl:template match='/'><out note='{//COLOR/@note}'><xsl:value-of select='//NAME'/></out>"
          + "</xsl:template></xsl:stylesheet>");
    write("d.xml", "<DATA><NAME>Ann</NAME><NAME>Bob</NAME></DATA>");
    String out = new File(root, "out").getPath();
    File batch = write("batch.xml", "<batch><request><delivery>"
      + "<email server='127.0.0.1' port='" + port + "' from='a@x.test'>"
      + "<message id='m1' to='b@x.test, c@x.test' subject='Forms'>Two documents.</message></email>"
      + "</delivery>"
      + "<document output='" + out + "/forms.pdf' delivery='m1'>"
      + "<template type='pdf' location='" + form + "'/>"
      + "<data><DATA><NAME>Jane</NAME></DATA></data><data><DATA><NAME>Joe</NAME></DATA></data></document>"
      + "<document output='" + out + "/copy.xml' output-type='xml'><template type='xsl-xml' location='" + root + "/copy.xsl'/>"
      + "<data><DATA><NAME>Jane &amp; Co &lt;1&gt;</NAME><COLOR note='a&amp;&quot;b&quot;'>Green</COLOR></DATA></data></document>"
      + "<document output='" + out + "/list.html' delivery='m1'><template type='XSL-HTML' location='" + root + "/list.xsl'/>"
      + "<data location='" + root + "/d.xml'/></document>"
      + "<document output='" + out + "/names.pdf'><template type='xsl-fo' location='"
      + getClass().getResource("/template/fo/names.xsl") + "'/><data location='" + root + "/d.xml'/></document>"
      + "<document output='" + out + "/invoice.fo' output-type='fo'><template type='rtf' location='"
      + new File("examples/rtf/invoice.rtf").getAbsolutePath() + "'/><data><INVOICES><INVOICE><INVOICE_NUM>77"
      + "</INVOICE_NUM><CUSTOMER>Zed</CUSTOMER></INVOICE></INVOICES></data></document>"
      + "<document output='" + out + "/bad.pdf' delivery='m1'><template type='pdf' location='" + root + "/none.pdf'/>"
      + "<data location='" + root + "/d.xml'/></document>"
      + "</request></batch>");
    File tempDir = tmp.newFolder("work");

    Vector outputs = new DocumentProcessor(batch.getPath(), tempDir.getPath()).process();

    assertEquals(Arrays.asList(out + "/forms.pdf", out + "/copy.xml", out + "/list.html",
                               out + "/names.pdf", out + "/invoice.fo"), outputs);
    String fo = new String(Files.readAllBytes(new File(out, "invoice.fo").toPath()), StandardCharsets.UTF_8);
    assertTrue(fo, fo.contains("fo:root") && fo.contains("77") && fo.contains("Zed"));
    assertTrue(new String(Files.readAllBytes(new File(out, "names.pdf").toPath()),
                          StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
    String pdf = new String(Files.readAllBytes(new File(out, "forms.pdf").toPath()),
                            StandardCharsets.ISO_8859_1);
    assertTrue(pdf.startsWith("%PDF-"));
    Matcher pages = Pattern.compile("/Type\\s*/Page[^s]").matcher(pdf);
    int n = 0;
    while (pages.find()) n++;
    assertEquals(2, n);

    Element copy = DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new File(out, "copy.xml")).getDocumentElement();
    assertEquals("Jane & Co <1>", copy.getTextContent());
    assertEquals("a&\"b\"", copy.getAttribute("note"));

    assertTrue(mMail.waitForIncomingEmail(5000, 2));
    MimeMessage[] mails = mMail.getReceivedMessages();
    assertEquals(2, mails.length);   // one message, two recipients
    Vector names = new Vector();
    fileNames((Multipart) mails[0].getContent(), names);
    // the body first; the attachments in no fixed order
    assertEquals("messageBody.txt", names.get(0));
    assertEquals(new java.util.HashSet(Arrays.asList("messageBody.txt", "list.html", "forms.pdf")),
                 new java.util.HashSet(names));
    assertEquals(3, names.size());
    assertEquals(0, tempDir.list().length);
  }

  /** File names of the parts, in order; an HTML attachment is a multipart of its own. */
  private static void fileNames(Multipart m, Vector names) throws Exception
  {
    for (int i = 0; i < m.getCount(); i++)
    {
      Object content = m.getBodyPart(i).getContent();
      if (content instanceof Multipart)
        fileNames((Multipart) content, names);
      else
        names.add(m.getBodyPart(i).getFileName());
    }
  }
}
