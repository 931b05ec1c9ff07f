/*
 * Delivers a document to a WebDAV server by HTTP PUT through HTTPClient, and can check it
 * afterwards with a HEAD request. setRequest must come first. The public openRequest builds the
 * target URL from the request's properties and stores it back as WEBDAV_TARGET_URL. It then passes
 * an HTTPRequest to the private openRequest, which applies timeout, SSL, proxy, authentication and
 * body-length settings and returns the client's output stream for the caller to write the document
 * into. submitRequest then sends the request, maps the HTTP status code to a delivery status and
 * closes everything; closeRequest releases the client and stream after a failed open and at the
 * end of every submit.
 */
package oracle.apps.xdo.delivery.webdav;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;
import oracle.apps.xdo.delivery.DeliveryUtil;
import oracle.apps.xdo.delivery.http.HTTPClient;
import oracle.apps.xdo.delivery.http.HTTPRequest;
import oracle.apps.xdo.delivery.http.HTTPResponse;
import oracle.apps.xdo.delivery.http.HTTPUtil;

public class WebDAVDeliveryRequestHandler
  implements DeliveryRequestHandler, WebDAVPropertyDefinitions
{
  public static final String RCS_ID=
    "$Header: WebDAVDeliveryRequestHandler.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");


  public WebDAVDeliveryRequestHandler()
  {
  }

  /**
   * Its properties drive every step, and its status and status message receive the outcome;
   * openRequest, submitRequest and updateRequestStatus all dereference it, so setRequest must be
   * called before them.
   */
  AbstractDeliveryRequest mRequest;
  /**
   * Stream returned by the client for the caller to write the body into; closeRequest closes it
   * and sets it back to null.
   */
  OutputStream mOut;
  /**
   * Set only after a successful open; cleared at the end of submitRequest and by every
   * closeRequest.
   */
  boolean mIsOpen = false;
  /**
   * Created anew on each open; submitRequest calls it directly, so submitting without a successful
   * open fails with a NullPointerException wrapped in DeliveryException.
   */
  private HTTPClient mClient;

  public OutputStream openRequest()
    throws DeliveryException
  {
    DeliveryUtil.log(this, "openRequest(): called", 
                     1, mRequest.getProperties());

    StringBuffer sb = new StringBuffer();

    // WebDAV allows only http or https protocol.

    // The port defaults to the scheme's own: 443 for https, 80 for http.
    int defaultPort = 80;
    if (mRequest.getStringProperty(WEBDAV_ENCTYPE) != null  &&
        mRequest.getStringProperty(WEBDAV_ENCTYPE).equalsIgnoreCase(WEBDAV_ENCTYPE_SSL) )
    {
      sb.append("https://");
      defaultPort = 443;
    }
    else
      sb.append("http://");

    // Use FULL URL format by default.

    sb.append(mRequest.getStringProperty(WEBDAV_HOST)).append(":").
      append(mRequest.getIntegerProperty(WEBDAV_PORT, defaultPort));


    // Append remote directory

    if (! mRequest.getStringProperty(WEBDAV_REMOTE_DIRECTORY).startsWith("/"))
      sb.append('/');
    // Slashes are added only where missing, so "docs", "/docs" and "/docs/" all give
    // "/docs/a.pdf", and a directory of "/" gives "/a.pdf".
    sb.append(mRequest.getStringProperty(WEBDAV_REMOTE_DIRECTORY));
    if (! mRequest.getStringProperty(WEBDAV_REMOTE_DIRECTORY).endsWith("/"))
      sb.append('/');
    sb.append(mRequest.getStringProperty(WEBDAV_REMOTE_FILENAME));
    // Stored on the request so that updateRequestStatus can later send a HEAD to the same URL
    // without rebuilding it.
    mRequest.addProperty(WEBDAV_TARGET_URL, sb.toString());
    DeliveryUtil.log(this, 
                     new StringBuffer("openRequest(): taget URL :").
                     append(sb.toString()).toString(), 
                     1, mRequest.getProperties());
 
    HTTPRequest req = 
      new HTTPRequest(mRequest.getStringProperty(WEBDAV_TARGET_URL), 
                      "PUT");
    req.addRequestProperty("Content-Type", 
                (String)mRequest.getProperty(WEBDAV_CONTENT_TYPE));
    req.addRequestProperty("Connection", 
                "Keep-Alive");
    return openRequest(req);
  }
  
  /**
   * Open request
   * Request must be created first !
   */
  private OutputStream openRequest(HTTPRequest req)
    throws DeliveryException
  {

    DeliveryUtil.log(this, "openRequest(HTTPRequest): called", 
                     1, mRequest.getProperties());

    try
    {
      // Set Timeout
      if (mRequest.getProperty(WEBDAV_TIMEOUT) != null)
      {
        req.setTimeout(mRequest.getIntegerProperty(WEBDAV_TIMEOUT));
        req.addRequestProperty("Keep-alive", 
              String.valueOf(mRequest.getIntegerProperty(WEBDAV_TIMEOUT)));
      }

      // Set SSL

      if (mRequest.getStringProperty(WEBDAV_ENCTYPE) != null  &&
          mRequest.getStringProperty(WEBDAV_ENCTYPE).equalsIgnoreCase(WEBDAV_ENCTYPE_SSL) )
      {
        req.setUseSSL(true);

        DeliveryUtil.log(this, "openRequest(): Using SSL ", 
                         1, mRequest.getProperties());

        // The CA certificate file is looked up under a literal key and only when SSL is on;
        // without SSL it is ignored.
        if (mRequest.getProperty("CA_CERT_FILE:String") != null)
        {
          req.setCACertFile(mRequest.getStringProperty("CA_CERT_FILE:String"));
          DeliveryUtil.log(this, 
                           new StringBuffer("openRequest(): CA Certification file specified :").
                           append(mRequest.getStringProperty("CA_CERT_FILE:String")).toString(), 
                           1, mRequest.getProperties());
        }
      }

      // SSL library type
      if (mRequest.getProperty(WEBDAV_SSL_LIBRARY) != null)
      {
        // Library names are matched case-insensitively; any other value leaves the HTTPRequest's
        // own library setting unchanged.
        if (WEBDAV_SSL_LIBRARY_JSSE.equalsIgnoreCase(
              mRequest.getStringProperty(WEBDAV_SSL_LIBRARY)) )
        {
          req.setSSLLibraryType("jsse");
        }
        else if (WEBDAV_SSL_LIBRARY_ORACLE.equalsIgnoreCase(
              mRequest.getStringProperty(WEBDAV_SSL_LIBRARY)) )
        {
          req.setSSLLibraryType("oracle");
        }
      }

    
      // Set proxy
      if (mRequest.getProperty(WEBDAV_PROXY_HOST) != null)
      {
        // The proxy port defaults to 80 even when the target uses SSL.
        int port = mRequest.getIntegerProperty(WEBDAV_PROXY_PORT, 80);

        req.setProxy(mRequest.getStringProperty(WEBDAV_PROXY_HOST), port);
      }

      // Process PROXY authentication if any
      if (mRequest.getProperty(WEBDAV_PROXY_AUTHTYPE) != null)
      {
        // Digest
        if (mRequest.getStringProperty(WEBDAV_PROXY_AUTHTYPE).equalsIgnoreCase(WEBDAV_AUTHTYPE_DIGEST))
        {
          // The proxy auth type is matched case-insensitively; a value other than digest or basic
          // sets no proxy authentication.
          req.setProxyDigestAuthentication(
              mRequest.getStringProperty(WEBDAV_PROXY_USERNAME), 
              mRequest.getStringProperty(WEBDAV_PROXY_PASSWORD));
        }
        // BASIC
        if (mRequest.getStringProperty(WEBDAV_PROXY_AUTHTYPE).equalsIgnoreCase(WEBDAV_AUTHTYPE_BASIC))
        {
          req.setProxyBasicAuthentication(
              mRequest.getStringProperty(WEBDAV_PROXY_USERNAME), 
              mRequest.getStringProperty(WEBDAV_PROXY_PASSWORD));
        }
      }

      // Process authentication if any
      if (mRequest.getStringProperty(WEBDAV_USERNAME)!= null &&
          mRequest.getStringProperty(WEBDAV_PASSWORD)!= null )
      {
        // Server authentication is set only when both username and password are present. Basic is
        // chosen only for an exact lowercase "basic"; any other AUTHTYPE, including "none" or none
        // at all, selects digest.
        if (mRequest.getStringProperty(WEBDAV_AUTHTYPE)!= null &&
            mRequest.getStringProperty(WEBDAV_AUTHTYPE).equals(WEBDAV_AUTHTYPE_BASIC))
            req.setBasicAuthentication(mRequest.getStringProperty(WEBDAV_USERNAME),
                                       mRequest.getStringProperty(WEBDAV_PASSWORD));
        else
            req.setDigestAuthentication(mRequest.getStringProperty(WEBDAV_USERNAME),
                                       mRequest.getStringProperty(WEBDAV_PASSWORD));
      }

      // Use full URL
      if (mRequest.getProperty(WEBDAV_USE_FULL_URL) != null)
        req.setUseFullURL(mRequest.getBooleanProperty(WEBDAV_USE_FULL_URL));


      // Set properties to allow unbuffered body.
      req.setIsBuffered(false);

      // Set content lenght if possible
      boolean useChunkedEncoding = 
        mRequest.getBooleanProperty(WEBDAV_USE_CHUNKED_BODY);
      
      // Set content lenght or chunked body property
      // depending on WEBDAV_USE_CHUNKED_BODY property
      if (mRequest.getDocumentInputStream() != null)
      {
        // Without chunking, the whole stream is read here to learn the body length and handed back
        // as the document; for a file, its length is taken. With neither a stream nor a file, the
        // body is always chunked.
        req.setIsChunked(useChunkedEncoding);
        if (! useChunkedEncoding)
        {
          // Without chunking, the whole stream is read into memory to learn its length, then
          // replaced by a byte-array stream so the body can still be read when it is written.
          byte[] body = mRequest.getDocumentInputStream().readAllBytes();
          mRequest.setDocument(new ByteArrayInputStream(body));
          req.setContentLength(body.length);
        }
      }
      else if (mRequest.getDocumentFile() != null)
      {
        req.setIsChunked(useChunkedEncoding);
        // The file length is cast to int, so a file over Integer.MAX_VALUE bytes yields a wrapped
        // length.
        if (! useChunkedEncoding)
          req.setContentLength((int)mRequest.getDocumentFile().length());
      }
      else
        req.setIsChunked(true);

      // The client is built from the request's properties.
      mClient = new HTTPClient(mRequest.getProperties());

      mOut = mClient.openRequest(req);

      // Status 15 is set once the client has opened. submitRequest replaces it only for the codes
      // it maps, so a 302, for example, leaves 15 in place.
      mRequest.setStatus(15);
      mIsOpen = true;
      
      DeliveryUtil.log(this, "openRequest(HTTPRequest): exiting", 
                       1, mRequest.getProperties());

      return mOut;
    }
    catch (Exception e)
    {
      // Releases any partly opened client or stream and clears mIsOpen before the cause is wrapped
      // in DeliveryException.
      closeRequest();
      throw new DeliveryException(e);
    }
  }

  public void submitRequest()
    throws DeliveryException
  {
    DeliveryUtil.log(this, "submitRequest(): called", 
                     1, mRequest.getProperties());
    try
    {
      // The client is closed as soon as the response is read; the closeRequest in the finally
      // block repeats the close and ignores errors.
      HTTPResponse res = mClient.submitRequest();
      mClient.closeRequest();
      // Any response body becomes the status message, decoded with the platform default charset.
      if (res.getBody() != null)
      {
        DeliveryUtil.log(this, new StringBuffer("submitRequest(): HTTP resnponse dump :").
                         append(HTTPUtil.getAsciiDump(res.getBody())).
                         toString(), 
                         1, mRequest.getProperties());
        // Set response body to status message
        mRequest.setStatusMessage(new String(res.getBody()));
      }

      // Mapping: 200, 201, 202 and 204 give 0; 401 gives 17; 500 and above give 12; any other
      // 400–499 code, such as 403, gives 16. 1xx and 3xx codes leave the status unchanged.
      if (res.getStatusCode() == 201 || // Created
          res.getStatusCode() == 204 || // No content
          res.getStatusCode() == 202 || // Accepted
          res.getStatusCode() == 200   // OK 
          )
      {
        mRequest.setStatus(0);
      }
      else if (res.getStatusCode() == 401)   // Unauthorized 
      {
        mRequest.setStatus(17);
      }
      else if (res.getStatusCode() >= 500) 
      {
        mRequest.setStatus(12);
      }
      else if (res.getStatusCode() >= 400) 
      {
        mRequest.setStatus(16);
      }

      DeliveryUtil.log(this, "submitRequest(): exiting", 
                       1, mRequest.getProperties());
      mIsOpen = false;
    }
    catch (Exception e)
    {
      // Failures are wrapped, and the finally block still closes the client and stream.
      throw new DeliveryException(e);
    }
    finally
    {
      closeRequest();
    }
  }


  public DeliveryRequest getRequest()
  {
    return mRequest;
  }

  public boolean isRequestOpen()
  {
    return mIsOpen;
  }

  public void setRequest(DeliveryRequest request)
  {
    // A request that is not an AbstractDeliveryRequest fails here with a ClassCastException.
    mRequest = (AbstractDeliveryRequest)request;
  }

  public void updateRequestStatus()
    throws DeliveryException
  {
    DeliveryUtil.log(this, "updateRequestStatus(): called", 
                     1, mRequest.getProperties());
    // Depends on WEBDAV_TARGET_URL having been stored by an earlier public openRequest. The HEAD
    // goes through the same private open path, so timeout, SSL, proxy and authentication apply,
    // and submitRequest maps its status code just as for a PUT.
    HTTPRequest req = new HTTPRequest(mRequest.getStringProperty(WEBDAV_TARGET_URL), 
                                      "HEAD");
    openRequest(req);
    submitRequest();
    DeliveryUtil.log(this, "updateRequestStatus(): exiting", 
                     1, mRequest.getProperties());
  }

  public void closeRequest()
  {
    // Each step tolerates a missing client or stream and ignores close errors, so a second call
    // does nothing further.
    mIsOpen = false;
    try
    {
      if (mClient != null)
        mClient.closeRequest();
    }
    catch (Exception ignored) {};

    try
    {
      if (mOut != null)
        mOut.close();
    }
    catch (Exception ignored) 
    {
    }
    finally
    {
      mClient = null;
      mOut = null;
    }
  }
}
