package oracle.apps.xdo.delivery.ftp;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;
import oracle.apps.xdo.delivery.DeliveryUtil;

/**
 *
 * Document: FTPDeliveryRequestHandler.java
 */
public class FTPDeliveryRequestHandler
  implements DeliveryRequestHandler, FTPPropertyDefinitions
{

  public final static String RCS_ID =
    "$Header: FTPDeliveryRequestHandler.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");

  // PROPERTIES ==============================================================
  private FTPDeliveryRequest mRequest;
  private boolean mIsOpen = false;

  private OutputStream mOut;
  private FTPClient    mClient;

  // CONSTRUCTOR =============================================================
  public FTPDeliveryRequestHandler()
  {
  }

  // OVERRIDED METHODS =======================================================

  /**
   * Sets <code>DeliveryRequest</code> to this object.
   *
   * @param request DeliveryRequest for FTP
   */
  public void setRequest(DeliveryRequest request)
  {
    mRequest = (FTPDeliveryRequest)request;
  }

  /**
   * Returns the enclosed <code>DeliveryRequest</code> object.
   *
   * @return DeliveryRequest
   */
  public DeliveryRequest getRequest()
  {
    return mRequest;
  }

  /**
   * Opens the <code>DeliveryRequest</code> and sets its status to
   * <code>DELIVERY_IN_PROGRESS</code>.<br>
   * You can write data to the returned stream as the destination.
   *
   * @return Output stream to the destination.
   * @throws DeliveryException Thrown when I/O error occurrs.
   */
  public OutputStream openRequest() throws DeliveryException
  {
    DeliveryUtil.log(this, "openRequest(): called", 1,
                     mRequest.getProperties());

    if(mIsOpen)
      throw new DeliveryException("Request is already open.");

    try
    {
      int port = mRequest.getIntegerProperty("PORT:Integer");
      if(port==0) port = 21; // Use internet-standard port number...

      String host = mRequest.getStringProperty("HOST:String");
      String username = mRequest.getStringProperty("USERNAME:String");
      String password = mRequest.getStringProperty("PASSWORD:String");
      String dir      = mRequest.getStringProperty("FTP_REMOTE_DIRECTORY:String");
      String filename = mRequest.getStringProperty("FTP_REMOTE_FILENAME:String");
      boolean binaryMode = mRequest.getBooleanProperty("FTP_BINARY_MODE:String", true);

      DeliveryUtil.log(this,
        new StringBuffer("openRequest(): opening connection : [")
              .append(host).append("][")
              .append(port).append("][")
              .append(username).append("][****][")
              .append(dir).append("][")
              .append(filename).append("][")
              .append(binaryMode).append("]")
              .toString(), 1,
        mRequest.getProperties());

      mClient = new FTPClient(host, port, username, password);
      mClient.connect();
      mOut = mClient.openDataConnection(dir, filename, binaryMode);

      mRequest.setStatus(15);
      mIsOpen = true;

      DeliveryUtil.log(this, "openRequest(): exiting", 1,
        mRequest.getProperties());
    }
    catch (IOException ioe)
    {
      closeRequest();
      throw new DeliveryException(ioe);
    }
    return mOut;
  }

  /**
   * Closes the <code>DeliveryRequest</code> to make it permanant.
   *
   * @throws DeliveryException Thrown when I/O error occurrs.
   */
  public void submitRequest() throws DeliveryException
  {
    DeliveryUtil.log(this, "submitRequest(): called", 1,
                     mRequest.getProperties());

    if(!mIsOpen)
      throw new DeliveryException("Request is not open.");

    try
    {
      mClient.closeDataConnection();
      mClient.close();

      mRequest.setStatus(0);
      mRequest.setStatusMessage("Sent successfully without errors");

      DeliveryUtil.log(this, "submitRequest(): exiting", 1,
                       mRequest.getProperties());
    }
    catch (IOException ioe)
    {
      mRequest.setStatus(11);
      mRequest.setStatusMessage("Failed, IO error occurred.");

      throw new DeliveryException(ioe);
    }
    finally
    {
      closeRequest();
    }
  }

  /**
   * Updates the status of the <code>DeliveryRequest</code>.
   * You cannot call this method while the request is open.
   *
   * @throws DeliveryException Thrown when I/O error occurrs.
   */
  public void updateRequestStatus() throws DeliveryException
  {
    if(mIsOpen)
      throw new DeliveryException("Request is already open.");

    int fileSize = -1;
    try 
    {
      // Create Client
      mClient = new FTPClient(mRequest.getStringProperty("HOST:String"),
                              mRequest.getIntegerProperty("PORT:Integer", 21),
                              mRequest.getStringProperty("USERNAME:String"),
                              mRequest.getStringProperty("PASSWORD:String"));

      mClient.connect();
      fileSize = mClient.checkFile(mRequest.getStringProperty("FTP_REMOTE_DIRECTORY:String"), 
                                   mRequest.getStringProperty("FTP_REMOTE_FILENAME:String"));
      // Close connection
      mClient.close();
    }
    catch (IOException ioe)
    {
      closeRequest();
      throw new DeliveryException(ioe);
    }

    // if return value is -1 then it means there is no such file.
    if (fileSize == -1) 
    {
      mRequest.setStatus(12);
      mRequest.setStatusMessage("Delivery failed. No such file found on the server. ");
    }
    else 
    {
      mRequest.setStatus(0);
      mRequest.setStatusMessage("Sent successfully. ("
                                + mRequest.getStringProperty("FTP_REMOTE_FILENAME:String") 
                                + ": " 
                                + fileSize
                                + " bytes)");
    }
  }

  /**
   * Returns whether the request is currently open.
   */
  public boolean isRequestOpen()
  {
    return mIsOpen;
  }

  /**
   * Closes current <code>OutputStream</code> and other streams
   * if it is open.  This method does nothing if the request is
   * already closed.  This method ignores any errors.
   */
  public void closeRequest()
  {
    mIsOpen = false;

    try
    {
      if(mClient != null)
        mClient.closeDataConnection();
    }
    catch (Exception e) {}

    try
    {
      if(mClient != null)
        mClient.close();
    }
    catch(Exception e)
    {
    }
    finally
    {
      mClient = null;
    }
  }

}
