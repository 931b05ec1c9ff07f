package oracle.apps.xdo.common.security.https;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.Iterator;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.http.HTTPUtil;

/**
 * Opens secure (https) connections, directly or through a proxy's CONNECT
 * tunnel, trusting the certificates of a CA file when one is given (PEM or
 * DER, one or more X.509 certificates), else the platform's trust store.
 * <p>
 * init() sets the proxy and CA file for the connections opened after it;
 * a null proxy host means a direct connection.
 */
public class HttpsURL
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.security.https");

  private static String sProxyHost;
  private static int sProxyPort;
  private static String sCACertFile;
  private static String sProxyAuthorization;

  private String mHost;
  private int mPort;

  /**
   * Sets the proxy, the CA certificate file and the proxy's credentials for later connections.
   * @param aProxyHost the proxy host, or null for direct connections
   * @param aProxyPort the proxy port
   * @param aCACertFile file of the trusted CA certificates, or null
   * @param aProxyAuthorization the Proxy-Authorization value sent with the tunnel request, or null
   */
  public static synchronized void init(String aProxyHost, int aProxyPort, String aCACertFile,
                                       String aProxyAuthorization)
  {
    sProxyHost = aProxyHost;
    sProxyPort = aProxyPort;
    sCACertFile = aCACertFile;
    sProxyAuthorization = aProxyAuthorization;
  }

  /**
   * @param aUrl an https URL; its port is 443 when it names none
   */
  public HttpsURL(String aUrl)
  {
    mHost = HTTPUtil.getHost(aUrl);
    mPort = HTTPUtil.getPort(aUrl);
    if (mPort == -1)
    {
      mPort = 443;
    }
  }

  /**
   * Connects and completes the TLS handshake.
   */
  public HttpsConnection openConnection()
    throws IOException
  {
    String proxyHost;
    int proxyPort;
    String caFile;
    String proxyAuth;
    synchronized (HttpsURL.class)
    {
      proxyHost = sProxyHost;
      proxyPort = sProxyPort;
      caFile = sCACertFile;
      proxyAuth = sProxyAuthorization;
    }

    SSLSocketFactory factory = getSocketFactory(caFile);
    SSLSocket ssl;
    if (proxyHost != null)
    {
      Socket tunnel = new Socket(proxyHost, proxyPort);
      try
      {
        connectTunnel(tunnel, proxyAuth);
      }
      catch (IOException e)
      {
        tunnel.close();
        throw e;
      }
      ssl = (SSLSocket) factory.createSocket(tunnel, mHost, mPort, true);
    }
    else
    {
      ssl = (SSLSocket) factory.createSocket(mHost, mPort);
    }
    try
    {
      // the certificate must name the host connected to
      SSLParameters params = ssl.getSSLParameters();
      params.setEndpointIdentificationAlgorithm("HTTPS");
      ssl.setSSLParameters(params);
      ssl.startHandshake();
    }
    catch (IOException e)
    {
      ssl.close();
      throw e;
    }
    return new HttpsConnection(ssl);
  }

  /**
   * Asks the proxy for a tunnel to the target and reads its answer up to the
   * empty line; any status other than 2xx fails.
   */
  private void connectTunnel(Socket aSocket, String aProxyAuth)
    throws IOException
  {
    OutputStream out = aSocket.getOutputStream();
    String target = (mHost.indexOf(':') != -1 ? "[" + mHost + "]" : mHost) + ":" + mPort;
    String req = "CONNECT " + target + " HTTP/1.1\r\n" +
                 "Host: " + target + "\r\n" +
                 (aProxyAuth != null ? "Proxy-Authorization: " + aProxyAuth + "\r\n" : "") +
                 "\r\n";
    out.write(req.getBytes("ISO-8859-1"));
    out.flush();

    InputStream in = aSocket.getInputStream();
    StringBuffer status = new StringBuffer();
    StringBuffer line = new StringBuffer();
    boolean first = true;
    int c;
    while ((c = in.read()) != -1)
    {
      if (c == '\n')
      {
        String l = line.toString().trim();
        if (first)
        {
          status.append(l);
          first = false;
        }
        else if (l.length() == 0)
        {
          break;
        }
        line.setLength(0);
      }
      else
      {
        line.append((char) c);
      }
    }
    String s = status.toString();
    int sp = s.indexOf(' ');
    if (c == -1 || sp == -1 || !s.substring(sp + 1).startsWith("2"))
    {
      throw new IOException("The proxy refused the tunnel to " + target + ": " + s);
    }
  }

  private static SSLSocketFactory getSocketFactory(String aCAFile)
    throws IOException
  {
    if (aCAFile == null)
    {
      return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
    InputStream in = new BufferedInputStream(new FileInputStream(aCAFile));
    try
    {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      Collection certs = cf.generateCertificates(in);
      KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
      ks.load(null, null);
      int i = 0;
      for (Iterator it = certs.iterator(); it.hasNext(); i++)
      {
        ks.setCertificateEntry("ca" + i, (Certificate) it.next());
      }
      if (i == 0)
      {
        throw new IOException("No certificate found in " + aCAFile);
      }
      TrustManagerFactory tmf =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(ks);
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(null, tmf.getTrustManagers(), null);
      return ctx.getSocketFactory();
    }
    catch (GeneralSecurityException e)
    {
      throw new IOException("Cannot use the CA certificate file " + aCAFile + ": " + e);
    }
    finally
    {
      in.close();
    }
  }

  /**
   * An open secure connection.
   */
  public static class HttpsConnection
  {
    private Socket mSocket;

    HttpsConnection(Socket aSocket)
    {
      mSocket = aSocket;
    }

    public Socket getSocket()
    {
      return mSocket;
    }
  }
}
