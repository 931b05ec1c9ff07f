/*
 * Drives the HTTP and WebDAV delivery channels end to end against in-process servers and checks,
 * byte for byte, what arrived. Class setup builds a 25000-byte document, creates a self-signed key
 * with keytool and starts one plain and one TLS server. Each server routes requests to handle, to
 * a Basic-protected copy of it, or to the digest gate. Every request passes through record, which
 * appends it to sHits, while PUT bodies land in sStore keyed by path, so tests read both after
 * submitting. Before each test sHits is cleared and the JVM-wide default SSLContext is restored,
 * so hit indexes count from that test's first request.
 */
package oracle.apps.xdo.delivery.http;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryResponse;
import oracle.apps.xdo.delivery.webdav.WebDAVDeliveryRequestHandler;
import oracle.apps.xdo.delivery.webdav.WebDAVUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * HTTP and WebDAV delivery against JDK HttpServer/HttpsServer instances on
 * 127.0.0.1 that record what they receive; the HTTPS key and certificate are
 * made with keytool when the tests start.
 */
public class HTTPDeliveryTest
{
  /**
   * A class rule, so one folder holds the document, key store and CA file for all tests and is
   * deleted after the last one.
   */
  @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();

  /** One request as the server saw it. */
  static class Hit
  {
    /**
     * A field stays null when the request lacked that header; the digest test relies on this for
     * the unauthenticated first attempt.
     */
    String method, uri, host, contentType, contentLength, transferEncoding, auth, depth;
    byte[] body;
  }

  /**
   * Copy-on-write because server threads append while the test thread reads; tests index it in
   * submission order.
   */
  static final List<Hit> sHits = new CopyOnWriteArrayList<>();
  /**
   * Keyed by URI path, such as /put/doc.pdf; entries outlive each test because only sHits is
   * cleared, and HEAD answers from this map.
   */
  static final Map<String, byte[]> sStore = new ConcurrentHashMap<>();
  static HttpServer sHttp;
  static HttpsServer sHttps;
  static File sDoc, sCaPem;
  /**
   * sOldDefault is the JVM default before any test swaps in sClientCtx, which trusts only the
   * generated certificate.
   */
  static SSLContext sOldDefault, sClientCtx;

  @BeforeClass
  public static void start() throws Exception
  {
    sDoc = tmp.newFile("doc.pdf");
    byte[] data = new byte[25000];
    // 31 is odd, so the bytes cycle through all 256 values every 256 positions; i = 9 gives 279,
    // stored as 23.
    for (int i = 0; i < data.length; i++) data[i] = (byte)(i * 31);
    Files.write(sDoc.toPath(), data);

    // a self-signed key for 127.0.0.1, and its certificate as the CA file
    File ks = new File(tmp.getRoot(), "server.p12");
    sCaPem = new File(tmp.getRoot(), "ca.pem");
    String keytool = System.getProperty("java.home") + "/bin/keytool";
    run(keytool, "-genkeypair", "-alias", "srv", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
        "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12", "-keystore", ks.getPath(),
        "-storepass", "changeit", "-keypass", "changeit");
    // Exports the certificate as PEM; it is both the client trust anchor below and the
    // CA_CERT_FILE of the WebDAV HTTPS test.
    run(keytool, "-exportcert", "-rfc", "-alias", "srv", "-keystore", ks.getPath(), "-storepass", "changeit",
        "-file", sCaPem.getPath());

    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(ks)) { keys.load(in, "changeit".toCharArray()); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keys, "changeit".toCharArray());
    SSLContext serverCtx = SSLContext.getInstance("TLS");
    // Only key managers on the server side, so no client certificate is requested.
    serverCtx.init(kmf.getKeyManagers(), null, null);

    KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
    // Loading with null creates an empty store that setCertificateEntry can then fill.
    trust.load(null, null);
    try (InputStream in = new FileInputStream(sCaPem)) {
      trust.setCertificateEntry("ca", java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(in));
    }
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(trust);
    sClientCtx = SSLContext.getInstance("TLS");
    // Trust managers only: this context becomes the default just while the HTTP channel runs over
    // TLS.
    sClientCtx.init(null, tmf.getTrustManagers(), null);
    sOldDefault = SSLContext.getDefault();

    // Port 0 lets the OS pick a free port; tests read it back through getAddress.
    sHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    sHttps = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    sHttps.setHttpsConfigurator(new HttpsConfigurator(serverCtx));
    for (HttpServer s : new HttpServer[]{ sHttp, sHttps }) {
      s.createContext("/", HTTPDeliveryTest::handle);
      // HttpServer routes to the longest matching context path, so /basic/... reaches this
      // authenticated context and any other unmatched path falls to /.
      s.createContext("/basic", HTTPDeliveryTest::handle).setAuthenticator(new BasicAuthenticator("test") {
        public boolean checkCredentials(String u, String p) { return u.equals("user") && p.equals("secret"); }
      });
      // No authenticator here: digest checks the header itself and sends its own challenge.
      s.createContext("/digest", HTTPDeliveryTest::digest);
      s.start();
    }
  }

  @AfterClass
  public static void stop()
  {
    // Delay 0 stops at once without waiting for open exchanges.
    sHttp.stop(0);
    sHttps.stop(0);
  }

  @Before
  public void clear()
  {
    sHits.clear();
    // Covers an https test that failed before it could restore the default itself.
    SSLContext.setDefault(sOldDefault);
  }

  private static void run(String... cmd) throws Exception
  {
    // stderr is merged and read fully before waitFor, so the child cannot block on a full pipe; on
    // a non-zero exit the collected output becomes the failure message.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(out, 0, p.waitFor());
  }

  private static Hit record(HttpExchange ex) throws IOException
  {
    Hit h = new Hit();
    h.method = ex.getRequestMethod();
    h.uri = ex.getRequestURI().toString();
    h.host = ex.getRequestHeaders().getFirst("Host");
    h.contentType = ex.getRequestHeaders().getFirst("Content-Type");
    h.contentLength = ex.getRequestHeaders().getFirst("Content-Length");
    h.transferEncoding = ex.getRequestHeaders().getFirst("Transfer-Encoding");
    h.auth = ex.getRequestHeaders().getFirst("Authorization");
    h.depth = ex.getRequestHeaders().getFirst("Depth");
    // The whole body is drained here, before any handler sends its response.
    h.body = ex.getRequestBody().readAllBytes();
    sHits.add(h);
    return h;
  }

  /** PUT stores (201), HEAD tells whether stored, PROPFIND answers 207, others echo the size. */
  private static void handle(HttpExchange ex) throws IOException
  {
    Hit h = record(ex);
    String path = ex.getRequestURI().getPath();
    if (h.method.equals("PUT")) {
      // getPath drops the scheme and host of a proxied absolute URI, so /put/doc.pdf is the key
      // either way.
      sStore.put(path, h.body);
      // Length -1 sends no response body; HEAD below does the same.
      ex.sendResponseHeaders(201, -1);
    } else if (h.method.equals("HEAD")) {
      ex.sendResponseHeaders(sStore.containsKey(path) ? 200 : 404, -1);
    } else {
      // For a 25000-byte POST the answer is "got 25000", which the HTTP channel reports as its
      // status message.
      byte[] out = (h.method.equals("PROPFIND") ? "<D:multistatus xmlns:D=\"DAV:\"/>" : "got " + h.body.length).getBytes();
      ex.sendResponseHeaders(h.method.equals("PROPFIND") ? 207 : 200, out.length);
      ex.getResponseBody().write(out);
    }
    ex.close();
  }

  /** Digest authentication (RFC 2617, qop=auth) for user/secret, then as handle(). */
  private static void digest(HttpExchange ex) throws IOException
  {
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    // substring(7) drops the "Digest " prefix and passes only the parameter list.
    if (auth == null || !auth.startsWith("Digest ") || !validDigest(auth.substring(7), ex)) {
      // Recorded so that the unauthenticated attempt also counts as a hit.
      record(ex);
      // Fixed nonce and opaque, which validDigest compares against.
      ex.getResponseHeaders().set("WWW-Authenticate", "Digest realm=\"test\", nonce=\"n0nce\", qop=\"auth\", opaque=\"op\"");
      ex.sendResponseHeaders(401, -1);
      ex.close();
      return;
    }
    handle(ex);
  }

  private static boolean validDigest(String params, HttpExchange ex)
  {
    Map<String, String> p = new java.util.HashMap<>();
    // Matches name=value with the value quoted or bare: uri="/digest/doc.pdf", nc=00000001 yields
    // uri -> /digest/doc.pdf and nc -> 00000001; a repeated name overwrites the earlier value.
    Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").matcher(params);
    while (m.find()) p.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
    // HA1 is taken over the fixed user, the realm test and the password, as RFC 2617 defines it.
    String ha1 = md5("user:test:secret");
    String ha2 = md5(ex.getRequestMethod() + ":" + p.get("uri"));
    // The response must equal MD5(HA1:nonce:nc:cnonce:auth:HA2) computed with the server's own
    // nonce, and uri must name the requested path, so a digest made for another path or nonce
    // fails and draws the 401 again.
    return ex.getRequestURI().getPath().equals(p.get("uri")) && "op".equals(p.get("opaque"))
      && md5(ha1 + ":n0nce:" + p.get("nc") + ":" + p.get("cnonce") + ":auth:" + ha2).equals(p.get("response"));
  }

  private static String md5(String s)
  {
    try {
      StringBuilder b = new StringBuilder();
      // ISO-8859-1 maps each char to one byte; %02x on a Byte gives two lower-case digits, e.g. 10
      // -> 0a and -1 -> ff, so the result is always 32 characters.
      for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("ISO-8859-1"))) b.append(String.format("%02x", x));
      return b.toString();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Builds an HTTP request for doc.pdf under dir with a 10-second timeout; extra props come as
   * name/value pairs, so an odd count runs props[i + 1] out of range.
   */
  private static DeliveryRequest http(int port, String dir, String... props) throws Exception
  {
    DeliveryRequest req = new DeliveryManager().createRequest("http");
    req.addProperty("HOST:String", "127.0.0.1");
    req.addProperty("PORT:Integer", String.valueOf(port));
    req.addProperty("HTTP_REMOTE_DIRECTORY:String", dir);
    req.addProperty("HTTP_REMOTE_FILENAME:String", "doc.pdf");
    req.addProperty("TIMEOUT:Integer", "10000");
    for (int i = 0; i < props.length; i += 2) req.addProperty(props[i], props[i + 1]);
    // The file path is set last; a test may still replace it with a stream.
    req.setDocument(sDoc.getPath());
    return req;
  }

  /**
   * Closes the request even when submit throws, so a failed test leaves no connection open.
   */
  private static DeliveryResponse submit(DeliveryRequest req) throws Exception
  {
    try {
      return req.submit();
    } finally {
      req.close();
    }
  }

  /**
   * POST with a Content-Length and POST chunked, both with the whole document
   * and the server's answer as status message; PUT with HTTP_CONTENT_TYPE,
   * through a proxy, with the target's Host header. Every built-in channel is
   * registered.
   */
  @Test
  public void postAndPut() throws Exception
  {
    byte[] doc = Files.readAllBytes(sDoc.toPath());
    int port = sHttp.getAddress().getPort();
    DeliveryRequest req = http(port, "in");
    DeliveryResponse res = submit(req);
    assertEquals(res.getStatusMessage(), 0, res.getStatus());
    assertEquals("got " + doc.length, res.getStatusMessage());
    // The channel writes the URI it built back into the request, joining host, port, directory and
    // file name with single slashes.
    assertEquals("http://127.0.0.1:" + port + "/in/doc.pdf", req.getProperty("HTTP_TARGET_URI:String"));

    // The directory is given here as /in/, with its own slashes, and delivery still succeeds.
    res = submit(http(port, "/in/", "HTTP_CHUNKED:Boolean", "true"));
    assertEquals(0, res.getStatus());

    // The proxy is this same server, so the proxied request arrives with an absolute URI in its
    // request line.
    req = http(port, "put", "HTTP_METHOD:String", "PUT", "HTTP_CONTENT_TYPE:String", "application/pdf",
               "PROXY_HOST:String", "127.0.0.1", "PROXY_PORT:Integer", String.valueOf(port));
    req.addProperty("HOST:String", "localhost");
    res = submit(req);
    assertEquals(0, res.getStatus());

    // Indexes follow submission order because sHits was cleared before this test and each submit
    // finishes before the next begins.
    Hit post = sHits.get(0), chunked = sHits.get(1), put = sHits.get(2);
    assertEquals("POST", post.method);
    assertEquals(String.valueOf(doc.length), post.contentLength);
    assertArrayEquals(doc, post.body);
    assertEquals("127.0.0.1:" + port, post.host);
    assertEquals("chunked", chunked.transferEncoding);
    assertArrayEquals(doc, chunked.body);
    assertEquals("PUT", put.method);
    assertEquals("application/pdf", put.contentType);
    assertEquals("http://localhost:" + port + "/put/doc.pdf", put.uri);
    assertEquals("localhost:" + port, put.host);
    assertArrayEquals(doc, sStore.get("/put/doc.pdf"));

    // Each channel name must have a registered request factory.
    for (String type : new String[]{ "smtp_email", "ipp_printer", "ipp_fax", "webdav", "ftp", "http" })
      assertTrue(type, DeliveryManager.checkRequestFactory(type));
  }

  /**
   * Basic authentication is sent at once (a wrong password gives 16); digest
   * answers the server's 401 challenge and the retry, on the same connection,
   * carries the document.
   */
  @Test
  public void authentication() throws Exception
  {
    int port = sHttp.getAddress().getPort();
    String[] basic = { "AUTHTYPE:String", "basic", "USERNAME:String", "user", "PASSWORD:String", "secret" };
    assertEquals(0, submit(http(port, "basic", basic)).getStatus());
    // Index 5 holds the password value.
    basic[5] = "wrong";
    assertEquals(16, submit(http(port, "basic", basic)).getStatus());

    // Drops the two basic hits so that the digest exchange starts at index 0.
    sHits.clear();
    DeliveryResponse res = submit(http(port, "digest", "AUTHTYPE:String", "digest",
                                       "USERNAME:String", "user", "PASSWORD:String", "secret"));
    assertEquals(res.getStatusMessage(), 0, res.getStatus());
    // Exactly the challenge and one retry: the first attempt went without credentials and the
    // second answered the 401.
    assertEquals(2, sHits.size());
    assertNull(sHits.get(0).auth);
    assertTrue(sHits.get(1).auth.startsWith("Digest "));
    assertArrayEquals(Files.readAllBytes(sDoc.toPath()), sHits.get(1).body);
  }

  /**
   * Like http() but for WebDAV, with PORT and TIMEOUT given as Integer objects rather than
   * strings, and a three-level directory.
   */
  private static DeliveryRequest webdav(int port, String... props) throws Exception
  {
    DeliveryRequest req = new DeliveryManager().createRequest("webdav");
    req.addProperty("HOST:String", "127.0.0.1");
    req.addProperty("PORT:Integer", Integer.valueOf(port));
    req.addProperty("TIMEOUT:Integer", Integer.valueOf(10000));
    req.addProperty("CONTENT_TYPE:String", "application/pdf");
    req.addProperty("WEBDAV_REMOTE_DIRECTORY:String", "/dav/reports/2024");
    req.addProperty("WEBDAV_REMOTE_FILENAME:String", "doc.pdf");
    for (int i = 0; i < props.length; i += 2) req.addProperty(props[i], props[i + 1]);
    req.setDocument(sDoc.getPath());
    return req;
  }

  /**
   * WebDAV PUT to a nested folder (port and timeout given as Integers), then
   * the status refresh: HEAD finds the file (0), and after it is gone, 16.
   */
  @Test
  public void webdavPutAndRefresh() throws Exception
  {
    DeliveryRequest req = webdav(sHttp.getAddress().getPort());
    DeliveryResponse res = submit(req);
    assertEquals(res.getStatusMessage(), 0, res.getStatus());
    Hit put = sHits.get(0);
    assertEquals("PUT", put.method);
    assertEquals("application/pdf", put.contentType);
    assertArrayEquals(Files.readAllBytes(sDoc.toPath()), sStore.get("/dav/reports/2024/doc.pdf"));

    // A separate handler bound to the already-submitted request checks it again with HEAD and
    // writes the new status into that request.
    WebDAVDeliveryRequestHandler refresh = new WebDAVDeliveryRequestHandler();
    refresh.setRequest(req);
    refresh.updateRequestStatus();
    assertEquals("HEAD", sHits.get(1).method);
    assertEquals(0, req.getStatus());
    // With the entry gone, HEAD answers 404.
    sStore.remove("/dav/reports/2024/doc.pdf");
    refresh.updateRequestStatus();
    assertEquals(16, req.getStatus());
  }

  /**
   * An unbuffered stream whose available() counts only its first part goes
   * whole, with its full length, over HTTP and over WebDAV.
   */
  @Test
  public void unbufferedStreamIsSentWhole() throws Exception
  {
    byte[] doc = Files.readAllBytes(sDoc.toPath());
    int port = sHttp.getAddress().getPort();
    DeliveryRequest[] reqs = { http(port, "in"), webdav(port) };
    for (DeliveryRequest req : reqs) {
      // Turns buffering off, so the channels read the stream directly.
      req.addProperty("BUFFERING_MODE:Boolean", "false");
      // SequenceInputStream.available() reports only the current part, 10 bytes at first, so a
      // length taken from it would cut the document short; the asserts need all 25000 bytes and a
      // matching Content-Length.
      req.setDocument(new java.io.SequenceInputStream(new java.io.ByteArrayInputStream(doc, 0, 10),
                                                      new java.io.ByteArrayInputStream(doc, 10, doc.length - 10)));
      assertEquals(0, submit(req).getStatus());
    }
    // Index 0 is the HTTP POST, submitted first; the WebDAV body is checked through sStore
    // instead.
    assertEquals(String.valueOf(doc.length), sHits.get(0).contentLength);
    assertArrayEquals(doc, sHits.get(0).body);
    assertArrayEquals(doc, sStore.get("/dav/reports/2024/doc.pdf"));
  }

  /**
   * The same over HTTPS: an HTTP POST through JSSE (trusting the test
   * certificate), and a WebDAV PUT through HttpsURL with the CA file.
   */
  @Test
  public void https() throws Exception
  {
    int port = sHttps.getAddress().getPort();
    // The HTTP channel takes its trust from the JVM default context, so the test context is
    // installed only for this call.
    SSLContext.setDefault(sClientCtx);
    DeliveryResponse res = submit(http(port, "secure", "ENCTYPE:String", "ssl"));
    assertEquals(res.getStatusMessage(), 0, res.getStatus());
    SSLContext.setDefault(sOldDefault);

    // The WebDAV channel trusts the CA file given as a property instead, with the default context
    // already restored.
    res = submit(webdav(port, "ENCTYPE:String", "ssl", "SSL_LIBRARY:String", "oracle",
                        "CA_CERT_FILE:String", sCaPem.getPath()));
    assertEquals(res.getStatusMessage(), 0, res.getStatus());
    byte[] doc = Files.readAllBytes(sDoc.toPath());
    assertArrayEquals(doc, sHits.get(0).body);
    assertArrayEquals(doc, sHits.get(1).body);
  }

  /**
   * The low-level client with WebDAVUtil's PROPFIND: the XML body goes out
   * (chunked, HTTPRequest's default) with its Depth header, and the 207
   * answer comes back.
   */
  @Test
  public void propfindThroughHTTPClient() throws Exception
  {
    String url = "http://127.0.0.1:" + sHttp.getAddress().getPort() + "/dav/reports/";
    HTTPRequest req = WebDAVUtil.createGetAllPropRequest(url);
    // Puts only the path in the request line, which the server records as /dav/reports/.
    req.setUseFullURL(false);
    HTTPClient client = new HTTPClient();
    HTTPResponse res = client.submitRequest(req);
    client.closeRequest();
    assertEquals(207, res.getStatusCode());
    assertEquals("<D:multistatus xmlns:D=\"DAV:\"/>", new String(res.getBody()));
    Hit h = sHits.get(0);
    assertEquals("PROPFIND", h.method);
    assertEquals("/dav/reports/", h.uri);
    // Depth 1 is the header WebDAVUtil sets on this request.
    assertEquals("1", h.depth);
    assertArrayEquals(WebDAVUtil.PROPFIND_ALLPROP, h.body);
  }
}
