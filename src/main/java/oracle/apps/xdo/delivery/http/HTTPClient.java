package oracle.apps.xdo.delivery.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.security.https.HttpsInputStream;
import oracle.apps.xdo.common.security.https.HttpsURL;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryUtil;

/**
 * HTTPDeliver Engine for HTTP(S) Delivery.
 *
 * This performs HTTP(S) connection.
 *
 */
public class HTTPClient implements HTTPConstants
{
  public static final String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/delivery/http/HTTPClient.java,v 1.26 2004/11/23 02:36:12 devuser Exp $";
  /**
   * Evaluated during class initialisation, which records this class's version once per load.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  private Hashtable mProps;
  private boolean isReqOpen = false;
  private boolean isConOpen = false;

  private HTTPRequest mRequest;
  private Socket      mConn;
  private InputStream mIn;
  private OutputStream mOut;
  private OutputStream mRawOut;

  private boolean mIsDigestChallenge = false;
  /**
   * Its length (5) is sent as Content-Length or as the chunk size during the digest handshake.
   */
  private static final String DIGEST_CHALLENGE_BODY = "DUMMY";

  // cached classes used for reflective lookups
  static Class stringClass;
  static Class socketClass;

  public HTTPClient()
  {
  }

  public HTTPClient( Hashtable aProps )
  {
    mProps = aProps;
  }


  /**
   * Open a socket and obtain streams.
   *
   * @param aHost        Host name
   * @param aPort        Port number
   * @param aURL         URL to the object
   * @param aCAFile      CA certificate file, or null
   *
   * @param aBuffered    Enable buffered streams
   * @param aSSLEnabled  Use HTTPS (True) or HTTP only (False)
   * @param aUseProxy    Use proxy server (True) or not (False)
   *
   */
  private void openConnection
    (String aHost, int aPort, String aURL, String aCAFile,
     boolean aBuffered, boolean aSSLEnabled, boolean aUseProxy )
    throws DeliveryException
  {
    DeliveryUtil.log( this, "openConnection() called - opening " + aHost + ":" + aPort , 1, mProps);

    // Create socket
    try
    {
      boolean jsseExists = checkJSSE();

      // decide to use JSSE or Oracle SSL here.
      if ( mRequest.getSSLLibraryType() != null )
      {
        // An explicit library type overrides detection: "oracle" forces the HttpsURL path, and
        // "jsse" forces JSSE even if checkJSSE() failed. Any other value keeps the detected
        // result.
        if ( mRequest.getSSLLibraryType().equalsIgnoreCase( "oracle" ) )
          jsseExists = false;
        if ( mRequest.getSSLLibraryType().equalsIgnoreCase( "jsse" ) )
          jsseExists = true;
      }

      if ( aSSLEnabled )
      {
        if ( jsseExists )
        {
          DeliveryUtil.log( this, "openConnection(): Start SSL connection with JSSE.", 1, mProps );

          if ( aUseProxy )
          {
            // Through a proxy, a plain socket goes to the proxy, CONNECT opens a tunnel, and SSL
            // is then layered on that socket for the target host and port taken from the URL.
            mConn = createPlainSocket( aHost, aPort );
            makeProxyConnection( mConn, aURL );
            // when getting ready, the connection has been established already.
            // mConn has the socket associated with SSL proxy.

            // when forming an SSL connection, use host from aURL, not a proxy host.
            mConn = createSSLSocket( mConn,
                                     HTTPUtil.getHost(aURL),
                                     HTTPUtil.getPort(aURL) );
          }
          else
          {
            // mConn is null before the first connection and after closeRequest(), so
            // createSSLSocket() opens a direct SSL connection here.
            mConn = createSSLSocket( mConn, aHost, aPort );
          }

        }
        else
        {
          DeliveryUtil.log( this, "openConnection(): Start SSL connection with Oracle SSL.", 1, mProps );

          if ( !aUseProxy )
          {
            // The HttpsURL path receives a host only when a proxy is used; otherwise it gets null.
            aHost = null;
          }

          // the tunnel request carries the proxy's basic credentials
          HttpsURL.init(aHost, aPort, aCAFile,
                        aUseProxy && mRequest.getProxyAuthMethod() == 1 ?
                        "Basic " + AuthenticationUtil.getBasicAuthorization( mRequest.getProxyUsername(),
                                                                             mRequest.getProxyPassword() ) : null );
          HttpsURL httpsUrl = new HttpsURL( aURL );
          mConn = httpsUrl.openConnection().getSocket();
        }
      }
      else
      {
        DeliveryUtil.log( this, "openConnection(): Start non-SSL connection. ", 1, mProps );
        mConn = createPlainSocket( aHost, aPort );
      }


      DeliveryUtil.log( this, "System JDK version : " + System.getProperty( "java.version" ), 1, mProps );
      try
      {
        // setKeepAlive is looked up by reflection. A failure is only logged at level 4, and the
        // connection is still used.
        Method method =
          mConn.getClass().getMethod( "setKeepAlive",
                                      new Class[]{ Boolean.TYPE } );
        method.invoke( mConn, new Object[]{ new Boolean(true) } );
        DeliveryUtil.log( this, "Socket.setKeepAlive() has been called successfully.", 1, mProps );
      }
      catch( Exception exc )
      {
        DeliveryUtil.log( this, "Failed to call Socket.setKeepAlive()", 4, mProps );
      }

      mOut = mConn.getOutputStream();
      mIn  = mConn.getInputStream();

      if ( aSSLEnabled )
      {
        // The SSL wrapper sits under the buffered streams, because buffering below is applied
        // last.
        mIn = new HttpsInputStream( mIn );
      }

      if ( aBuffered )
      {
        mOut = new BufferedOutputStream( mOut );
        mIn  = new BufferedInputStream( mIn );
      }

      isConOpen = true;
    }
    // Application must catch following exceptions:
    //   java.net.UnknownHostException, generated if the host is not found
    //   java.io.IOException, generated if socket creation resulted in IO error
    catch( Exception exc )
    {
      // closeRequest() tolerates null or half-built streams, so a socket opened before the failure
      // is released.
      closeRequest(); //close request, the socket may be present.

      throw new DeliveryException( exc );
    }
  }



  /**
   * Open an HTTP request and return OutputStream handle from which the request can be
   * submitted.
   *
   * Since openRequest() connects to the remote host, this method can throw exceptions.
   *
   * @return an output stream to which stream data will be written
   *
   */
  public OutputStream openRequest( HTTPRequest aRequest )
    throws DeliveryException
  {
    DeliveryUtil.log( this, "openRequest(request) called", 1, mProps );

    // Check the request status, if it is still open throw an exception
    if ( isReqOpen )
    {
      throw new DeliveryException( "Request is already open." );
    }

    mRequest = aRequest;

    // A POST or PUT with no body, no body file, no chunking and a zero length would be sent with
    // "Content-Length: 0", so streaming data through the returned stream is refused.
    if ( ! mRequest.isChunked() &&
         mRequest.getBody() == null &&
         mRequest.getBodyFile() == null &&
         mRequest.getContentLength() == 0 &&
         (mRequest.getMethod() == "POST" ||
          mRequest.getMethod() == "PUT" )
       )
    {
      throw new DeliveryException( "No content-length found. Non-chunked mode " +
                                   "with using output stream is not supported. " );
    }


    // A connection reused after a chunked request writes again to the plain socket stream.
    if ( mOut instanceof ChunkedOutputStream )
    {
      mOut = mRawOut;
    }

    // If connection is not open, connect to remote host using supplied host/port etc.
    if ( ! isConOpen )
    {
      // A connection left open by an earlier request is reused as is.
      openConnection( mRequest.getHost(),
                      mRequest.getPort(),
                      mRequest.getUrl(),
                      mRequest.getCACertFile(),
                      mRequest.isBuffered(),
                      mRequest.useSSL(),
                      mRequest.useProxy() );
    }


    try
    {
      // digest authentication
      if ( aRequest.getAuthMethod() == 2 )
      {
        DeliveryUtil.log( this, "start DIGEST auth handshake", 1, mProps );
        mIsDigestChallenge = true;

        //send the header
        mOut.write( generateRequestHeader( aRequest ).getBytes( ) );
        mOut.flush();

        /*======================================================================
         | send the dummy data
         =====================================================================*/
        if ( hasBody( mRequest ) )
        {
          // For "DUMMY" this writes "5\r\nDUMMY\r\n0\r\n\r\n": a 5-byte chunk, then the
          // terminating zero chunk. The decimal length matches the hex chunk size only while the
          // body is shorter than 10 bytes.
          if ( mRequest.isChunked() )
          {
            //write the whole data at once with dummy string and sending mechanism.
            mOut.write( (DIGEST_CHALLENGE_BODY.length() + "\r\n" +
                         DIGEST_CHALLENGE_BODY +
                         "\r\n" +
                         "0" +
                         "\r\n" +
                         "\r\n").getBytes() );
          }
          else
          {
            // non-chunked: just write the dummy string
            mOut.write( DIGEST_CHALLENGE_BODY.getBytes() );
          }
        }//end if request's method == post

        // submitRequest() throws unless the request is open, so this must be set before the
        // challenge round trip.
        isReqOpen = true;

        /*======================================================================
         | submit the request and retrieve the response
         =====================================================================*/
        HTTPResponse resp = submitRequest();

        /*======================================================================
         | done. set the digest flag to false
         | (many method refers to this flag)
         =====================================================================*/

        mIsDigestChallenge = false;

        /*======================================================================
         | process the response. Find digest challenge ...
         =====================================================================*/

        //if see 401 error, and the www-authenticate header exists,
        //process it.

        if ( resp.getStatusCode() == 401 &&
             resp.getHeaderProperty("www-authenticate") != null )
        {
          //add Authorization header to retry the connection.
          aRequest.addRequestProperty
            ( "Authorization",
              AuthenticationUtil.getDigestAuthorization
              ( aRequest.getUrl(),
                resp.getHeaderProperty( "www-authenticate" ),
                aRequest.getUsername(),
                aRequest.getPassword(),
                aRequest.getMethod() )
            );
          DeliveryUtil.log( this, "DIGEST authorization: " +
                            aRequest.getRequestProperty( "Authorization" ),
                            1, mProps );

          /*======================================================================
           | check Connection:header. If the client receives "Connection: close"
           | header, reopen the socket.
           =====================================================================*/
          if ( resp.getHeaderProperty("connection") != null &&
               resp.getHeaderProperty("connection").equals("close") )
          {
            // The server will not accept more on this socket, so the retried request needs a fresh
            // connection.
            DeliveryUtil.log( this, "Connection: close has been passed. Re-opening the connection...",
                              1, mProps );
            //close the connection, the socket may be open
            closeRequest();
            openConnection
              (aRequest.getHost(),
               aRequest.getPort(),
               aRequest.getUrl(),
               aRequest.getCACertFile(),
               aRequest.isBuffered(),
               aRequest.useSSL(),
               aRequest.useProxy() );
          }

        }
        else
        {
          // Without a challenge the socket is still reopened, and the header is sent again on the
          // new connection.
          DeliveryUtil.log( this, "No DIGEST challenge found, re-opening the socket :[" +
                            resp.getStatusCode() + "][" +
                            resp.getStatusMessage() + "]",
                            1, mProps );
          //close the connection, the socket may be open
          closeRequest();
          openConnection
            (mRequest.getHost(),
             mRequest.getPort(),
             mRequest.getUrl(),
             mRequest.getCACertFile(),
             mRequest.isBuffered(),
             mRequest.useSSL(),
             mRequest.useProxy() );
        }

        //write header again
        mOut.write( generateRequestHeader( aRequest ).getBytes() );
        mOut.flush();

      }//end if digest auth
      else
      {
        //write header
        mOut.write( generateRequestHeader( aRequest ).getBytes()  );
        mOut.flush();
      }
    }
    catch( IOException exc )
    {
      throw new DeliveryException( exc );
    }

    // Set request open flag
    isReqOpen = true;


    // Setup output stream according to delivery parameters.
    if ( mRequest.isChunked() && hasBody( mRequest ) )
    {
      // Create chunked OutputStream
      mRawOut = mOut;
      mOut = new ChunkedOutputStream( mOut );
      DeliveryUtil.log( this, "openRequest(): using ChunkedOutputStream.", 1, mProps );
    }

    return mOut;
  }


  private String generateRequestHeader( HTTPRequest aRequest )
  {
    DeliveryUtil.log( this, "generateRequestHeader() called.", 1, mProps );

    // Generate HTTP request header.
    StringBuffer buff = new StringBuffer();

    /**
     * Request-Line   = Method SP Request-URI SP HTTP-Version CRLF
     */

    // GET / HTTP/1.1
    buff.append( aRequest.getMethod() ).append(' ');
    // A full URL puts the absolute URI in the request line; otherwise only the path is sent.
    if ( aRequest.useFullURL() )
    {
      buff.append( aRequest.getUrl() ).append(" HTTP/1.1").append("\r\n");
    }
    else
    {
      buff.append( HTTPUtil.getPath( aRequest.getUrl() ) ).append(" HTTP/1.1").append("\r\n");
    }

    //
    // HOST header: the target's, from the URL (not a proxy's). add port to the string if the
    // URL names one other than 80.
    //
    int pHostPort = HTTPUtil.getPort( aRequest.getUrl() );
    if ( pHostPort == 80 || pHostPort == -1 )
    {
      buff.append("Host: ").append( HTTPUtil.getHost(aRequest.getUrl()) ).append("\r\n");
    }
    else
    {
      buff.append("Host: ").append( HTTPUtil.getHost(aRequest.getUrl()) ).append(':')
          .append( pHostPort ).append("\r\n");
    }

    //Add basic authorization header
    if ( aRequest.getAuthMethod() == 1 )
    {
      buff.append( "Authorization: Basic " );
      buff.append( AuthenticationUtil.getBasicAuthorization( aRequest.getUsername(),
                                                             aRequest.getPassword() ) );
      buff.append( "\r\n" );
    }

    //Add basic proxy authorization header (an SSL tunnel carries it on CONNECT instead)
    if ( aRequest.getProxyAuthMethod() == 1 && ! aRequest.useSSL() )
    {
      buff.append( "Proxy-Authorization: Basic " );
      buff.append( AuthenticationUtil.getBasicAuthorization( aRequest.getProxyUsername(),
                                                             aRequest.getProxyPassword() ) );
      buff.append( "\r\n" );
    }

    //Request properties.
    if ( aRequest.getRequestProperties() != null )
    {
      Enumeration reqKeys = aRequest.getRequestProperties().keys();
      while ( reqKeys.hasMoreElements() )
      {
        String key = (String) reqKeys.nextElement();
        buff.append( key ).append(": ");
        buff.append(  aRequest.getRequestProperty( key ) ).append( "\r\n" );
      }
    }


    // Set Content-Length or indicate chunked data stream
    if ( hasBody( aRequest ) )
    {
      if ( aRequest.isChunked() )
      {
        buff.append( "Transfer-Encoding: chunked" ).append( "\r\n" );
      }
      else
      {
        buff.append( "Content-Length: " );

        if ( mIsDigestChallenge )
        {
          buff.append( DIGEST_CHALLENGE_BODY.length() );
        }
        else
        {
          buff.append( aRequest.getContentLength() );
        }

        buff.append( "\r\n" );
      }
    }

    // Request header ends after additional blank line.
    buff.append( "\r\n" );

    String genHeader = buff.toString();
    DeliveryUtil.log( this, "generateRequestHeader(): generated request header \n>>>>" + maskCredentials( genHeader ) + "<<<", 1, mProps );

    return genHeader;
  }


  /**
   * POST and PUT carry a body, and so does any other method (e.g. PROPFIND) given a body
   * stream or file.
   */
  private static boolean hasBody( HTTPRequest aRequest )
  {
    return aRequest.getMethod() == "POST" ||
           aRequest.getMethod() == "PUT" ||
           aRequest.getBody() != null ||
           aRequest.getBodyFile() != null;
  }


  /**
   * Replace the values of (Proxy-)Authorization headers so that
   * credentials don't end up in the log.
   */
  private static String maskCredentials( String aHeader )
  {
    // The search text also matches inside "Proxy-Authorization: ", so both headers are masked. The
    // scheme is masked along with the value: "Authorization: Basic abc\r\n" becomes
    // "Authorization: ****\r\n". A value with no CRLF is masked to the end of the text.
    StringBuffer masked = new StringBuffer();
    int from = 0;
    int pos;
    while ( (pos = aHeader.indexOf( "Authorization: ", from )) != -1 )
    {
      int valStart = pos + "Authorization: ".length();
      int valEnd = aHeader.indexOf( "\r\n", valStart );
      if ( valEnd == -1 ) valEnd = aHeader.length();
      masked.append( aHeader.substring( from, valStart ) ).append( "****" );
      from = valEnd;
    }
    masked.append( aHeader.substring( from ) );
    return masked.toString();
  }




  /**
   * Submits HTTPRequest, and waits for the response from the server.
   * Typically the caller can write data to the OutputStream or set HTTPRequest
   * that already contains the content body (stream handle or file reference).
   *
   * @param aRequest request information
   * @return HTTPResponse response including status code etc.
   */
  public synchronized HTTPResponse submitRequest( HTTPRequest aRequest )
    throws DeliveryException
  {
    //if not serialized, depending on the order of calls,
    //a socket stacks into a request queue / read by unexpected thread.
    openRequest( aRequest );
    return submitRequest();
  }



  /**
   * Submit request once each headers are set. Also called by openRequest to
   * send dummy string and proceed digest authentication.
   */
  public synchronized HTTPResponse submitRequest()
    throws DeliveryException
  {
    DeliveryUtil.log( this, "submitRequest() called", 1, mProps );

    // Make sure the request is open
    if ( ! isReqOpen )
    {
      throw new DeliveryException( "Request is not open." );
    }

    Object pResult = null;
    HTTPResponse pResponse = null;

    try
    {
      int pBytesRead = 0;
      int pBytesWritten = 0;
      InputStream pIn = null;
      byte[] pBuffer = new byte[8192];

      // We don't have to write the body (or set the dummy string
      // when digest auth handshake)
      // if it comes from file or stream:
      if ( ! mIsDigestChallenge )
      {
        // A body file takes precedence over a body stream. Only the file stream opened here is
        // closed; a caller-supplied stream is left open.
        if ( mRequest.getBodyFile() != null )
        {
          pIn = new BufferedInputStream( new FileInputStream( mRequest.getBodyFile() ) );
        }
        else
          if ( mRequest.getBody() != null )
          {
            pIn = mRequest.getBody();
          }

        // read data from input stream/file and write to output stream
        if ( pIn != null )
        {
          try
          {
            while( (pBytesRead = pIn.read( pBuffer )) != -1 )
            {
              mOut.write( pBuffer, 0, pBytesRead );
              pBytesWritten += pBytesRead;
            }
          }
          finally
          {
            if ( mRequest.getBodyFile() != null )
            {
              pIn.close();
            }
          }

          DeliveryUtil.log( this, "submitRequest() " + pBytesWritten + " bytes wrote to the output stream from input stream or file.", 1, mProps );
        }
      }

      // Flush output stream
      mOut.flush();

      // After the flush, closeChunk() sends the terminating chunk so the server knows the body has
      // ended.
      if ( mOut instanceof ChunkedOutputStream )
      {
        ((ChunkedOutputStream) mOut).closeChunk();
      }

      int pStatus;
      int waitRet;

      // Interim "100 Continue" responses are read and discarded; the loop returns the first
      // response with any other status.
      while (true)
      {
        // The timeout is in milliseconds. The 1000 is a count of polls, not a time.
        waitRet = waitResponse ( mIn, 1000, mRequest.getTimeout() );

        //timeout happened
        if ( waitRet == RESPONSE_TIMEOUT )
        {
          throw new DeliveryException( "Connection timed out while waiting response from server. " +
                                       "(timeout = " + mRequest.getTimeout() + ")");
        }
        else if ( waitRet == RESPONSE_ERROR )
        {
          throw new DeliveryException( "Network error occurred while waiting response from server.");
        }
        else if ( waitRet == RESPONSE_UNKNOWN )
        {
          throw new DeliveryException( "Network status became unknown while waiting response from server.");
        }
        // read the response from the server
        DeliveryUtil.log( this, "submitRequest(): pIn.available(): " + mIn.available(), 1, mProps );


        //if 100 continue, continue reading
        pResponse = new HTTPResponse( mIn, mRequest.getMethod(), mProps );

        //if status is != 100 then returns
        if ( pResponse.getStatusCode() != 100 )
        {
          break;
        }

      }//end while(true)
    }
    catch ( IOException exc )
    {
      throw new DeliveryException( exc );
    }

    // we don't close the connection (it will close after response).
    isReqOpen = false;

    return pResponse;
  }


  /**
   * Close the current connection and optionally free resources
   */
  public synchronized void closeRequest()
  {
    DeliveryUtil.log( this, "closeConnection() called", 1, mProps );

    // Each close has its own try, so a null or failing stream does not stop the socket from
    // closing. The fields are nulled in any case.
    isConOpen = false;

    try
    {
      mOut.close();
    }
    catch ( Exception exc )
    {
      // Ignore
    }

    try
    {
      mIn.close();
    }
    catch ( Exception exc )
    {
      // Ignore
    }

    try
    {
      mConn.close();
    }
    catch ( Exception exc )
    {
      // Ignore
    }
    finally
    {
      mOut  = null;
      mIn   = null;
      mConn = null;
    }

    DeliveryUtil.log( this, "closeConnection() exiting", 1, mProps );
  }

  private static final int RESPONSE_READY = 0;
  private static final int RESPONSE_TIMEOUT = 1;
  private static final int RESPONSE_UNKNOWN = 2;
  private static final int RESPONSE_ERROR = 3;

  /**
   * Busy-wait until data is available on the stream or the timeout expires.
   */
  static int waitResponse ( InputStream in, int interval, int timeout )
  {
    long start = System.currentTimeMillis();
    int pNoInput = 0;
    int waitCount = 0;

    try
    {
      // Returns READY only after data has been seen available more than `interval` times. With
      // interval 1000, that means 1001 positive checks within the timeout. A negative timeout
      // returns TIMEOUT at once. This method never returns RESPONSE_UNKNOWN.
      while ( timeout >= (int) (System.currentTimeMillis() - start) )
      {
        if ( in.available() > 0 )
        {
          if ( waitCount > interval )
          {
            return RESPONSE_READY;
          }

          waitCount++;
        }

      }//end while
    }
    catch ( Exception exc )
    {
      // Any exception from available(), such as a closed stream, is reported as RESPONSE_ERROR.
      return RESPONSE_ERROR;
    }

    return RESPONSE_TIMEOUT;
  }


  //---------------------------------------------------------------------
  // Private methods
  //---------------------------------------------------------------------
  /**
   * Check if JSSE is available in the CLASSPATH.
   */
  private static boolean checkJSSE()
  {
    boolean doesExist = true;
    Class socketFactory;

    try
    {
      // This probes for the factory methods that createSSLSocket() invokes later, so a
      // true result means those lookups will resolve.
      socketFactory = Class.forName( "javax.net.ssl.SSLSocketFactory" );
      socketFactory.getMethod( "getDefault", new Class[]{} );
      // The String and Socket classes are cached in static fields on first use.
      socketFactory.getMethod( "createSocket", new Class[]{ stringClass != null ?
                             stringClass :
                             (stringClass = HTTPClient.loadClass( "java.lang.String" ) ), Integer.TYPE } );
      socketFactory.getMethod( "createSocket", new Class[]{
                             socketClass != null ? socketClass : (socketClass =
                             HTTPClient.loadClass("java.net.Socket") ), stringClass != null ? stringClass : ( stringClass =
      HTTPClient.loadClass( "java.lang.String" )
      ), Integer.TYPE, Boolean.TYPE } );

      Class.forName ( "javax.net.ssl.SSLSocket" );

    }
    catch( Exception exc )
    {
      doesExist = false;
    }

    return doesExist;
  }


  private synchronized static Socket createSSLSocket
    ( Socket aProxy, String aHost, int aPort )
    throws ClassNotFoundException, SecurityException,
           NoSuchMethodException, IllegalArgumentException,
           IllegalAccessException, InvocationTargetException
  {
    Socket pSocket;
    Class socketFactory;
    Method meth;
    Object factory;

    socketFactory = Class.forName ("javax.net.ssl.SSLSocketFactory");
    meth = socketFactory.getMethod( "getDefault", new Class[]{} );
    factory = meth.invoke( null, new Class[]{} );

    if ( aProxy == null )
    {
      meth = socketFactory.getMethod( "createSocket", new Class[]{ stringClass != null ? stringClass : ( stringClass =
      HTTPClient.loadClass("java.lang.String") ), Integer.TYPE } );
      pSocket = (Socket)meth.invoke( factory, new Object[]{aHost, new Integer(aPort) } );
    }
    else
    {
      // layer SSL over the already connected proxy socket
      meth = socketFactory.getMethod( "createSocket", new Class[]{ socketClass != null ? socketClass : ( socketClass =
      HTTPClient.loadClass("java.net.Socket") ), stringClass != null ? stringClass : ( stringClass =
      HTTPClient.loadClass("java.lang.String") ), Integer.TYPE, Boolean.TYPE } );
      // The final true is autoClose: closing the SSL socket also closes the proxy socket beneath
      // it.
      pSocket = (Socket)meth.invoke( factory, new Object[]{ aProxy, aHost, new Integer(aPort),
                                                            new Boolean( true ) } );
    }

    // check during the handshake that the server certificate matches the host name
    Class sslSocketClass = Class.forName( "javax.net.ssl.SSLSocket" );
    Class sslParamsClass = Class.forName( "javax.net.ssl.SSLParameters" );
    Object params = sslSocketClass.getMethod( "getSSLParameters", new Class[]{} ).invoke( pSocket, new Object[]{} );
    sslParamsClass.getMethod( "setEndpointIdentificationAlgorithm", new Class[]{ HTTPClient.loadClass("java.lang.String") } )
      .invoke( params, new Object[]{ "HTTPS" } );
    sslSocketClass.getMethod( "setSSLParameters", new Class[]{ sslParamsClass } ).invoke( pSocket, new Object[]{ params } );

    return pSocket;
  }

  private synchronized static Socket createPlainSocket( String aHost, int aPort )
    throws UnknownHostException, IOException
  {
    return new Socket( aHost, aPort );
  }

  /**
   * Make proxy connection. Mainly used to send CONNECT method to the proxy and
   * receive 200 code between client and the proxy.
   */
  private void makeProxyConnection( Socket aSocket, String aUrl )
    throws java.io.IOException
  {
    InputStream pIn = aSocket.getInputStream();
    OutputStream pOut = aSocket.getOutputStream();


    // The tunnel target is the host and port from the URL, not the proxy's address.
    String pReq = "CONNECT " + HTTPUtil.getHost(aUrl) + ":" + HTTPUtil.getPort(aUrl) + " HTTP/1.1" + "\r\n" +
                  "User-Agent: " +
                  USER_AGENT
                  + "\r\n"
                  + ( mRequest.getProxyAuthMethod() == 1 ?
                      "Proxy-Authorization: Basic " +
                      AuthenticationUtil.getBasicAuthorization( mRequest.getProxyUsername(),
                                                                mRequest.getProxyPassword() ) + "\r\n" : "" )
                  + "\r\n";

    DeliveryUtil.log( this, "makeProxyConnection(): proxy connect request:\n" + maskCredentials( pReq ), 1, mProps );

    pOut.write( pReq.getBytes(), 0, pReq.length() );

    // The proxy's reply is read up to the blank line that ends its header, and the tunnel is
    // accepted only with a 2xx status.
    StringBuffer pReply = new StringBuffer();
    int pC;
    while ( (pC = pIn.read()) != -1 )
    {
      pReply.append( (char) pC );
      if ( pReply.length() >= 4 && pReply.substring( pReply.length() - 4 ).equals( "\r\n\r\n" ) )
      {
        break;
      }
    }
    String pStatus = pReply.toString();
    DeliveryUtil.log( this, "makeProxyConnection(): response from proxy connect:\n" + pStatus, 1, mProps );
    if ( ! ( pStatus.startsWith( "HTTP/" ) && pStatus.indexOf( ' ' ) > 0 &&
             pStatus.substring( pStatus.indexOf( ' ' ) + 1 ).startsWith( "2" ) ) )
    {
      throw new IOException( "Proxy CONNECT failed: " + pStatus.trim() );
    }
  }


  static Class loadClass(String str)
  {
    try
    {
      return Class.forName(str);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      // The checked exception is turned into an Error so this can be called inside the inline
      // field-caching expressions.
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
