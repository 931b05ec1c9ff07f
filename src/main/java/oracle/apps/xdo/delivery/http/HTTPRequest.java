/*
 * Holds every setting for one HTTP request: target URL, connection host and port, headers, method,
 * server and proxy credentials, body source and length, chunking, buffering, SSL and timeout. The
 * constructors fill the URL, host, port and method and call init, which seeds the header table and
 * derives the default port and SSL flag from the URL scheme. Setters then change single values,
 * with the body file and body stream replacing each other. The class only stores values; the code
 * that sends the request reads them through the getters.
 */
package oracle.apps.xdo.delivery.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryException;

/**
 * HTTP request settings
 */
public class HTTPRequest implements HTTPConstants
{
  public static final String RCS_ID = "$Header: HTTPRequest.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  //---- HTTP Request Data
  private String mHost;
  /**
   * Connection port; when it is still -1 at init, it becomes 443 for https URLs and 80 otherwise.
   */
  private int    mPort;
  private String mUrl;

  //---- Connection Data
  private Socket mConn;
  private InputStream mConnIn;
  private OutputStream mConnOut;

  //---- Request header
  private Hashtable  mRequestProperties;
  private String mRequestMethod;

  //---- Authentication
  private String mUsername;
  private String mPassword;
  /**
   * Authentication codes: 0 none, 1 basic, 2 digest; the proxy fields use the same codes.
   */
  private int    mAuthMethod = 0; // default : none

  private String mProxyUsername;
  private String mProxyPassword;
  private int    mProxyAuthMethod = 0; // default : none

  //---- body information
  private boolean mIsChunked = true;  // default
  /**
   * The chunked, full URL and buffered defaults are all true, but the handler always sets all
   * three from properties.
   */
  private boolean mUseFullURL = true; // default
  private boolean mIsBuffered = true; // default
  private boolean mUseSSL = false;
  private String mCACertFile;

  private File mBodyFile;
  private InputStream mBody;
  private boolean mUseProxy = false;
  private int mContentLength;

  /**
   * 60000 milliseconds, one minute.
   */
  private int    mTimeout = 60000*1; // default : 60 sec

  private String mSSLType;

  public HTTPRequest(String a_url, String a_host, int a_port, String a_method)
  {
    // With this constructor the host and port are taken as given rather than parsed from the URL.
    mHost = a_host;
    mPort = a_port;
    mUrl  = a_url;
    mRequestMethod = a_method;

    //--- HTTP Proxy settings
    mUseProxy = true;

    //---- Initialize other parameters
    init();
  }

  private void init()
  {
    // Creates a fresh header table, so init is called only from the constructors.
    mRequestProperties = new Hashtable();

    mRequestProperties.put("User-Agent", USER_AGENT);

    // default port by scheme
    if (mPort == -1)
      mPort = (mUrl.toLowerCase().startsWith("https")) ? 443 : 80;

    //--- Check USE_SSL
    if (mUrl.toLowerCase().startsWith("https"))
    {
      mUseSSL = true;
    }
  }

  public HTTPRequest(String a_url, String a_method)
  {
    // Host and port are parsed from the URL, then init fills a port of -1 from the scheme.
    mHost = HTTPUtil.getHost(a_url);
    mPort = HTTPUtil.getPort(a_url);
    mUrl  = a_url;
    mRequestMethod = a_method;

    //---- Initialize other parameters
    init();
  }

  public void setProxy(String a_host, int a_port)
  {
    // The proxy replaces the connection host and port, while mUrl still names the target.
    mHost = a_host;
    mPort = a_port;

    // HTTP Proxy
    mUseProxy = true;
  }

  public String getHost()
  {
    return mHost;
  }

  public void setHost(String a_host)
  {
    mHost = a_host;
  }

  public int getPort()
  {
    return mPort;
  }

  public void setPort(int a_port)
  {
    mPort = a_port;
  }

  public String getUrl()
  {
    return mUrl;
  }

  public void setUrl(String a_url)
  {
    mUrl = a_url;
  }

  public void setBasicAuthentication(String a_username, String a_password)
  {
    mUsername = a_username;
    mPassword = a_password;

    mAuthMethod = 1;
  }

  public void setProxyBasicAuthentication(String a_username, String a_password)
  {
    mProxyUsername = a_username;
    mProxyPassword = a_password;

    mProxyAuthMethod = 1;
  }

  public void setDigestAuthentication(String a_username, String a_password)
  {
    mUsername = a_username;
    mPassword = a_password;

    mAuthMethod = 2;
  }

  public void setProxyDigestAuthentication(String a_username, String a_password)
  {
    mProxyUsername = a_username;
    mProxyPassword = a_password;

    mProxyAuthMethod = 2;
  }

  public void setNoAuthentication()
  {
    // Only server authentication is reset; stored credentials and proxy authentication stay as
    // they were.
    mAuthMethod = 0;
  }


  public String getUsername()
  {
    return mUsername;
  }

  public String getPassword()
  {
    return mPassword;
  }

  public String getProxyUsername()
  {
    return mProxyUsername;
  }

  public String getProxyPassword()
  {
    return mProxyPassword;
  }

  public int getAuthMethod()
  {
    return mAuthMethod;
  }

  public int getProxyAuthMethod()
  {
    return mProxyAuthMethod;
  }

  public Hashtable getRequestProperties()
  {
    // Returns the table itself, so callers' changes alter this request's headers.
    return mRequestProperties;
  }

  public void setRequestProperties(Hashtable a_properties)
  {
    mRequestProperties = a_properties;
  }

  public String getRequestProperty(String a_key)
  {
    return (String) mRequestProperties.get(a_key);
  }

  public void addRequestProperty(String a_key, String a_value)
  {
    // Puts replace any earlier value for the same header name.
    mRequestProperties.put(a_key, a_value);
  }

  public String getMethod()
  {
    return mRequestMethod;
  }

  public void setMethod(String a_method)
  {
    mRequestMethod = a_method;
  }

  public void setBody(String a_filename)
               throws DeliveryException
  {
    setBody(new File(a_filename));
  }

  public void setBody(File a_file)
         throws DeliveryException
  {
    mBodyFile = a_file;
    // The file must exist and be readable when set, or a DeliveryException is thrown.
    if (mBodyFile.exists() != true)
      throw new DeliveryException("File " + mBodyFile.getAbsolutePath() +
                                  " doesn't exist.");
    if (mBodyFile.canRead() != true)
      throw new DeliveryException("File " + mBodyFile.getAbsolutePath() +
                                  " is not readable.");
    // The long length is narrowed to int, so files past Integer.MAX_VALUE bytes give a wrong
    // length.
    mContentLength = (int) mBodyFile.length();
    // A file body clears any stream body, so only one source is kept.
    mBody = null;
  }

  public File getBodyFile()
  {
    return mBodyFile;
  }

  public void setBody(InputStream a_is)
         throws DeliveryException
  {
    mBody = a_is;
    try
    {
      // available() counts only bytes readable without blocking, so for many streams this is not
      // the full length; setContentLength can override it.
      mContentLength = mBody.available();
    }
    catch(IOException ioException)
    {
      throw new DeliveryException(ioException);
    }
    // A stream body clears any file body.
    mBodyFile = null;
  }

  public InputStream getBody()
  {
    return mBody;
  }

  public void setIsChunked(boolean a_is)
  {
    mIsChunked = a_is;
  }

  public boolean isChunked()
  {
    return mIsChunked;
  }

  public int getContentLength()
  {
    return mContentLength;
  }

  public void setUseFullURL(boolean a_use)
  {
    mUseFullURL = a_use;
  }

  public boolean useFullURL()
  {
    return mUseFullURL;
  }

  public void setIsBuffered(boolean a_is)
  {
    mIsBuffered = a_is;
  }

  public boolean isBuffered()
  {
    return mIsBuffered;
  }

  public void setUseSSL(boolean a_use)
  {
    mUseSSL = a_use;
  }

  public boolean useSSL()
  {
    return mUseSSL;
  }

  public void setContentLength(int a_length)
  {
    // Overrides the length set by either setBody; the handler uses this instead of setBody.
    mContentLength = a_length;
  }

    /**
   * timeout : milli second
   * @param a_timeout timeout in milliseconds
   */
  public void setTimeout(int a_timeout)
  {
    mTimeout = a_timeout;
  }

  public int getTimeout()
  {
    return mTimeout;
  }

  public void setCACertFile(String a_filename)
  {
    mCACertFile = a_filename;
  }

  public String getCACertFile()
  {
    return mCACertFile;
  }

  public boolean useProxy()
  {
    // True after setProxy or the four-argument constructor.
    return mUseProxy;
  }

  public void setSSLLibraryType(String a_sslType)
  {
    mSSLType = a_sslType;
  }

  public String getSSLLibraryType()
  {
    return mSSLType;
  }
}
