/*
 * Runs a single local file delivery. It sets the XDO_TOP system property, asks DeliveryManager for
 * a "file" request, sets the destination path and source document, then submits and closes.
 */
package oracle.apps.xdo.delivery.file;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryRequest;

/**
 * This class is for sample.
 *
 */
public class FileDeliverySample {

  public final static String RCS_ID =
    "$Header: FileDeliveryTest.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.file");


  public FileDeliverySample() 
  {
  }
  
  public static void main(String[] args) throws Exception
  {
    //set $XDO_TOP
    System.getProperties().put("XDO_TOP", "h:/xdo");

    DeliveryManager dm = new DeliveryManager();
    DeliveryRequest req = dm.createRequest("file");

    req.addProperty("file_destination:String", 
                    "d:/Temp/testDocument_delivered.pdf");
    req.setDocument("D:/Temp/testDocument.pdf");
    // The destination property and the document are both set before submit is called.
    req.submit();
    req.close();
  }

}
