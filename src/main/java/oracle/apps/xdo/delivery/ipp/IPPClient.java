package oracle.apps.xdo.delivery.ipp;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.http.HTTPClient;
import oracle.apps.xdo.delivery.http.HTTPRequest;
import oracle.apps.xdo.delivery.http.HTTPResponse;
import oracle.apps.xdo.delivery.http.HTTPUtil;

/**
 * Sends one IPP request without a document (e.g. a query to a print
 * server) as an HTTP POST of application/ipp, and decodes the response.
 */
public class IPPClient
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

  /**
   * The port of IPP when a URI names none.
   */
  static final int IPP_PORT = 631;

  private HTTPClient mClient;

  public IPPClient()
  {
  }

  /**
   * Turns an ipp:// (ipps://) URI into the http:// (https://) URI the
   * request is posted to, keeping IPP's port 631 when the URI names no port.
   */
  static String toHttpUri(String ippUri)
  {
    String httpUri = "http" + ippUri.substring(3);
    if (HTTPUtil.getPort(httpUri) == -1)
    {
      int hostStart = httpUri.indexOf("://") + 3;
      int hostEnd = hostStart;
      while (hostEnd < httpUri.length() && "/?#".indexOf(httpUri.charAt(hostEnd)) == -1)
      {
        hostEnd++;
      }
      httpUri = httpUri.substring(0, hostEnd) + ":" + IPP_PORT + httpUri.substring(hostEnd);
    }
    return httpUri;
  }

  /**
   * Connects to the printer or server and sends the request.
   * @param ippUri the ipp:// URI to post to
   * @param request the IPP request
   */
  public void openRequest(String ippUri, IPPRequest request)
    throws DeliveryException
  {
    try
    {
      HTTPRequest httpRequest = new HTTPRequest(toHttpUri(ippUri), "POST");
      httpRequest.addRequestProperty("Content-Type", "application/ipp");
      httpRequest.setIsChunked(false);
      httpRequest.setUseFullURL(false);
      httpRequest.setContentLength(IPPMessageHandler.getMessageLength(request));

      mClient = new HTTPClient();
      OutputStream out = mClient.openRequest(httpRequest);
      IPPMessageHandler.writeMessage(request, out);
    }
    catch (DeliveryException e)
    {
      closeRequest();
      throw e;
    }
    catch (Exception e)
    {
      closeRequest();
      throw new DeliveryException(e);
    }
  }

  /**
   * Waits for the response and decodes it.
   * @return the IPP response
   */
  public IPPMessage submitRequest()
    throws DeliveryException
  {
    if (mClient == null)
    {
      throw new DeliveryException("Request is not open.");
    }
    try
    {
      HTTPResponse httpResponse = mClient.submitRequest();
      if (httpResponse.getStatusCode() != 200)
      {
        throw new DeliveryException("The IPP server answered HTTP " +
                                    httpResponse.getStatusCode() + " " +
                                    httpResponse.getStatusMessage());
      }
      return IPPMessageHandler.generateIPPMessage(
               new ByteArrayInputStream(httpResponse.getBody()));
    }
    catch (DeliveryException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new DeliveryException(e);
    }
    finally
    {
      closeRequest();
    }
  }

  /**
   * Closes the connection.
   */
  public void closeRequest()
  {
    if (mClient != null)
    {
      mClient.closeRequest();
      mClient = null;
    }
  }
}
