package oracle.apps.xdo.delivery.smtp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.CommonPropertyDefinitions;

/**
 * SMTP Delivery Property Definitions interface.
 *
 */
public interface SMTPPropertyDefinitions extends CommonPropertyDefinitions {
  /** Header of  SMTPPropertyDefinitions.java
   *
   */
  String RCS_ID =
    "$Header: SMTPPropertyDefinitions.java 115.0 2003/08/26 00:00:00 jdoe noship $";

  /**
   * This call runs only when the interface itself is initialized. Implementing the interface does
   * not trigger that, and neither does reading RCS_ID or the property names, because they are
   * compile-time constant Strings and are inlined.
   */
  boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.smtp");

  /** To receipents attribute name:
      Recipients can be passed in these formats.
      - "someone@example.com"
      - "My Name <someone@example.com>"
      - Either of the these in String[] or as comma seperated String
  */
  public static final String SMTP_TO_RECIPIENTS =
    "SMTP_TO_RECIPIENTS:String"; // 01 exp p_property_name="SMTP_TO_RECIPIENTS:String" p_property_value="yourname@example.com" p_channel=SMTP desc=<To address>  Example: yourname@example.com or String[]: "yourname@example.com", "yourname2@example.com" or All+in+One String: "yourname@example.com, yourname2@example.com" or "My Name <someone@example.com>"

  /** CC receipents attribute name. */
  public static final String SMTP_CC_RECIPIENTS =
    "SMTP_CC_RECIPIENTS:String"; // 02 exp p_property_name="SMTP_CC_RECIPIENTS:String" p_property_value="yourname@example.com" p_channel=SMTP desc=<CC address>  Example: yourname@example.com or String[]: "yourname@example.com", "yourname2@example.com"

  /** BCC receipents attribute name. */
  public static final String SMTP_BCC_RECIPIENTS =
    "SMTP_BCC_RECIPIENTS:String"; // 03 exp p_property_name="SMTP_BCC_RECIPIENTS:String" p_property_value="yourname@example.com" p_channel=SMTP desc=<BCC address>  Example: yourname@example.com or String[]: "yourname@example.com", "yourname2@example.com"


  /** From address attribute name. */
  public static final String SMTP_FROM = "SMTP_FROM:String"; // 04 exp p_property_name="SMTP_FROM:String" p_property_value="yourname@example.com" p_channel=SMTP desc=<From address>  Example: yourname@example.com

  /** Reply to recepients attribute name. */
  public static final String SMTP_REPLY_TO =
    "SMTP_REPLY_TO:String"; // 05 exp p_property_name="SMTP_REPLY_TO:String" p_property_value="yourname@example.com" p_channel=SMTP desc=<Reply to address>  Example: yourname@example.com or String[]: "yourname@example.com", "yourname2@example.com"

  /** Mail Subject attribute name. */
  public static final String SMTP_SUBJECT =
    "SMTP_SUBJECT:String"; // 06 exp p_property_name="SMTP_SUBJECT:String" p_property_value="Document enclosed" p_channel=SMTP

  /** Message attachment attribute name. */
  public static final String SMTP_ATTACHMENT =
    "SMTP_ATTACHMENT:Attachment"; // 07 exp p_property_name="SMTP_ATTACHMENT:Attachment" p_property_value="" p_channel=SMTP desc=a real attachment object

  /** Message attachment file name attribute name. */
  public static final String SMTP_CONTENT_FILENAME =
    "SMTP_CONTENT_FILENAME:String"; // 08 exp p_property_name="SMTP_CONTENT_FILENAME:String" p_property_value="document.pdf" p_channel=SMTP desc=optional file name

  /** Message content type attribute name. */
  public static final String SMTP_CONTENT_TYPE =
    "SMTP_CONTENT_TYPE:String"; // 09 exp p_property_name="SMTP_CONTENT_TYPE:String" p_property_value="application/pdf" p_channel=SMTP desc=[optional] attachment content type.

  /** SMTP server attribute name. */
  public static final String SMTP_HOST = "HOST:String"; // 10 exp p_property_name="HOST:String" p_property_value="localhost" p_channel=SMTP

  /** SMTP server port # attribute name. Typical value is 25  */
  public static final String SMTP_PORT = "PORT:Integer"; // 11 exp p_property_name="PORT:Integer" p_property_value="25" p_channel=SMTP

  /** SMTP Server (password protected) user name attribute name. */
  public static final String SMTP_USERNAME =
    "USERNAME:String"; // 12 exp p_property_name="USERNAME:String" p_property_value="username" p_channel=SMTP desc=SMTP User name

  /** SMTP Server (password protected) password attribute name. */
  public static final String SMTP_PASSWORD =
    "PASSWORD:String"; // 13 exp p_property_name="PASSWORD:String" p_property_value="password" p_channel=SMTP desc=SMTP Password

  /** Order of attachment.  */
  public static final String SMTP_ATTACHMENT_FIRST =
    "SMTP_ATTACHMENT_FIRST:Boolean"; // 14 exp p_property_name="SMTP_ATTACHMENT_FIRST:Boolean" p_property_value="true/false" p_channel=SMTP desc=an order of XML and Attachment. If this flag is true, attachment is created on top of the XML

  /** SMTP message body attribute name. */
  public static final String SMTP_MESSAGE_BODY =
    "SMTP_MESSAGE_BODY:Attachment"; // 15 exp p_property_name="SMTP_MESSAGE_BODY:Attachment" p_property_value="" p_channel=SMTP desc=A real Attachment object

  /** SMTP message character set encording type. */
  public static final String SMTP_CHARACTER_ENCODING =
    "SMTP_CHARACTER_ENCODING:String"; // 16 exp p_property_name="SMTP_CHARACTER_ENCODING:String" p_property_value="iso-2022-jp" p_channel=SMTP desc=The character encoding name to be used in MIME encoding
}
