/*
 * Submits delivery requests through DeliveryManager over the smtp_email, file and ftp channels,
 * then checks what arrives: mail in a GreenMail server started for each test, files written to
 * disk, and an upload to an Apache FtpServer. setUp picks a free SMTP port, writes a 20000-byte
 * document and a config naming two mail servers, a temp dir and two channel factories, and points
 * xdo.DeliveryConfigFile at it. tearDown stops the mail server and clears the property. The tests
 * also cover errors for missing and malformed properties, asynchronous submit, and DeliveryUtil's
 * property list.
 */
package oracle.apps.xdo.delivery;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The delivery channels through DeliveryManager, against in-process SMTP and
 * FTP servers on 127.0.0.1, with a delivery config file made by the test.
 */
public class DeliveryManagerTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private GreenMail mMail;
  private int mSmtpPort;
  private File mDoc;

  private static int freePort() throws Exception
  {
    // Binding port 0 lets the system choose an unused port; the socket is closed so that the
    // server can bind that port.
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  @Before
  public void setUp() throws Exception
  {
    mSmtpPort = freePort();
    mMail = new GreenMail(new ServerSetup(mSmtpPort, "127.0.0.1", "smtp"));
    mMail.start();

    mDoc = tmp.newFile("doc.pdf");
    byte[] data = new byte[20000];
    // Because 7 is odd, i*7 cast to a byte runs through all 256 values in every block of 256
    // indexes, so the document holds every byte value.
    for (int i = 0; i < data.length; i++) data[i] = (byte)(i * 7);
    Files.write(mDoc.toPath(), data);

    File cfg = tmp.newFile("xdodelivery.cfg");
    // mymail and defmail point at the same SMTP port. defmail is marked default, and its host and
    // port sit among newlines and spaces, which reading the config must cope with because the
    // default-server test sends mail through it.
    Files.write(cfg.toPath(), ("<config><servers>"
      + "<server name=\"mymail\" type=\"smtp_email\"><host>127.0.0.1</host><port>" + mSmtpPort + "</port></server>\n"
      + "<server name=\"defmail\" type=\"smtp_email\" default=\"true\">\n <host>127.0.0.1</host>\n <port>" + mSmtpPort + "</port>\n</server>"
      + "</servers><properties><property name=\"ds-temp-dir\">" + tmp.getRoot() + "</property></properties>"
      + "<channels><channel name=\"file\">oracle.apps.xdo.delivery.file.FileDeliveryRequestFactory</channel>"
      + "<channel name=\"ftp\">oracle.apps.xdo.delivery.ftp.FTPDeliveryRequestFactory</channel></channels>"
      + "</config>").getBytes("UTF-8"));
    // The DeliveryManager instances in the tests read this file through the property.
    System.setProperty("xdo.DeliveryConfigFile", cfg.getPath());
  }

  @After
  public void tearDown()
  {
    mMail.stop();
    System.clearProperty("xdo.DeliveryConfigFile");
  }

  private DeliveryRequest mailRequest(DeliveryManager dm, String subject) throws Exception
  {
    DeliveryRequest req = dm.createRequest("smtp_email");
    req.addProperty("SMTP_FROM:String", "sender@x.test");
    // Two recipients share one comma-separated value, so one sent mail is received as two
    // messages, one per mailbox.
    req.addProperty("SMTP_TO_RECIPIENTS:String", "b@x.test, c@x.test");
    req.addProperty("SMTP_SUBJECT:String", subject);
    req.addProperty("SMTP_CONTENT_FILENAME:String", "report.pdf");
    req.addProperty("SMTP_CONTENT_TYPE:String", "application/pdf");
    req.setDocument(mDoc.getPath());
    return req;
  }

  /** Checks that each recipient got one mail with the subject and the document attached. */
  private void assertMailed(String subject, int expected) throws Exception
  {
    // waitForIncomingEmail returns false if fewer than expected messages arrive within 5000 ms;
    // GreenMail keeps one copy per recipient.
    assertTrue(mMail.waitForIncomingEmail(5000, expected));
    MimeMessage[] msgs = mMail.getReceivedMessages();
    assertEquals(expected, msgs.length);
    for (MimeMessage m : msgs) {
      assertEquals(subject, m.getSubject());
      assertEquals(2, m.getRecipients(Message.RecipientType.TO).length);
      // The attachment is the first body part, and its bytes must equal the document file exactly.
      Part part = ((Multipart)m.getContent()).getBodyPart(0);
      assertEquals("report.pdf", part.getFileName());
      assertArrayEquals(Files.readAllBytes(mDoc.toPath()), part.getInputStream().readAllBytes());
    }
  }

  @Test
  public void emailWithHostGiven() throws Exception
  {
    DeliveryManager dm = new DeliveryManager();
    DeliveryRequest req = mailRequest(dm, "Report");
    // HOST and PORT are given on the request itself, so no server from the config is involved.
    req.addProperty("HOST:String", "127.0.0.1");
    req.addProperty("PORT:Integer", String.valueOf(mSmtpPort));
    DeliveryResponse res = req.submit();
    req.close();
    assertEquals(0, res.getStatus());
    assertMailed("Report", 2);
  }

  @Test
  public void emailThroughNamedAndDefaultServersOfConfig() throws Exception
  {
    DeliveryManager dm = new DeliveryManager();
    // Server names for the type come from the config file; sorting makes their order irrelevant.
    String[] names = dm.getServerNames("smtp_email");
    java.util.Arrays.sort(names);
    assertArrayEquals(new String[] { "defmail", "mymail" }, names);

    DeliveryRequest named = mailRequest(dm, "Named");
    named.setServer("mymail");
    assertEquals(0, named.submit().getStatus());
    named.close();
    assertMailed("Named", 2);
    // Emptying the mailboxes lets the next assertMailed count only the Default mail.
    mMail.purgeEmailFromAllMailboxes();

    // With no HOST and no server name, the server marked default in the config supplies host and
    // port.
    DeliveryRequest byDefault = mailRequest(dm, "Default");
    assertEquals(0, byDefault.submit().getStatus());
    byDefault.close();
    assertMailed("Default", 2);
  }

  @Test
  public void missingRequiredPropertyIsReported() throws Exception
  {
    DeliveryManager dm = new DeliveryManager();
    // No HOST and an unknown server: the request must stop before the mail code, not with an NPE.
    DeliveryRequest req = mailRequest(dm, "x");
    req.setServer("nosuchserver");
    try {
      req.submit();
      fail("submitted without a host");
    } catch (MissingRequiredPropertyException ex) {
      assertTrue(ex.getMessage(), ex.getMessage().contains("HOST:String"));
    }

    DeliveryRequest bad = mailRequest(dm, "x");
    // A port that is not an integer is rejected at submit, with the key named in the message.
    bad.addProperty("PORT:Integer", "25x");
    try {
      bad.submit();
      fail("submitted with a bad port");
    } catch (InvalidPropertyValueException ex) {
      assertTrue(ex.getMessage(), ex.getMessage().contains("PORT:Integer"));
    }
    // Neither failing request reached the SMTP server.
    assertEquals(0, mMail.getReceivedMessages().length);
  }

  @Test
  public void asyncSubmitCallsListener() throws Exception
  {
    DeliveryManager dm = new DeliveryManager();
    DeliveryRequest req = mailRequest(dm, "Async");
    final DeliveryResponse[] got = new DeliveryResponse[1];
    final CountDownLatch done = new CountDownLatch(1);
    // The listener stores the response and releases the latch, so the test can wait up to 10
    // seconds for the result.
    req.submit(new DeliveryResponseListener() {
      public void resultReceived(DeliveryResponse response) {
        got[0] = response;
        done.countDown();
      }
    });
    assertTrue(done.await(10, TimeUnit.SECONDS));
    // The status message serves as the assertion text if the status is not 0.
    assertEquals(got[0].getStatusMessage(), 0, got[0].getStatus());
    assertMailed("Async", 2);
  }

  @Test
  public void fileChannelFromConfigCopiesDocument() throws Exception
  {
    DeliveryManager dm = new DeliveryManager();
    // The document is written to the request's stream: buffered in TEMP_DIR of the config, or
    // straight to the handler's stream.
    for (String buffering : new String[] { "true", "false" }) {
      File dest = new File(tmp.getRoot(), "out/delivered-" + buffering + ".pdf");
      dest.getParentFile().mkdirs();
      // The file channel comes from the channels section of the config.
      DeliveryRequest req = dm.createRequest("file");
      req.addProperty("file_destination:String", dest.getPath());
      req.addProperty("BUFFERING_MODE:Boolean", buffering);
      // The bytes are written to the request's stream before submit, instead of passing a path
      // with setDocument.
      OutputStream out = req.getDocumentOutputStream();
      out.write(Files.readAllBytes(mDoc.toPath()));
      assertEquals(0, req.submit().getStatus());
      req.close();
      assertArrayEquals(Files.readAllBytes(mDoc.toPath()), Files.readAllBytes(dest.toPath()));
    }
  }

  @Test
  public void ftpUploadGivesIdenticalFile() throws Exception
  {
    File root = tmp.newFolder("ftproot");
    new File(root, "in").mkdir();
    int port = freePort();
    FtpServerFactory sf = new FtpServerFactory();
    ListenerFactory lf = new ListenerFactory();
    lf.setServerAddress("127.0.0.1");
    lf.setPort(port);
    sf.addListener("default", lf.createListener());
    BaseUser user = new BaseUser();
    user.setName("u");
    user.setPassword("p");
    user.setHomeDirectory(root.getPath());
    // WritePermission lets user u store files under its home directory.
    user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
    sf.getUserManager().save(user);
    FtpServer server = sf.createServer();
    server.start();
    try {
      DeliveryRequest req = new DeliveryManager().createRequest("ftp");
      req.addProperty("HOST:String", "127.0.0.1");
      // PORT is given as an Integer object here, while the mail tests pass the port as a string.
      req.addProperty("PORT:Integer", Integer.valueOf(port));
      req.addProperty("USERNAME:String", "u");
      req.addProperty("PASSWORD:String", "p");
      // /in is resolved under the user's home, so the upload lands in ftproot/in/out.pdf.
      req.addProperty("FTP_REMOTE_DIRECTORY:String", "/in");
      req.addProperty("FTP_REMOTE_FILENAME:String", "out.pdf");
      req.setDocument(mDoc.getPath());
      DeliveryResponse res = req.submit();
      req.close();
      assertEquals(res.getStatusMessage(), 0, res.getStatus());
      assertArrayEquals(Files.readAllBytes(mDoc.toPath()),
                        Files.readAllBytes(new File(root, "in/out.pdf").toPath()));
    } finally {
      // Stopping in finally releases the port even when an assertion fails.
      server.stop();
    }
  }

  @Test
  public void propertyListNamesTheKeysOfDefinitions()
  {
    // With both flags false, each NAME:Type key maps to the definitions class name joined with the
    // constant's name.
    Hashtable full = DeliveryUtil.getPropertyList(
      new String[] { "oracle.apps.xdo.delivery.ftp.FTPPropertyDefinitions" }, false, false);
    assertEquals("oracle.apps.xdo.delivery.ftp.FTPPropertyDefinitions.FTP_REMOTE_FILENAME",
                 full.get("FTP_REMOTE_FILENAME:String"));
    assertTrue(full.containsKey("HOST:String"));
    // No key may come from a $Header entry of the definitions class.
    for (Object key : full.keySet()) assertFalse((String)key, ((String)key).startsWith("$Header"));

    // With the third flag true, the values are the bare constant names.
    Hashtable shortKeys = DeliveryUtil.getPropertyList(
      new String[] { "oracle.apps.xdo.delivery.ftp.FTPPropertyDefinitions" }, false, true);
    assertEquals("FTP_REMOTE_FILENAME", shortKeys.get("FTP_REMOTE_FILENAME:String"));
  }
}
