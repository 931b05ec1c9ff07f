/*
 * Exercises the IPP printer and fax channels, status refresh, printer listing and the message
 * encoder against an IPP endpoint started fresh for each test. handle decodes each POST body with
 * IPPMessageHandler and stores the header, the trailing document bytes and two HTTP headers in
 * mReceived. It then replies by operation id through Enc, which writes the binary response by
 * hand, so the project's decoder is checked against an independent encoding. Print-Job always
 * receives job 7, Get-Job-Attributes reports job 7 as completed, and CUPS-Get-Printers returns two
 * printer groups; tests then compare mReceived with what they put on the request.
 */
package oracle.apps.xdo.delivery.ipp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * IPP printing, fax, status refresh and printer listing against a small IPP
 * printer on 127.0.0.1 (JDK HttpServer) that decodes each request with the
 * project's IPPMessageHandler and answers with hand-encoded IPP responses.
 */
public class IPPDeliveryTest
{
  /**
   * A per-test rule, so each test's doc.pdf lives in its own folder.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** What the printer received: the request, its document bytes, its HTTP headers. */
  static class Received
  {
    IPPMessage msg; byte[] doc; String contentLength; String transferEncoding;
  }

  private HttpServer mServer;
  private int mPort;
  /**
   * Filled on server threads and read by the test thread after submit returns, one entry per IPP
   * request in arrival order.
   */
  private final List<Received> mReceived = new CopyOnWriteArrayList<>();

  @Before
  public void setUp() throws Exception
  {
    // A new server on a free port for each test, so mReceived starts empty.
    mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    mServer.createContext("/", this::handle);
    mServer.start();
    mPort = mServer.getAddress().getPort();
  }

  @After
  public void tearDown()
  {
    mServer.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException
  {
    byte[] body = ex.getRequestBody().readAllBytes();
    ByteArrayInputStream in = new ByteArrayInputStream(body);
    Received r = new Received();
    // generateIPPMessage consumes the header through its end tag, and whatever it leaves unread is
    // taken as the document.
    r.msg = IPPMessageHandler.generateIPPMessage(in);
    r.doc = in.readAllBytes();
    r.contentLength = ex.getRequestHeaders().getFirst("Content-Length");
    r.transferEncoding = ex.getRequestHeaders().getFirst("Transfer-Encoding");
    mReceived.add(r);

    Enc e = new Enc(r.msg.getRequestId());
    // Every reply opens with the operation group (tag 1) holding charset and language, as RFC 8010
    // requires.
    e.group(1).str(0x47, "attributes-charset", "utf-8").str(0x48, "attributes-natural-language", "en");
    switch (r.msg.getOperationId()) {
      case 2:   // Print-Job: the job is pending
        // job-uri is a uri value and job-state an enum, where 3 means pending in RFC 8010.
        e.group(2).num(0x21, "job-id", 7).str(0x45, "job-uri", "ipp://127.0.0.1:" + mPort + "/ipp/print/7")
         .num(0x23, "job-state", 3);
        break;
      case 9:   // Get-Job-Attributes: completed, when asked about job 7
        int id = ((Integer)r.msg.getOperationAttribute("job-id").getValue()).intValue();
        // Job 7, the id Print-Job hands out, reads as completed (9); any other id reads as aborted
        // (8).
        e.group(2).num(0x21, "job-id", id).num(0x23, "job-state", id == 7 ? 9 : 8);
        break;
      case 0x4002:   // two printers; the first has two URIs and a collection
        // An empty name continues the previous attribute as a further value, so lp1 has two URIs;
        // each 0x34 ... 0x37 pair opens and closes a collection, nested here, which the reader
        // must step past; group 5 adds a trailing unsupported-attributes group.
        e.group(4).str(0x42, "printer-name", "lp1")
         .str(0x45, "printer-uri-supported", "ipp://127.0.0.1/printers/lp1")
         .str(0x45, "", "ipps://127.0.0.1/printers/lp1")
         .num(0x23, "printer-state", 3)
         .raw(0x34, "media-col-default", new byte[0])
           .str(0x4A, "", "media-size").raw(0x34, "", new byte[0])
             .str(0x4A, "", "x-dimension").num(0x21, "", 21000)
           .raw(0x37, "", new byte[0])
           .str(0x4A, "", "media-type").str(0x44, "", "stationery")
         .raw(0x37, "", new byte[0])
         .group(4).str(0x42, "printer-name", "lp2")
         .str(0x45, "printer-uri-supported", "ipp://127.0.0.1/printers/lp2")
         .num(0x23, "printer-state", 5)
         .group(5).raw(0x10, "job-name", new byte[0]);
        break;
    }
    // Operations not listed get only the operation group before the end tag.
    byte[] out = e.end();
    ex.getResponseHeaders().set("Content-Type", "application/ipp");
    ex.sendResponseHeaders(200, out.length);
    ex.getResponseBody().write(out);
    ex.close();
  }

  /** Hand encoder of IPP responses (RFC 8010), independent of the project's writer. */
  static class Enc
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(b);
    /**
     * Header: version 1.1 (0x101), status 0 for success, and the request id echoed back.
     */
    Enc(int requestId) throws IOException { d.writeShort(0x101); d.writeShort(0); d.writeInt(requestId); }
    Enc group(int tag) throws IOException { d.writeByte(tag); return this; }
    Enc raw(int tag, String name, byte[] v) throws IOException
    {
      // Each attribute is written as tag, 2-byte name length, name, 2-byte value length, value;
      // names must be ASCII, since writeBytes keeps only the low byte of each char.
      d.writeByte(tag); d.writeShort(name.length()); d.writeBytes(name); d.writeShort(v.length); d.write(v);
      return this;
    }
    Enc str(int tag, String name, String v) throws IOException { return raw(tag, name, v.getBytes("UTF-8")); }
    Enc num(int tag, String name, int v) throws IOException
    {
      // Big-endian four bytes: 21000 becomes 00 00 52 08.
      return raw(tag, name, new byte[]{ (byte)(v >> 24), (byte)(v >> 16), (byte)(v >> 8), (byte)v });
    }
    /**
     * Tag 3 ends the attributes.
     */
    byte[] end() throws IOException { d.writeByte(3); return b.toByteArray(); }
  }

  /**
   * Creates doc.pdf in the rule's folder, so it can be called only once per test.
   */
  private File document() throws IOException
  {
    File f = tmp.newFile("doc.pdf");
    byte[] data = new byte[30000];
    for (int i = 0; i < data.length; i++) data[i] = (byte)(i * 13);
    Files.write(f.toPath(), data);
    return f;
  }

  /**
   * A print job named by HOST, an Integer PORT and IPP_PRINTER_NAME, sent
   * chunked: Print-Job with the document after the IPP header, the copies and
   * sides in the job group, and status "in process".
   */
  @Test
  public void printJob() throws Exception
  {
    File doc = document();
    DeliveryManager dm = new DeliveryManager();
    DeliveryRequest req = dm.createRequest("ipp_printer");
    req.addProperty("HOST:String", "127.0.0.1");
    req.addProperty("PORT:Integer", Integer.valueOf(mPort));
    // Joined with host and port into printer-uri, as the printer-uri assertion shows.
    req.addProperty("IPP_PRINTER_NAME:String", "/ipp/print");
    req.addProperty("IPP_DOCUMENT_FORMAT:String", "application/pdf");
    req.addProperty("IPP_COPIES:Integer", "2");
    req.addProperty("IPP_SIDES:String", "two-sided-long-edge");
    req.addProperty("IPP_USE_CHUNKED_BODY:String", "true");
    req.addProperty("TIMEOUT:Integer", "10000");
    req.setDocument(doc.getPath());
    DeliveryResponse res = req.submit();
    req.close();

    assertEquals(res.getStatusMessage(), 14, res.getStatus());
    assertEquals(1, mReceived.size());
    Received r = mReceived.get(0);
    assertEquals(2, r.msg.getOperationId());
    assertEquals("chunked", r.transferEncoding);
    // The document follows the IPP header in the same chunked body, unchanged.
    assertArrayEquals(Files.readAllBytes(doc.toPath()), r.doc);
    assertEquals("ipp://127.0.0.1:" + mPort + "/ipp/print", r.msg.getOperationAttribute("printer-uri").getValue());
    assertEquals("application/pdf", r.msg.getOperationAttribute("document-format").getValue());
    assertEquals(Integer.valueOf(2), r.msg.getJobAttribute("copies").getValue());
    assertEquals("two-sided-long-edge", r.msg.getJobAttribute("sides").getValue());
    // The decoded reply stays on the request after submit.
    IPPMessage ippRes = (IPPMessage)req.getProperty("IPP_RESPONSE:IPPMessage");
    assertEquals(Integer.valueOf(7), ippRes.getJobAttribute("job-id").getValue());
  }

  /**
   * A fax sent in the background: the phone number replaces the job name, the
   * Content-Length is header plus document, and the status refresh
   * (Get-Job-Attributes for the job, whose Content-Length is its IPP header
   * alone) turns the status to 0.
   */
  @Test
  public void faxWithStatusRefresh() throws Exception
  {
    File doc = document();
    DeliveryManager dm = new DeliveryManager();
    DeliveryRequest req = dm.createRequest("ipp_fax");
    req.addProperty("URI:String", "ipp://127.0.0.1:" + mPort + "/ipp/fax");
    req.addProperty("IPP_JOB_NAME:String", "report");
    req.addProperty("IPP_PHONE_NUMBER:String", "5551234");
    req.addProperty("TIMEOUT:Integer", "5000");
    // Polls every 100 ms for at most 20 s, which is shorter than the test's 30-second wait for the
    // callback.
    req.addProperty("ASYNC_INTERVAL:Integer", "100");
    req.addProperty("ASYNC_TIMEOUT:Integer", "20000");
    req.setDocument(doc.getPath());
    BlockingQueue<DeliveryResponse> done = new ArrayBlockingQueue<>(1);
    // The callback puts the final response on the queue once the background work is done.
    req.submit(done::add);
    // A bounded wait: if no callback arrives, poll returns null and assertNotNull fails instead of
    // the test hanging.
    DeliveryResponse res = done.poll(30, TimeUnit.SECONDS);
    req.close();

    assertNotNull(res);
    assertEquals(res.getStatusMessage(), 0, res.getStatus());
    Received print = mReceived.get(0);
    // Content-Length must equal the encoded length of the request actually sent plus the 30000
    // document bytes.
    assertEquals(String.valueOf(IPPMessageHandler.getMessageLength((IPPRequest)req.getProperty("IPP_REQUEST:IPPMessage"))
                                + doc.length()), print.contentLength);
    assertArrayEquals(Files.readAllBytes(doc.toPath()), print.doc);
    Vector ops = print.msg.getOperationAttributes();
    int jobNames = 0;
    // Counts job-name entries to show that the phone number replaced the job name rather than
    // being added as a second one.
    for (Object a : ops) if (((IPPAttribute)a).getName().equals("job-name")) jobNames++;
    assertEquals(1, jobNames);
    assertEquals("5551234", print.msg.getOperationAttribute("job-name").getValue());

    Received refresh = mReceived.get(1);
    assertEquals(9, refresh.msg.getOperationId());
    // Get-Job-Attributes carries no document.
    assertEquals(0, refresh.doc.length);
    assertEquals(Integer.valueOf(7), refresh.msg.getOperationAttribute("job-id").getValue());
  }

  /**
   * The printers of a print server: a new printer per printer group, the first
   * of several URIs, the state; collections in between are read past.
   */
  @Test
  public void printersOnServer() throws Exception
  {
    IPPPrinter[] p = IPPUtil.getPrintersOnCUPS("127.0.0.1", mPort);
    assertEquals(2, p.length);
    assertEquals("lp1", p[0].getName());
    assertEquals("ipp://127.0.0.1/printers/lp1", p[0].getUri());
    assertEquals(3, p[0].getStatus());
    assertEquals("lp2", p[1].getName());
    assertEquals(5, p[1].getStatus());
    assertEquals(0x4002, mReceived.get(0).msg.getOperationId());
  }

  /**
   * An encoded request decodes to what was put in: the header length is the
   * bytes written, and a 1setOf value and a nested collection come back whole.
   */
  @Test
  public void requestRoundTrip() throws Exception
  {
    // Version 1.1, operation 2 (Print-Job), request id 42, two nulls, then the printer URI and the
    // job name.
    IPPRequest req = new IPPRequest(0x101, 2, 42, null, null, "ipp://h/p", "job");
    req.setNumberOfCopy(3);
    req.setOrientation(4);
    // 0x23 is the enum tag; addValue turns this into a 1setOf holding 4 and 5.
    IPPAttribute fin = new IPPAttribute(0x23, "finishings", Integer.valueOf(4));
    fin.addValue(Integer.valueOf(5));
    req.addJobAttribute(fin);
    Vector size = new Vector();
    size.add(new IPPAttribute(0x21, "x-dimension", Integer.valueOf(21000)));
    size.add(new IPPAttribute(0x21, "y-dimension", Integer.valueOf(29700)));
    Vector col = new Vector();
    col.add(new IPPAttribute(0x34, "media-size", size));
    col.add(new IPPAttribute(0x44, "media-type", "stationery"));
    // media-col holds media-size, itself a collection of two integers, and a keyword.
    req.addJobAttribute(new IPPAttribute(0x34, "media-col", col));

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    IPPMessageHandler.writeMessage(req, out);
    // getMessageLength must predict exactly the bytes that writeMessage emits.
    assertEquals(IPPMessageHandler.getMessageLength(req), out.size());

    IPPMessage m = IPPMessageHandler.generateIPPMessage(new ByteArrayInputStream(out.toByteArray()));
    assertEquals(0x101, m.getVersionNo());
    assertEquals(42, m.getRequestId());
    assertEquals("utf-8", m.getOperationAttribute("attributes-charset").getValue());
    assertEquals("en-us", m.getAttributesNaturalLanguage());
    // Operation attributes keep this order: charset and language first, then printer-uri and
    // job-name.
    assertEquals(Arrays.asList("attributes-charset", "attributes-natural-language", "printer-uri", "job-name"),
                 names(m.getOperationAttributes()));
    assertEquals(Integer.valueOf(3), m.getJobAttribute("copies").getValue());
    assertEquals(Integer.valueOf(4), m.getJobAttribute("orientation-requested").getValue());
    assertEquals(Arrays.asList(4, 5), m.getJobAttribute("finishings").getValues());
    Vector mc = (Vector)m.getJobAttribute("media-col").getValue();
    assertEquals(Arrays.asList("media-size", "media-type"), names(mc));
    Vector ms = (Vector)((IPPAttribute)mc.get(0)).getValue();
    assertEquals(Integer.valueOf(29700), ((IPPAttribute)ms.get(1)).getValue());
    assertEquals("stationery", ((IPPAttribute)mc.get(1)).getValue());
  }

  /**
   * Attribute names of a Vector of IPPAttribute, in their order.
   */
  private static List<String> names(Vector attrs)
  {
    List<String> l = new java.util.ArrayList<>();
    for (Object a : attrs) l.add(((IPPAttribute)a).getName());
    return l;
  }
}
