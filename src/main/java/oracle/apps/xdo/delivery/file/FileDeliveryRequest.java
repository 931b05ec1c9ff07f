package oracle.apps.xdo.delivery.file;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;

/**
 * FileDeliveryRequest copies the document to a local file, given by the
 * property "file_destination:String".
 * The "file" channel is registered through the delivery configuration file:
 * <pre>
 *  &lt;channel name="file"&gt;oracle.apps.xdo.delivery.file.FileDeliveryRequestFactory&lt;/channel&gt;
 * </pre>
 */
public class FileDeliveryRequest extends AbstractDeliveryRequest {

  public final static String RCS_ID =
    "$Header$";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.file");

  private static final String[] MANDATORY_PROPS = { "file_destination:String" };

  private static final String[] OPTIONAL_PROPS = { };

  public FileDeliveryRequest()
  {
    super();
  }

  public String[] getMandatoryProperties()
  {
    return MANDATORY_PROPS;
  }

  public String[] getOptionalProperties()
  {
    return OPTIONAL_PROPS;
  }
}
