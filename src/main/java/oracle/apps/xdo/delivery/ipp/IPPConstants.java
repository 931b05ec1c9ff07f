package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Values of the IPP/1.1 encoding and model (RFC 8010, RFC 8011): delimiter
 * and value tags, operation ids, status code ranges and job states.
 */
public interface IPPConstants
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

  // ---- delimiter tags (attribute groups)
  public static final int TAG_OPERATION_ATTRIBUTES = 0x01;
  public static final int TAG_JOB_ATTRIBUTES = 0x02;
  public static final int TAG_END_OF_ATTRIBUTES = 0x03;
  public static final int TAG_PRINTER_ATTRIBUTES = 0x04;
  public static final int TAG_UNSUPPORTED_ATTRIBUTES = 0x05;

  // ---- out-of-band value tags
  public static final int TAG_UNSUPPORTED = 0x10;
  public static final int TAG_UNKNOWN = 0x12;
  public static final int TAG_NO_VALUE = 0x13;

  // ---- integer value tags
  public static final int TAG_INTEGER = 0x21;
  public static final int TAG_BOOLEAN = 0x22;
  public static final int TAG_ENUM = 0x23;

  // ---- octet-string value tags
  public static final int TAG_OCTET_STRING = 0x30;
  public static final int TAG_DATE_TIME = 0x31;
  public static final int TAG_RESOLUTION = 0x32;
  public static final int TAG_RANGE_OF_INTEGER = 0x33;
  public static final int TAG_BEG_COLLECTION = 0x34;
  public static final int TAG_TEXT_WITH_LANGUAGE = 0x35;
  public static final int TAG_NAME_WITH_LANGUAGE = 0x36;
  public static final int TAG_END_COLLECTION = 0x37;

  // ---- character-string value tags
  public static final int TAG_TEXT = 0x41;
  public static final int TAG_NAME = 0x42;
  public static final int TAG_KEYWORD = 0x44;
  public static final int TAG_URI = 0x45;
  public static final int TAG_URI_SCHEME = 0x46;
  public static final int TAG_CHARSET = 0x47;
  public static final int TAG_NATURAL_LANGUAGE = 0x48;
  public static final int TAG_MIME_MEDIA_TYPE = 0x49;
  public static final int TAG_MEMBER_ATTR_NAME = 0x4A;

  // ---- operation ids
  public static final int OP_PRINT_JOB = 0x0002;
  public static final int OP_VALIDATE_JOB = 0x0004;
  public static final int OP_CREATE_JOB = 0x0005;
  public static final int OP_GET_JOB_ATTRIBUTES = 0x0009;
  public static final int OP_GET_JOBS = 0x000A;
  public static final int OP_GET_PRINTER_ATTRIBUTES = 0x000B;
  public static final int OP_CUPS_GET_PRINTERS = 0x4002;

  // ---- status codes
  public static final int STATUS_SUCCESSFUL_OK = 0x0000;
  public static final int STATUS_SUCCESSFUL_OK_IGNORED_OR_SUBSTITUTED = 0x0001;
  public static final int STATUS_SUCCESSFUL_OK_CONFLICTING = 0x0002;
  public static final int STATUS_CLIENT_ERROR_FIRST = 0x0400;
  public static final int STATUS_SERVER_ERROR_FIRST = 0x0500;

  // ---- job-state values
  public static final int JOB_STATE_PENDING = 3;
  public static final int JOB_STATE_PENDING_HELD = 4;
  public static final int JOB_STATE_PROCESSING = 5;
  public static final int JOB_STATE_PROCESSING_STOPPED = 6;
  public static final int JOB_STATE_CANCELED = 7;
  public static final int JOB_STATE_ABORTED = 8;
  public static final int JOB_STATE_COMPLETED = 9;

  /**
   * IPP version 1.0 as written in a message header (major in the high byte).
   */
  public static final int IPP_VERSION_1_0 = 0x0100;
  public static final int IPP_VERSION_1_1 = 0x0101;
}
