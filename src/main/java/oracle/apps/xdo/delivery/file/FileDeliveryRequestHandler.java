/*
 * Copies a delivery request's document into a local file whose path comes from the request's
 * "file_destination:String" property. openRequest opens a buffered stream to that path and sets
 * status 15. The caller writes to the returned stream, then submitRequest flushes and closes it
 * and sets status 0. closeRequest is the error cleanup and ignores I/O failures.
 * updateRequestStatus sets status 0 or 11 depending on whether the file exists. setRequest must
 * come first, because openRequest, submitRequest and updateRequestStatus all dereference mRequest.
 */
package oracle.apps.xdo.delivery.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 *
 * Document: FileDeliveryRequestHandler.java
 */
public class FileDeliveryRequestHandler implements DeliveryRequestHandler {

  public final static String RCS_ID =
    "$Header: FileDeliveryRequestHandler.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.file");

  public FileDeliveryRequestHandler() 
  {
    
  }

  private FileDeliveryRequest mRequest;
  private boolean mIsOpen = false;
  private OutputStream mOut;
  
  public void setRequest(DeliveryRequest request) 
  {
    // The cast fails with ClassCastException for any request that is not a FileDeliveryRequest.
    mRequest = (FileDeliveryRequest)request;
  }

  public DeliveryRequest getRequest() 
  {
    return mRequest;
  }

  public OutputStream openRequest() throws DeliveryException 
  {
    try
    {
      String destFilePath = 
        (String)mRequest.getProperty("file_destination:String");
      // FileOutputStream creates or truncates the target file. An unwritable path surfaces as an
      // IOException and is handled below.
      mOut = new BufferedOutputStream(new FileOutputStream(destFilePath));
      mIsOpen = true;
      mRequest.setStatus(15);
    }
    catch (IOException ioe)
    {
      closeRequest();
      throw new DeliveryException(ioe);
    }
    return mOut;
  }

  public void submitRequest() throws DeliveryException 
  {
    try
    {
      mOut.flush();
      mOut.close();
      mRequest.setStatus(0);
      // If flush or close throws, mIsOpen is still true here, so the catch relies on closeRequest
      // to reset it.
      mIsOpen = false;
    }
    catch (IOException ioe)
    {
      closeRequest();
      throw new DeliveryException(ioe);
    }
  }

  public void updateRequestStatus() throws DeliveryException 
  {
    String destFilePath = 
      (String)mRequest.getProperty("file_destination:String");
    File file = new File(destFilePath);
    if (file.exists()) 
    {
      mRequest.setStatus(0);
    }
    else 
    {
      mRequest.setStatus(11);
    }
  }

  public boolean isRequestOpen() 
  {
    return mIsOpen;
  }

  public void closeRequest() 
  {
    // The flag is cleared before the flush, so the request reads as closed even if flushing fails.
    // Nulling mOut in the finally block makes repeated calls harmless.
    mIsOpen = false;
    try 
    {
      if (mOut != null) 
      {
        mOut.flush();
        mOut.close();
      }
    }
    catch (IOException ioe) {
    }
    finally 
    {
      mOut = null;
    }
  }
}
