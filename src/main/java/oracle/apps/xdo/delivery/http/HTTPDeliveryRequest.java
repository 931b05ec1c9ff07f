/*
 * Defines an HTTP(S) delivery request by naming the property keys it must have and may have, each
 * written as "NAME:Type", and by seeding default values when it is constructed.
 */
package oracle.apps.xdo.delivery.http;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;

/**
 * HTTPDeliveryRequest represents a request object.
 *
 */

public class HTTPDeliveryRequest
  extends AbstractDeliveryRequest implements HTTPPropertyDefinitions
{
  public static final String RCS_ID =
    "$Header: HTTPDeliveryRequest.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");


  private static final String[] MANDATORY_PROPS = {
    "HOST:String",
    "HTTP_REMOTE_DIRECTORY:String",
    "HTTP_REMOTE_FILENAME:String"
  };

  private static final String[] OPTIONAL_PROPS = {
    "HTTP_METHOD:String",
    "HTTP_CONTENT_TYPE:String",
    "PORT:Integer",
    "AUTHTYPE:String",
    "USERNAME:String",
    "PASSWORD:String",
    "HTTP_USE_FULL_URL:Boolean",
    "HTTP_CHUNKED:Boolean",
    "TIMEOUT:Integer"
  };

  /**
   * Defaults apply until overwritten: a POST sent non-chunked with the full URL on the request
   * line, as HTTP 1.1 over buffered streams.
   */
  public HTTPDeliveryRequest()
  {
    addProperty( "HTTP_METHOD:String", "POST" );
    addProperty( "HTTP_CHUNKED:Boolean", "false" );
    addProperty( "HTTP_USE_FULL_URL:Boolean", "true" );
    addProperty( "HTTP_VERSION:String", "1.1" );
    addProperty( "HTTP_BUFFERED:Boolean", "true" );
  }

  public String[] getMandatoryProperties()
  {
    // Returns the shared static array itself, not a copy, so callers must not modify it.
    return MANDATORY_PROPS;
  }

  public String[] getOptionalProperties()
  {
    return OPTIONAL_PROPS;
  }



}
