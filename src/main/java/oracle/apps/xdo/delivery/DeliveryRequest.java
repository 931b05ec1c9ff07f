package oracle.apps.xdo.delivery;

import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This interface is used to create new delivery request.
 * Calling submit() method submits the request to the server
 **/
public interface DeliveryRequest extends PropertyHandler, DeliveryStatusDefinitions
{
  /**
   * Requests inherit the property methods and the STATUS_ constants, so a value from getStatus()
   * can be compared directly with those constants.
   */
  public final static String RCS_ID =
    "$Header: DeliveryRequest.java 115.0 2003/08/26 00:00:00 devuser noship $";
  /**
   * Per the method docs, the body is given once: either through setDocument or by writing to
   * getDocumentOutputStream, which returns null after a setDocument call. Properties and content
   * are meant to be fixed once either submit form is called. Call close afterwards to release
   * temporary files.
   */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * Gets request type.
   * The value is one of the delivery types in DeliveryTypeDefinitions.
   *
   * @return  Delivery type of this request.
   * @see DeliveryTypeDefinitions
  **/
  public String getType();

  /**
   * Gets request status.
   * One of the statuses defined in DeliveryStatusDefinitions.
   *
   * @return  Request status
   * @see DeliveryStatusDefinitions
  **/
  public int    getStatus();

  /**
   * Get status as human readable message.
   *
   * @return Request status message in String
   */
  public String getStatusMessage();

  /**
   * Get outputstream to specify msgBody content.
   * You may write the data to the stream only once.
   * return null when msgBody was set with InputStream/String.
   * @return  OutputStream to msgBody
   * @see #setDocument(InputStream)
   * @see #setDocument(String)
  **/
  public OutputStream getDocumentOutputStream() throws DeliveryException;

  /**
   * Sets msgBody with bytes from InputStream
   * @param in Body to set
   * @see #setDocument(String)
   * @see #getDocumentOutputStream
   * @exception DeliveryException
  **/
  public void setDocument(InputStream in) throws DeliveryException;

  /**
   * Sets msgBody with the content of a file
   * @param content Path of the file to send
   * @see #getDocumentOutputStream
   * @see #setDocument(InputStream)
  **/
  public void setDocument(String content) throws DeliveryException;

  /**
   * Sets request id.
   * You don't need to set this value by yourself.
   * it receives from server when the request is successful.
   *
   * @param id Request id
   * @see #getRequestId
  **/
  public void setRequestId(int id);

  /**
   * Gets request id.
   *
   * @return Request id
   * @see #setRequestId
  **/
  public int  getRequestId();

  /**
   * Submits the request to a delivery server.
   * After this method call, you're no longer able to change the
   * property and/or content.
   *
   * @return DeliveryResponse object to check the response details.
   * @exception DeliveryException
  **/
  public DeliveryResponse submit() throws DeliveryException;

  /**
   * Submits the request to a delivery server.
   * After this method call, you're no longer able to change the
   * property and/or content.
   * Call back the listener object when the response comes from
   * a delivery server
   *
   * @param listener DeliveryResponseListener to call back
   * @see #submit
   * @exception DeliveryException
  **/
  public void submit(DeliveryResponseListener listener) throws DeliveryException;

  /**
   * Sets delivery server name.
   *
   * @param server Name of a server defined in the delivery configuration file,
   *        kept in SERVER_NAME:String. Its properties fill the ones not set.
  **/
  public void setServer(String server);

  /**
   * Gets delivery server name.
   *
   * @return  Server name if set, or null otherwize.
  **/
  public String getServer();

  /**
   * Closes the request.
   * Call this method when you finished works with this instance.
   * This method cleans up temporary files/objects on memories,
   * thus it is recommended to call this method when you finished.
  **/
  public void close();

  /**
   * Gets the list of mandatory property keys, which are required to submit the request.
   * @return list of mandatory keys
  **/
  public String[] getMandatoryProperties();

  /**
   * Gets the list of optional property keys
   * @return list of optional keys
  **/
  public String[] getOptionalProperties();
}
