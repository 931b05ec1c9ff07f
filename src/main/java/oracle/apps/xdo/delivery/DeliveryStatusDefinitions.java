/*
 * Integer status codes that DeliveryRequest inherits and returns from getStatus(). Success is 0 or
 * 1 and not delivered is -1. Failures run from 10 upward, but IN_PROCESS (14) and OPEN (15) fall
 * inside that range, so a value of 10 or more is not always a failure.
 */
package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

public interface DeliveryStatusDefinitions
{
  public final static String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/delivery/DeliveryStatusDefinitions.java,v 1.1 2004/09/24 01:12:14 devuser Exp $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * This is the only negative code, below both success values.
   */
  public static final int STATUS_NOT_DELIVERED = -1;
  public static final int STATUS_SUCCESSFUL = 0;
  public static final int STATUS_SUCCESSFUL_WITH_WARNINGS = 1;
  public static final int STATUS_FAILED_INVALID_RECIPIENT = 10;
  public static final int STATUS_FAILED_IO_ERROR = 11;
  public static final int STATUS_FAILED_SERVER_ERROR = 12;
  public static final int STATUS_FAILED_BUSY = 13;
  public static final int STATUS_IN_PROCESS = 14;
  public static final int STATUS_OPEN = 15;
  public static final int STATUS_FAILED_INVALID_REQUEST = 16; // Invalid URI etc
  public static final int STATUS_FAILED_INVALID_USER = 17; // Invalid username/password etc

  public static final int STATUS_FAILED_TIMEOUT = 18; // Time out
  public static final int STATUS_FAILED_CLIENT_ERROR = 19;
  
}
