/*
 * Builds an IPP Print-Job message from a delivery request's properties and sends it to the printer
 * as an HTTP POST whose body starts with the encoded IPP header. The caller writes the document
 * after that header, then submits, and the parsed IPP reply sets the request's status and message.
 * The shared fields hold the request, the open client and stream, and an open flag. The call order
 * is setRequest, then openRequest, then writing to the returned stream, then submitRequest. After
 * that, updateRequestStatus can reuse the stored reply to send a Get-Job-Attributes query over the
 * same open and submit path.
 */
package oracle.apps.xdo.delivery.ipp;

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

 /**
 * IPP delivery request handler
 * 
 *
 */
public class IPPDeliveryRequestHandler implements DeliveryRequestHandler,
                                                   IPPPropertyDefinitions
{
  public static final String RCS_ID = "$Header: /home/cvs/xdo/java/oracle/apps/xdo/delivery/ipp/IPPDeliveryRequestHandler.java,v 1.35 2004/11/23 02:36:12 jdoe Exp $";
  /**
   * Runs once at class initialization and passes the header string to
   * VersionInfo.recordClassVersion under this package name.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

  /**
   * Must be set through setRequest before any other method, since each one starts by reading its
   * properties.
   */
  AbstractDeliveryRequest mRequest;

  /**
   * Body stream returned by the client; the IPP header is written to it first and the caller's
   * document follows.
   */
  OutputStream mOut;

  /**
   * True only between a successful openRequest and the next submit or close; updateRequestStatus
   * refuses to start while it is set.
   */
  boolean mIsOpen = false;

  /**
   * A new client is created for each open and dropped by closeRequest.
   */
  private HTTPClient mClient;

  public IPPDeliveryRequestHandler()
  {
  }

  /**
   * Opens a request
   * @return the stream object to send the document
   */
  public OutputStream openRequest() throws DeliveryException
  {
    DeliveryUtil.log(this, "openRequest(): called", 1, mRequest.getProperties());

    // When no URI is given, it is built as ipp://HOST:PORT<IPP_PRINTER_NAME> and the
    // HTTP URI as http(s)://HOST:PORT<IPP_PRINTER_NAME>. Otherwise the HTTP URI is
    // derived from the given URI by replacing its scheme.
    if(mRequest.getProperty("URI:String") == null)
    {
      // The port may be held as an Integer or a String; IPP's own port is 631.
      String port = String.valueOf(mRequest.getIntegerProperty("PORT:Integer", 631));
      mRequest.addProperty("URI:String", "ipp://" + mRequest.getStringProperty("HOST:String") + ":" +
        port + 
        mRequest.getStringProperty("IPP_PRINTER_NAME:String") );

      if(mRequest.getProperty("ENCTYPE:String")!=null && 
         "ssl".equalsIgnoreCase(mRequest.getStringProperty("ENCTYPE:String")))
      {
        mRequest.addProperty("IPP_PRINTER_HTTP_URI:String","https://" + mRequest.getStringProperty("HOST:String") + ":" +
          port + 
          mRequest.getStringProperty("IPP_PRINTER_NAME:String") );
      }
      else
      {
        mRequest.addProperty("IPP_PRINTER_HTTP_URI:String","http://" + mRequest.getStringProperty("HOST:String") + ":" +
          port + 
          mRequest.getStringProperty("IPP_PRINTER_NAME:String") );
      }
    }
    else
    {
      // ipp://host/path becomes http://host:631/path (not HTTP's port 80).
      String ippURI = mRequest.getStringProperty("URI:String");
      String httpURI = IPPClient.toHttpUri(ippURI);
      mRequest.addProperty("IPP_PRINTER_HTTP_URI:String",httpURI);
    }
  
    // create IPP request object. operation is Print-Job (0x02)
    // version, IPP version no, requestId, charset, natural_language,
    // printer uri, job name
    IPPRequest ippr = new IPPRequest(256,
                  2,
                  mRequest.getRequestId(),
                  (String)mRequest.getProperty("IPP_ATTRIBUTE_CHARSET:String"),
                  (String)mRequest.getProperty("IPP_NATURAL_LANGUAGE:String"),
                  (String)mRequest.getProperty("URI:String"),
                  (String)mRequest.getProperty("IPP_JOB_NAME:String"));

    // add optional and calculated attributes if any and not null.
    if(mRequest.getProperty("IPP_JOB_NAME:String")!=null)
    {
      // Each optional setter runs only when its property is present, so absent properties leave
      // the IPPRequest defaults.
      ippr.setJobName((String)mRequest.getProperty("IPP_JOB_NAME:String"));
    }
    if(mRequest.getProperty("IPP_PHONE_NUMBER:String") != null)
    {
      ippr.setJobName((String)mRequest.getProperty("IPP_PHONE_NUMBER:String"));
    }
    if(mRequest.getProperty("IPP_COPIES:Integer")!=null)
    {
      ippr.setNumberOfCopy(DeliveryUtil.intValue(mRequest.getProperty("IPP_COPIES:Integer")));
    }
    if(mRequest.getProperty("IPP_ORIENTATIONS:Integer")!=null)
    {
      ippr.setOrientation(DeliveryUtil.intValue(mRequest.getProperty("IPP_ORIENTATIONS:Integer")));
    }
    if(mRequest.getProperty("IPP_SIDES:String")!=null)
    {
      ippr.setSide((String)mRequest.getProperty("IPP_SIDES:String"));
    }
    if(mRequest.getProperty("IPP_DOCUMENT_FORMAT:String")!=null)
    {
      ippr.setDocumentFormat((String)mRequest.getProperty("IPP_DOCUMENT_FORMAT:String"));
    }

    // The built message is stored before any network work, so it stays readable from the request's
    // properties even if the open below fails.
    mRequest.addProperty("IPP_REQUEST:IPPMessage", ippr);
 
    // jump to the next method
    return openRequest(ippr);
}
   
  /**
   * Opens a request - helper method
   * 
   * @return the stream object to send the document
   */
  private OutputStream openRequest(IPPRequest ippr) throws DeliveryException
  {
    DeliveryUtil.log(this, "openRequest(IPPRequest): called", 1, mRequest.getProperties());
    try
    {
      // This URI comes from the public openRequest, so when updateRequestStatus calls this helper
      // directly, it reuses the URI derived by an earlier open.
      String addr = mRequest.getStringProperty("IPP_PRINTER_HTTP_URI:String");

      DeliveryUtil.log(this, "openRequest(): Opening URL: " + addr, 1, mRequest.getProperties());

      DeliveryUtil.log(this, "openRequest(): IPP request dump: " + ippr.dumpMessage(), 1, mRequest.getProperties());       
      // http request to the ipp printer's http uri
      HTTPRequest httpRequest = new HTTPRequest(addr, "POST");
      // application/ipp is the media type for IPP carried over HTTP.
      httpRequest.addRequestProperty("Content-Type","application/ipp");
      httpRequest.addRequestProperty("Connection","Keep-Alive");

      // SSL is enabled only when ENCTYPE equals ssl in any case, and a CA certificate file is
      // applied only in that case.
      if(mRequest.getStringProperty("ENCTYPE:String")!=null &&
            mRequest.getStringProperty("ENCTYPE:String").equalsIgnoreCase(
                "ssl"))
      {
        httpRequest.setUseSSL(true);
       DeliveryUtil.log(this, "openRequest(): Using SSL ", 1, mRequest.getProperties());
      
        if(mRequest.getProperty("CA_CERT_FILE:String") != null)
        {
          httpRequest.setCACertFile(
            mRequest.getStringProperty("CA_CERT_FILE:String"));
          DeliveryUtil.log(this,"openRequest(): CA Certification file specified :" +
             mRequest.getStringProperty("CA_CERT_FILE:String"),
             1, mRequest.getProperties());
        }
      }

      // The SSL library choice is applied whatever ENCTYPE is; values other than jsse or oracle
      // leave the HTTPRequest setting untouched.
      if(mRequest.getProperty("SSL_LIBRARY:String") != null)
      {
        if("jsse".equalsIgnoreCase(
          mRequest.getStringProperty("SSL_LIBRARY:String")))
        {
          httpRequest.setSSLLibraryType("jsse");
        }
        else if ("oracle".equalsIgnoreCase(
          mRequest.getStringProperty("SSL_LIBRARY:String")))
        {
          httpRequest.setSSLLibraryType("oracle");
        }
      }

  	  // Authorization	  
      if(mRequest.getProperty("AUTHTYPE:String")!= null)
      {
        // Matching ignores case, and any auth type other than digest or basic adds no
        // authentication.
        if(mRequest.getStringProperty("AUTHTYPE:String").equalsIgnoreCase(
            "digest"))
        {
          httpRequest.setDigestAuthentication(
            mRequest.getStringProperty("USERNAME:String"),
              mRequest.getStringProperty("PASSWORD:String"));
        }
        if(mRequest.getStringProperty("AUTHTYPE:String").equalsIgnoreCase(
            "basic"))
        {
          httpRequest.setBasicAuthentication(
            mRequest.getStringProperty("USERNAME:String"),
              mRequest.getStringProperty("PASSWORD:String"));
        }
      }
      
      if(mRequest.getProperty("PROXY_HOST:String")!=null)
      {
        // -1 marks a missing proxy port. PROXY_HOST gw with no port gives gw:80.
        int port = mRequest.getIntegerProperty("PROXY_PORT:Integer", -1);
        if( port== -1){
          port = 80;
        }
        httpRequest.setProxy(mRequest.getStringProperty("PROXY_HOST:String"), port);
      }
      // Proxy authentication is read even when no proxy host was given.
      if(mRequest.getProperty("PROXY_AUTHTYPE:String")!=null)
      {
        if(mRequest.getStringProperty("PROXY_AUTHTYPE:String").equalsIgnoreCase(
           "digest"))
        {
          httpRequest.setProxyDigestAuthentication(
             mRequest.getStringProperty("PROXY_USERNAME:String"), 
             mRequest.getStringProperty("PROXY_PASSWORD:String"));
        }
        if(mRequest.getStringProperty("PROXY_AUTHTYPE:String").equalsIgnoreCase(
           "basic"))
        {
          httpRequest.setProxyBasicAuthentication(
          mRequest.getStringProperty("PROXY_USERNAME:String"), 
          mRequest.getStringProperty("PROXY_PASSWORD:String"));
        }
      }
      if(mRequest.getProperty("TIMEOUT:Integer")!=null)
      {
        httpRequest.setTimeout(mRequest.getIntegerProperty("TIMEOUT:Integer"));
      }

      // The declared length is the document size plus the encoded IPP header size. For example, a
      // 1000-byte file with a 180-byte header gives 1180. The header is written into the same body
      // below. Only Print-Job carries the document; a status query is the IPP header alone.
      boolean chunked = mRequest.getBooleanProperty("IPP_USE_CHUNKED_BODY:String");
      // Operation 9 from updateRequestStatus takes this branch. A document stream takes precedence
      // over a document file, and with neither, chunking is forced because no length can be
      // computed.
      if(ippr.getOperationId() != 2)
      {
        httpRequest.setIsChunked(chunked);
        if(!chunked)
        {
          httpRequest.setContentLength(IPPMessageHandler.getMessageLength(ippr));
        }
      }
      else if(mRequest.getDocumentInputStream()!=null)
      {
        // if chunked,  chunk the request.
        httpRequest.setIsChunked(chunked);
        if(!chunked)
        { 
          // if not chunked, set content-length, the size of the IPP headers + 
          // the available bytes of the document input stream
          httpRequest.setContentLength(mRequest.getDocumentInputStream().available()+
          IPPMessageHandler.getMessageLength(ippr));      
        }
      }
      else if(mRequest.getDocumentFile()!=null)
      {
        httpRequest.setIsChunked(chunked);
        if(!chunked)
        {
          // Uses the file's byte length plus the header. A 2048-byte file with a 200-byte header
          // declares 2248.
          httpRequest.setContentLength((int)mRequest.getDocumentFile().length()+
            IPPMessageHandler.getMessageLength(ippr));
        }
      }
      else
      {
        // Chunking is forced here even if IPP_USE_CHUNKED_BODY is false.
        httpRequest.setIsChunked(true);
      }
      
      httpRequest.setUseFullURL(mRequest.getBooleanProperty("IPP_USE_FULL_URL:String"));
      httpRequest.setIsBuffered(false);

      mClient = new HTTPClient(mRequest.getProperties());
      // Opens the HTTP connection and returns the stream for the request body.
      mOut = mClient.openRequest(httpRequest);
  
      // The header has to go out before the caller writes anything, because the declared content
      // length counts it ahead of the document bytes.
      IPPMessageHandler.writeMessage(ippr, mOut);
      // request opened
      ((IPPDeliveryRequest)mRequest).setStatus(15);
      mIsOpen = true;

      DeliveryUtil.log(this, "openRequest(IPPRequest): exiting", 1, mRequest.getProperties());
      return mOut;
    }
    catch(Exception e)
    {
      // Any failure releases the client and stream and clears the open flag before it is rethrown
      // as a DeliveryException.
      closeRequest();
      throw new DeliveryException(e);
    }  
  }

 /**
   * Submit request
   */
  public void submitRequest() throws DeliveryException
  {
    DeliveryUtil.log(this, "submitRequest(): called", 1, mRequest.getProperties());
    try
    {
      // Needs the client from openRequest. Without it, the null access is caught below and
      // rethrown as a DeliveryException.
      HTTPResponse httpResponse = mClient.submitRequest();
      // The client is closed once the reply is read; parsing then works on the body bytes already
      // held by the response.
      mClient.closeRequest();

      IPPMessage ippResponse;
      
      // In a reply, the field that holds the operation id in a request carries the status code,
      // and getStatusCode returns that field.
      ippResponse = IPPMessageHandler.generateIPPMessage(
          new ByteArrayInputStream(httpResponse.getBody()));

      DeliveryUtil.log(this, "submitRequest(): IPP response dump: " + 
        ippResponse.dumpMessage(), 1, mRequest.getProperties());

      // set the success code, status message
      // status codes 0x0000-0x0002 are successful
      if(ippResponse.getStatusCode() == 0  ||
         ippResponse.getStatusCode() == 1 ||
         ippResponse.getStatusCode() == 2 )
      {
        String statusMsg = "Sent successfully without errors";
        if(ippResponse.getStatusCode() == 1 )
          statusMsg = "Sent successfully with some ignored attributes";
        if(ippResponse.getStatusCode() == 2)
          statusMsg = "Sent successfully with some conflicting attributes";

        // The job-state comes from the reply's job attribute group. If it is missing, the null
        // access below becomes a DeliveryException.
        IPPAttribute jobState = ippResponse.getJobAttribute("job-state");
        // States 3 and 4 share one result and 5 and 6 share another. States 7, 8 and any unlisted
        // value all get status 12, the same status as a server error.
        switch(((Integer)jobState.getValue()).intValue())
        {
          case 3 : // pending
            mRequest.setStatus(14);
            mRequest.setStatusMessage(statusMsg + " - printing is pending");
            break;
          case 4 : // pending-held
            mRequest.setStatus(14);
            mRequest.setStatusMessage(statusMsg + " - printing is pending");
            break;
          case 5 : // processing
            mRequest.setStatus(14);
            mRequest.setStatusMessage(statusMsg + " - printing in process");
            break;
          case 6 : // processing-stopped
            mRequest.setStatus(14);
            mRequest.setStatusMessage(statusMsg + " - printing in process");
            break;
          case 7 : // canceled
            mRequest.setStatus(12);
            mRequest.setStatusMessage(statusMsg + ", but printing is canceled");
            break;
          case 8 : // aborted
            mRequest.setStatus(12);
            mRequest.setStatusMessage(statusMsg + ", but printing aborted");
            break;
          case 9 : // completed
            mRequest.setStatus(0);
            mRequest.setStatusMessage(statusMsg + " - printing done");
            break;
          default :
            mRequest.setStatus(12);
            mRequest.setStatusMessage(statusMsg + ", but printing status is unknown");
        }           
      }
      // client errors 0x0400-0x04FF
      else if(ippResponse.getStatusCode()>= 1024 && 
              ippResponse.getStatusCode() <  1280)
      {
        // Every status from 0x0400 up to 0x04FF falls here, for example 0x0400 (1024).
        mRequest.setStatus(16);
        mRequest.setStatusMessage("Failed : invalid request");
      }
      // server errors 0x0500-0x05FF
      else if(ippResponse.getStatusCode()>= 1280 && 
              ippResponse.getStatusCode() <  1536)
      {
        mRequest.setStatus(12);
        mRequest.setStatusMessage("Failed : server error");
      }

      // The reply is stored for every parsed status, including codes no branch matches, such as
      // 0x0600, which leave the status and message unchanged. updateRequestStatus later reads its
      // job attributes from here.
      mRequest.addProperty("IPP_RESPONSE:IPPMessage", ippResponse);
      mIsOpen = false;

      DeliveryUtil.log(this, "submitRequest(): exiting", 1, mRequest.getProperties());
    }
    catch(Exception e)
    {
        throw new DeliveryException(e);
    }
    finally
    {
      // Runs on every exit. Since closeRequest swallows close errors, closing the client again
      // after it was already closed cannot hide the outcome.
      closeRequest();
    }
  }

  /**
   * Return delivery request object
   * @return delivery request object
   */
  public DeliveryRequest getRequest()
  {
    return mRequest;
  }


  /**
   * Check if the request is open or close (submitted)
   * @return true if the request is open, otherwise false
   */
  public boolean isRequestOpen()
  {
    return mIsOpen;
  }

  /**
   * Sets a request
   */
  public void setRequest(DeliveryRequest request)
  {
    // A DeliveryRequest that does not extend AbstractDeliveryRequest throws ClassCastException
    // here.
    mRequest = (AbstractDeliveryRequest)request;
  }

    /*
    * Update a request status
    */
  public void updateRequestStatus() throws DeliveryException
  {
    DeliveryUtil.log(this, "updateRequestStatus(): called", 1, mRequest.getProperties());
    // This guard stops a status query from starting while a document request is still open on this
    // handler.
    if (mIsOpen)
    {
        throw new DeliveryException("Connection is already open.");   
    }

    // create IPP request object. operation is Get-Job-Attributes (0x09)
    // version, IPP version no, requestId, charset, natural_language,
    // printer uri, job name
    IPPRequest ippr = new IPPRequest(256,
                  9,
                  mRequest.getRequestId(),
                  (String)mRequest.getProperty("IPP_ATTRIBUTE_CHARSET:String"),
                  (String)mRequest.getProperty("IPP_NATURAL_LANGUAGE:String"),
                  (String)mRequest.getProperty("URI:String"),
                  (String)mRequest.getProperty("IPP_JOB_NAME:String"));

    // add job-id attribute then job-uri from the previous response
    IPPMessage ippResponse = (IPPMessage)mRequest.getProperty("IPP_RESPONSE:IPPMessage");
    // Needs a reply stored by an earlier submitRequest. With none, this throws a
    // NullPointerException, which is not wrapped because there is no try block here.
    IPPAttribute jobIdAttr = ippResponse.getJobAttribute("job-id");
    IPPAttribute jobUriAttr = ippResponse.getJobAttribute("job-uri");
    ippr.addJobAttribute(jobIdAttr);
    ippr.addJobAttribute(jobUriAttr);
    // Calls the helper directly, skipping URI derivation. The returned stream is ignored because a
    // Get-Job-Attributes message carries no document and its header is already written.
    openRequest(ippr);
    // Parses the query reply, updates the status and stores the new reply under the same property
    // key.
    submitRequest();

    DeliveryUtil.log(this, "updateRequestStatus(): exiting", 1, mRequest.getProperties());
  }

/**
  * Closes a request
  */
  public void closeRequest()
  {
    // The flag is cleared first, so the request reads as closed even when the closes below fail.
    mIsOpen = false;
    try
    {
      if(mClient!=null)
      {
        mClient.closeRequest();
      }
    }
    catch(Exception e){}

    try  
    {
      if(mOut!=null)mOut.close();
    }
    catch(Exception ex2){}
    finally
    {
      // Clearing both fields makes a repeated close do nothing and makes the next open create a
      // new client.
      mClient = null;
      mOut = null;
    }
  }
}
