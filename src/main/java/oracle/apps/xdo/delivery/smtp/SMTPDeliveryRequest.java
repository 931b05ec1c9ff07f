package oracle.apps.xdo.delivery.smtp;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryException;

/**
 * SMTPDeliveryRequest contains properties necessary to
 * send a report over SMTP.
 */
public class SMTPDeliveryRequest extends AbstractDeliveryRequest implements
                                                                SMTPPropertyDefinitions {

    private static final String[] MANDATORY_PROPS =
    { "SMTP_TO_RECIPIENTS:String", "SMTP_FROM:String", "SMTP_SUBJECT:String",
      "SMTP_CONTENT_FILENAME:String", "SMTP_CONTENT_TYPE:String", "HOST:String" };

    private static final String[] OPTIONAL_PROPS =
    { "SMTP_CC_RECIPIENTS:String", "SMTP_BCC_RECIPIENTS:String", "SMTP_REPLY_TO:String",
      "SMTP_ATTACHMENT:Attachment", "PORT:Integer", "USERNAME:String", "PASSWORD:String",
      "SMTP_ATTACHMENT_FIRST:Boolean" };

    /**
     * The default constructor.
     */
    public SMTPDeliveryRequest() {
        super();
        this.addProperty("SMTP_ATTACHMENT_FIRST:Boolean", new Boolean(false));
        this.addProperty("PORT:Integer","25");
        this.addProperty("SMTP_CHARACTER_ENCODING:String","UTF-8");
    }

    /**
     * Sets up a text body and sets the required attributes.
     *
     * @param text the text content.
     * @param encode the charset or encode. e.g UTF-8.
     * @exception DeliveryException thrown when an unsupported encode is specified.
     */
    public void setTextContent(String text,
			String encode) 
		throws DeliveryException {
        try {
            setDocument(new ByteArrayInputStream(text.getBytes(encode)));
        } catch (UnsupportedEncodingException uee) {
            throw new DeliveryException(uee);
        }

        addProperty("SMTP_CONTENT_TYPE:String", "text/plain;charset=" + encode);
        addProperty("SMTP_CONTENT_FILENAME:String", "a.txt");
    }
    
    
    public String[] getMandatoryProperties() {
        return MANDATORY_PROPS;
    }

    public String[] getOptionalProperties() {
        return OPTIONAL_PROPS;
    }

    public static final String RCS_ID = "$Header: SMTPDeliveryRequest.java 115.0 2003/08/26 00:00:00 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.smtp");
}
