/*
 * Delivers a document over HTTP or HTTPS in three steps that share this object's request, client,
 * stream and open flag. openRequest turns the request's properties into a target URL and a
 * configured HTTPRequest, opens it through a new HTTPClient and returns the stream the caller
 * writes the body to. submitRequest sends it, keeps the response body as the status message and
 * maps the status code to a request status. closeRequest releases the client and stream;
 * openRequest must succeed before submitRequest, and a failure in either closes the request and
 * rethrows it as a DeliveryException.
 */
package oracle.apps.xdo.delivery.http;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;
import oracle.apps.xdo.delivery.DeliveryUtil;

public class HTTPDeliveryRequestHandler
               implements DeliveryRequestHandler, HTTPPropertyDefinitions
{
  public static final String RCS_ID = "$Header: HTTPDeliveryRequestHandler.java 115.0 2003/08/26 00:00:00 devuser noship $";
  /**
   * Registers the class's header string with VersionInfo once, when the class loads.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  /**
   * Every property read goes through this request, and openRequest writes HTTP_TARGET_URI back
   * into it.
   */
  AbstractDeliveryRequest mRequest;
  /**
   * Body stream returned by openRequest; it is closed and cleared by closeRequest.
   */
  OutputStream mOut;
  boolean mIsOpen = false;
  /**
   * Set by openRequest and used by submitRequest; it is null before opening and after
   * closeRequest.
   */
  HTTPClient mClient;

  public HTTPDeliveryRequestHandler()
  {
  }

  public void setRequest(DeliveryRequest a_request)
  {
    // Any DeliveryRequest that is not an AbstractDeliveryRequest fails here with
    // ClassCastException.
    mRequest = (AbstractDeliveryRequest) a_request;
  }

  public DeliveryRequest getRequest()
  {
    return mRequest;
  }

  public OutputStream openRequest()
               throws DeliveryException
  {
    DeliveryUtil.log(this, "openRequest(): called", 1, mRequest.getProperties());
    try
    {
      StringBuffer targetURL = new StringBuffer();
      if ((mRequest.getProperty(HTTP_ENCTYPE) != null) &&
          (HTTP_ENCTYPE_SSL.equalsIgnoreCase(mRequest.getStringProperty(HTTP_ENCTYPE))))
      {
        targetURL.append("https://")
                 .append(mRequest.getStringProperty(HTTP_HOST))
                 .append(':')
                 .append(mRequest.getIntegerProperty(HTTP_PORT, 443));
      }
      else
      {
        targetURL.append("http://")
                 .append(mRequest.getStringProperty(HTTP_HOST))
                 .append(':')
                 .append(mRequest.getIntegerProperty(HTTP_PORT, 80));
      }

      // Slashes are added only where missing, so a directory of /upload/ gives the same URL as
      // upload.
      if (!mRequest.getStringProperty(HTTP_REMOTE_DIRECTORY).startsWith("/"))
        targetURL.append('/');
      targetURL.append(mRequest.getStringProperty(HTTP_REMOTE_DIRECTORY));

      if (!mRequest.getStringProperty(HTTP_REMOTE_DIRECTORY).endsWith("/"))
        targetURL.append('/');
      targetURL.append(mRequest.getStringProperty(HTTP_REMOTE_FILENAME));

      // The URL is stored back on the request so later code can read where the document went.
      mRequest.addProperty(HTTP_TARGET_URI, targetURL.toString());

      DeliveryUtil.log(this, "openRequest(): taget URL :"+targetURL.toString(), 1, mRequest.getProperties());

      HTTPRequest httpRequest = new HTTPRequest(targetURL.toString(), mRequest.getStringProperty(HTTP_METHOD));

      // The method is compared case-sensitively, so post does not match POST and gets no form
      // content type.
      if (mRequest.getStringProperty(HTTP_METHOD).equals(HTTP_METHOD_POST))
      {
        httpRequest.setMethod(HTTP_METHOD_POST);
        httpRequest.addRequestProperty("Content-type", "application/x-www-form-urlencoded");
      }
      else if (mRequest.getStringProperty(HTTP_METHOD).equals(HTTP_METHOD_PUT))
      {
        httpRequest.setMethod(HTTP_METHOD_PUT);
      }
      else if (mRequest.getStringProperty(HTTP_METHOD).equals(HTTP_METHOD_GET))
      {
        httpRequest.setMethod(HTTP_METHOD_GET);
      }

      // A given content type replaces POST's default form type.
      if (mRequest.getProperty(HTTP_CONTENT_TYPE) != null)
        httpRequest.addRequestProperty("Content-type", mRequest.getStringProperty(HTTP_CONTENT_TYPE));

      // SSL is switched on only for an ENCTYPE of ssl in any case; any other value leaves SSL as
      // init set it from the URL scheme.
      if (mRequest.getStringProperty(HTTP_ENCTYPE) != null &&
          mRequest.getStringProperty(HTTP_ENCTYPE).equalsIgnoreCase("ssl"))
      {
        httpRequest.setUseSSL(true);
        DeliveryUtil.log(this, "openRequest(): Using SSL ", 1, mRequest.getProperties());
        // The CA certificate file key is a literal with no constant in HTTPPropertyDefinitions,
        // and it is read only when SSL is on.
        if (mRequest.getProperty("CA_CERT_FILE:String") != null)
        {
          httpRequest.setCACertFile(mRequest.getStringProperty("CA_CERT_FILE:String"));
          DeliveryUtil.log(this, "openRequest(): CA Certification file specified :"+mRequest.getStringProperty("CA_CERT_FILE:String"),
                           1, mRequest.getProperties());
        }
      }

      // Only jsse and oracle, in any case, are passed on; any other value leaves the library type
      // unset.
      if (mRequest.getProperty(HTTP_SSL_LIBRARY) != null)
      {
        if (HTTP_SSL_LIBRARY_JSSE.equalsIgnoreCase(mRequest.getStringProperty(HTTP_SSL_LIBRARY)))
        {
          httpRequest.setSSLLibraryType(HTTP_SSL_LIBRARY_JSSE);
        }
        else if (HTTP_SSL_LIBRARY_ORACLE.equalsIgnoreCase(mRequest.getStringProperty(HTTP_SSL_LIBRARY)))
        {
          httpRequest.setSSLLibraryType(HTTP_SSL_LIBRARY_ORACLE);
        }
      }

      // Authentication method check
      if (mRequest.getProperty(HTTP_AUTHTYPE) != null)
      {

        // The two checks are independent, but the constants differ, so at most one sets
        // credentials; none or an unknown value leaves authentication off.
        if (mRequest.getStringProperty(HTTP_AUTHTYPE).equalsIgnoreCase(HTTP_AUTHTYPE_DIGEST))
          httpRequest.setDigestAuthentication(mRequest.getStringProperty(HTTP_USERNAME),
                                          mRequest.getStringProperty(HTTP_PASSWORD));

        if (mRequest.getStringProperty(HTTP_AUTHTYPE).equalsIgnoreCase(HTTP_AUTHTYPE_BASIC))
          httpRequest.setBasicAuthentication(mRequest.getStringProperty(HTTP_USERNAME),
                                          mRequest.getStringProperty(HTTP_PASSWORD));
      }

      if (mRequest.getProperty(HTTP_PROXY_HOST) != null)
      {
        // setProxy replaces the connection host and port with the proxy's, while the URL still
        // names the target server.
        int port = mRequest.getIntegerProperty(HTTP_PROXY_PORT, 80);
        httpRequest.setProxy(mRequest.getStringProperty(HTTP_PROXY_HOST), port);
      }

      if (mRequest.getProperty(HTTP_PROXY_AUTHTYPE) != null)
      {
        if (mRequest.getStringProperty(HTTP_PROXY_AUTHTYPE).equalsIgnoreCase(HTTP_AUTHTYPE_DIGEST))
          httpRequest.setProxyDigestAuthentication(mRequest.getStringProperty(HTTP_PROXY_USERNAME),
                                          mRequest.getStringProperty(HTTP_PROXY_PASSWORD));
        if (mRequest.getStringProperty(HTTP_PROXY_AUTHTYPE).equalsIgnoreCase(HTTP_AUTHTYPE_BASIC))
          httpRequest.setProxyBasicAuthentication(mRequest.getStringProperty(HTTP_PROXY_USERNAME),
                                          mRequest.getStringProperty(HTTP_PROXY_PASSWORD));
      }

       if (mRequest.getProperty(HTTP_TIMEOUT) != null)
       {
         // The value is in milliseconds, replacing HTTPRequest's 60000 default.
         httpRequest.setTimeout(mRequest.getIntegerProperty(HTTP_TIMEOUT));
       }

      // Add keep alive property
      httpRequest.addRequestProperty("Connection", "Keep-Alive");

      // Add chunked body property
      boolean useChunkedBody = mRequest.getBooleanProperty(HTTP_USE_CHUNKED_BODY);
        // This always overrides HTTPRequest's default of chunked, so a missing property gives
        // whatever getBooleanProperty returns for it.
        httpRequest.setIsChunked(useChunkedBody);

      // check input stream properties
      if (!useChunkedBody)
      {
        // Content-length calculation
        if (mRequest.getDocumentFile() != null)
        {
          // Length is sent only for a non-chunked body, taken from the file if present, else from
          // the whole stream, read here and handed back as the document. If neither is set, it
          // stays 0.
          httpRequest.setContentLength((int) mRequest.getDocumentFile().length());
        }
        else if (mRequest.getDocumentInputStream() != null)
        {
          // The whole document is held in memory to learn its length.
          byte[] body = mRequest.getDocumentInputStream().readAllBytes();
          // The stream was consumed by readAllBytes, so the bytes are put back as a fresh stream
          // for whoever sends the body.
          mRequest.setDocument(new ByteArrayInputStream(body));
          httpRequest.setContentLength(body.length);
        }
      }

      // use full URL
      boolean useFullURL = mRequest.getBooleanProperty(HTTP_USE_FULL_URL);
      httpRequest.setUseFullURL(useFullURL);

      //Buffered
      boolean isBuffered = mRequest.getBooleanProperty(HTTP_BUFFERED);
      httpRequest.setIsBuffered(isBuffered);

      // A new client is made on each open and gets all request properties, not only the settings
      // copied into httpRequest.
      mClient = new HTTPClient(mRequest.getProperties());

      // The connection is opened here, before any body is written; the body goes through the
      // returned stream.
      mOut = mClient.openRequest(httpRequest);

      ((HTTPDeliveryRequest) mRequest).setStatus(15);

      // The open flag is set only after every step above succeeded.
      mIsOpen = true;

      DeliveryUtil.log(this, "openRequest(): exiting", 1, mRequest.getProperties());
      return mOut;
    }
    catch (Exception e)
    {
      // close the request
      closeRequest();
      // closeRequest runs first so a half-opened client or stream is released before the error
      // leaves.
      throw new DeliveryException(e);
    }
  }

  public void submitRequest()
               throws DeliveryException
  {
    try
    {
      DeliveryUtil.log(this, "submitRequest(): called", 1, mRequest.getProperties());
      // The client is closed right after the response is read; the response object keeps the body
      // and status code.
      HTTPResponse submitResponse = mClient.submitRequest();
      // close the client
      mClient.closeRequest();

      DeliveryUtil.log(this, "submitRequest(): HTTP response body dump: "+HTTPUtil.getAsciiDump(submitResponse.getBody()), 1, mRequest.getProperties());

      // The body is decoded with the platform default charset.
      mRequest.setStatusMessage(new String(submitResponse.getBody()));
      //--- Check the response
      if (submitResponse.getStatusCode() >= 200 && submitResponse.getStatusCode() < 300)
        mRequest.setStatus(0);
      else if (submitResponse.getStatusCode() >= 400 && submitResponse.getStatusCode() < 500)
        mRequest.setStatus(16);
      else if (submitResponse.getStatusCode() >= 500 && submitResponse.getStatusCode() < 600)
        mRequest.setStatus(12);
      // Codes outside 200 to 599, such as 3xx, leave the status as openRequest set it; mIsOpen
      // stays true until closeRequest.
      DeliveryUtil.log(this, "submitRequest(): exiting", 1, mRequest.getProperties());

    }
    catch(Exception e)
    {
      closeRequest();
      throw new DeliveryException(e);
    }
  }

  /**
   * Does nothing; the status is set only in submitRequest.
   */
  public void updateRequestStatus()
               throws DeliveryException
  {
  }

  public boolean isRequestOpen()
  {
    return mIsOpen;
  }

  public void closeRequest()
  {
    // Cleared first, so the request reads as closed even if closing the client or stream throws.
    mIsOpen = false;
    try
    {
      // Each close has its own try so a failure closing the client still lets the stream close;
      // errors are dropped.
      if (mClient != null)
          mClient.closeRequest();
    }
    catch (Exception e)
    {
    }

    try
    {
      if (mOut != null)
        mOut.close();
    }
    catch (Exception e)
    {
    }
    finally
    {
      // Nulling both makes repeated closeRequest calls skip the close calls.
      mClient = null;
      mOut = null;
    }
  }
}
