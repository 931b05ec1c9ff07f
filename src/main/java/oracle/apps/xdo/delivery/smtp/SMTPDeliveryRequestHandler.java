/*
 * Sends a report by email through JavaMail, in a fixed order of calls: setRequest, then
 * openRequest to get a stream for the report, then writes to that stream, then submitRequest.
 * openRequest builds or reuses an Attachment, adds a body part fed by the returned stream, and
 * stores the Attachment in the request under SMTP_MESSAGE_BODY. submitRequest closes the stream,
 * builds a session and MimeMessage from the request's SMTP properties, encodes display names and
 * sends the message. The request, the open stream and the open flag are shared between calls, and
 * closeRequest resets the last two after every submit.
 */
package oracle.apps.xdo.delivery.smtp;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Address;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.StringUtil;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;
import oracle.apps.xdo.delivery.DeliveryUtil;

/**
 * SMTPDeliveryRequestHandler is a DeliveryRequestHandler implementation class for
 * Delivery SMTP Channel.
 *
 *
 * @see                oracle.apps.xdo.delivery.DeliveryRequest
 *
 */
public class SMTPDeliveryRequestHandler implements DeliveryRequestHandler, SMTPPropertyDefinitions {
  /** Header of  SMTPDeliveryRequestHandler.java
   *
   */
  public static final String RCS_ID =
    "$Header: SMTPDeliveryRequestHandler.java 115.0 2003/08/26 00:00:00 jdoe noship $";

  /**
   * Initialising this static field calls recordClassVersion once, when the class is loaded.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.smtp");

  /**
   * SMTP Request
   */
  AbstractDeliveryRequest mRequest;

  /**
   * OutputStream to write message to server.
   */
  OutputStream mOut;

  /**
   * Flag indicating whether the request is open or not.
   */
  boolean mIsOpen = false;

  /**
   * Adds recipients.
   */
  private static void addRecipients(MimeMessage msg,
                                    RecipientType type, Object to,
                                    String charset) throws DeliveryException,
                                                           AddressException,
                                                           UnsupportedEncodingException,
                                                           MessagingException {
      // Accepts a String[] or a String; any other type is rejected below with a DeliveryException.
      if (to.getClass().isArray()) {
        String[] recipients = (String[])to;  // Should be an Array of Address Strings.
        for (int i=0; i < recipients.length; i++) {
          msg.addRecipient(type,
                           new InternetAddress(encodeAddress(recipients[i],
                                                             charset, "B")));
        }
      } else if (to instanceof String) {
        String addr = (String) to;
        // A string with no comma is taken as a single address.
        if (addr.indexOf(',') == -1) {
          msg.addRecipient(type,
                           new InternetAddress(encodeAddress((String)to,
                                                             charset, "B")));
        } else {
          addr = StringUtil.trim(addr, ' ');

          // A trailing comma is dropped after trimming, so it does not produce an empty last
          // entry.
          if (addr.endsWith(",")) {
            addr = addr.substring(0, (addr.length() - 1));
          }

          // StringTokenizer skips empty tokens, so "a,,b" gives two entries, and countTokens
          // matches the number of tokens the loop reads.
          StringTokenizer st = new StringTokenizer(addr, ",");
          int cntStr = st.countTokens();
          int cnt = 0;
          String[] a = new String[cntStr];

          while (st.hasMoreTokens()) {
            a[cnt] = StringUtil.trim(st.nextToken(), ' ');
            ++cnt;
          }
          addRecipients(msg, type, a, charset);
        }
      } else {
        throw new DeliveryException("Email address should be either String or String[]");
      }
  }

  /**
   * Constructor.
   */
  public SMTPDeliveryRequestHandler() {
    super();
  }

  /**
   * Opens a Request.
   * @return OutputStream to write a report
   */
  public OutputStream openRequest() throws DeliveryException {
    // Runs before the try block, so mRequest must already have been set with setRequest.
    DeliveryUtil.log(this, "openRequest(): called", 1,
                     mRequest.getProperties());
    try {
      if (!(mRequest instanceof SMTPDeliveryRequest)) {
        // Failures thrown inside this try, including this one, are caught below, the stream is
        // closed and the error is wrapped in a new DeliveryException.
        throw new DeliveryException("Not an SMTPDeliveryRequest instance.");
      }
      if (mIsOpen) {
        throw new DeliveryException("Request is already opened.");
      }

      // Don't care if it is empty or not. Let it be processed.
      Attachment attachment = null;

      // A caller-supplied Attachment is reused; otherwise a new one is built from the request
      // properties.
      if (mRequest.getProperty(SMTP_ATTACHMENT) != null) {
        attachment = (Attachment)mRequest.getProperty(SMTP_ATTACHMENT);
      } else {
        attachment = new Attachment(mRequest.getProperties());
      }

      MimeBodyPart bodyPart = new MimeBodyPart();

      int index = 0;

      if ((mRequest.getProperty(SMTP_ATTACHMENT_FIRST) != null) &&
          (DeliveryUtil.booleanValue(mRequest.getProperty(SMTP_ATTACHMENT_FIRST)))) {
        // An index of -1 is passed instead of 0 when SMTP_ATTACHMENT_FIRST is true, which changes
        // where addAttachment places the report part.
        index = -1;
      }

      // The returned stream writes into bodyPart; the caller writes the report through it before
      // calling submitRequest.
      mOut =
        attachment.addAttachment((String)mRequest.getProperty(SMTP_CONTENT_FILENAME),
                                 (String)mRequest.getProperty(SMTP_CONTENT_TYPE),
                                 bodyPart, index);

      // submitRequest reads this value back and casts it to Multipart, so the Attachment must be a
      // Multipart.
      mRequest.addProperty(SMTP_MESSAGE_BODY, attachment);
      mRequest.setStatus(15);
      mIsOpen = true;

      DeliveryUtil.log(this, "openRequest(): exiting", 1,
                       mRequest.getProperties());
    } catch (Exception e) {
      closeRequest();
      throw new DeliveryException(e);
    }

    return mOut;
  }

  /**
   * Submits a Request.
   */
  public void submitRequest() throws DeliveryException {
    // Needs a successful openRequest first, because mOut is flushed and closed without a null
    // check.
    DeliveryUtil.log(this, "submitRequest(): called", 1,
                     mRequest.getProperties());

    Transport transport = null;

    try {
      // Flushing and closing the stream first ensures all report bytes are in the body part before
      // the message is built.
      mOut.flush();
      mOut.close();

      Properties props = new Properties();
      PasswordAuthenticator auth = null;

      props.put("mail.host", mRequest.getProperty(SMTP_HOST));
      props.put("mail.smtp.host", mRequest.getProperty(SMTP_HOST));

      // Authentication is used only when both a user name and a password are present; with either
      // missing, the plain connect further down is used.
      if ((mRequest.getProperty(SMTP_USERNAME) != null) &&
          (mRequest.getProperty(SMTP_PASSWORD) != null)) {

        // Make sure smtp authentication is enabled.
        props.put("mail.smtp.auth", "true");
        auth =
          new PasswordAuthenticator(mRequest.getStringProperty(SMTP_USERNAME),
                                    mRequest.getStringProperty(SMTP_PASSWORD));
        DeliveryUtil.log(this,
                         "submitRequest(): Use SMTP authentication with " +
                         mRequest.getStringProperty(SMTP_USERNAME) + "/*******",
                         1, mRequest.getProperties());
      }

      /* Set the port number of the SMTP server to connect to. */
      int port = 25;

      // Port 25 is the default. mail.smtp.port is set only when a port is given, but port is
      // always passed to the authenticated connect.
      if (mRequest.getProperty(SMTP_PORT) != null) {
        port = mRequest.getIntegerProperty(SMTP_PORT);
        props.put("mail.smtp.port", String.valueOf(port));
      }

      Session session = Session.getInstance(props, auth);
      MimeMessage msg = new MimeMessage(session);


      msg.setContent((Multipart)mRequest.getProperty(SMTP_MESSAGE_BODY));
      msg.setFrom(new InternetAddress(encodeAddress((String)mRequest.getProperty(
        SMTP_FROM),
                                                    mRequest.getStringProperty(
        SMTP_CHARACTER_ENCODING), "B")));

      // Add TO recipients
      if (mRequest.getProperty(SMTP_TO_RECIPIENTS) != null) {
        addRecipients(msg, RecipientType.TO,
                      mRequest.getProperty(SMTP_TO_RECIPIENTS),
                      mRequest.getStringProperty(SMTP_CHARACTER_ENCODING));
      }

      // Add CC recipients
      if (mRequest.getProperty(SMTP_CC_RECIPIENTS) != null) {
        addRecipients(msg, RecipientType.CC,
                      mRequest.getProperty(SMTP_CC_RECIPIENTS),
                      mRequest.getStringProperty(SMTP_CHARACTER_ENCODING));
      }

      // Add BCC recipients
      if (mRequest.getProperty(SMTP_BCC_RECIPIENTS) != null) {
        addRecipients(msg, RecipientType.BCC,
                      mRequest.getProperty(SMTP_BCC_RECIPIENTS),
                      mRequest.getStringProperty(SMTP_CHARACTER_ENCODING));
      }

      // Add a Reply-To recipients
      if (mRequest.getProperty(SMTP_REPLY_TO) != null) {
        InternetAddress[] replyTo = null;
        String[] repTo = null;

        // Unlike the recipient lists, a single reply-to string is not split on commas.
        if (mRequest.getProperty(SMTP_REPLY_TO).getClass().isArray()) {
          repTo = (String[])mRequest.getProperty(SMTP_REPLY_TO);
          replyTo = new InternetAddress[repTo.length];
        } else {
          repTo = new String[1];
          repTo[0] = mRequest.getStringProperty(SMTP_REPLY_TO);
          replyTo = new InternetAddress[1];
        }

        for (int i=0; i < repTo.length; ++i) {
          replyTo[i] =
              new InternetAddress(encodeAddress(repTo[i], mRequest.getStringProperty(SMTP_CHARACTER_ENCODING), "B"));
        }

        msg.setReplyTo(replyTo);
      }

      // The subject is encoded with the request's character encoding, the same one used for the
      // addresses.
      msg.setSubject(mRequest.getStringProperty(SMTP_SUBJECT),
                     mRequest.getStringProperty(SMTP_CHARACTER_ENCODING));

      transport = session.getTransport("smtp");

      /* Connect to the SMTP server using the transport object. */
      if ((mRequest.getProperty(SMTP_USERNAME) != null) &&
          (mRequest.getProperty(SMTP_PASSWORD) != null)) {
        // The authenticated path passes host, port and credentials explicitly; the plain connect
        // relies on the mail.smtp.host and mail.smtp.port session properties set above.
        transport.connect(mRequest.getStringProperty(SMTP_HOST), port,
                          mRequest.getStringProperty(SMTP_USERNAME),
                          mRequest.getStringProperty(SMTP_PASSWORD));
      } else {        transport.connect();  // Need to use default connetion.
      }
      // Transport.sendMessage does not update headers itself, so saveChanges must be called first;
      // getAllRecipients gathers the TO, CC and BCC addresses.
      msg.saveChanges();
      transport.sendMessage(msg, msg.getAllRecipients());
      transport.close();

      mRequest.setStatus(0);
      mRequest.setStatusMessage("Message has been successfully sent to all addresses.");
      mIsOpen = false;
      DeliveryUtil.log(this, "submitRequest(): exiting",
                       1, mRequest.getProperties());
    } catch (SendFailedException sfe) {
      StringBuffer sb = new StringBuffer();

      if (sfe.getInvalidAddresses() != null) {
        // If both invalid and unsent addresses are reported, status 12 set below overwrites 10.
        mRequest.setStatus(10);
        sb.append("Message has not been sent for following invalid addresses: ");

        Address[] as = sfe.getInvalidAddresses();

        for (int i=0; i < as.length; ++i) {
          sb.append(as[i].toString()).append(" ");
        }
      }

      if (sfe.getValidUnsentAddresses() != null) {
        mRequest.setStatus(12);
        sb.append("\nMessage has not been sent for following addresses " +
                  "by some reason: ");

        Address[] as = sfe.getValidUnsentAddresses();

        for (int i=0; i < as.length; ++i) {
          sb.append(as[i].toString()).append(" ");
        }
      }

      if (sfe.getValidSentAddresses() != null) {
        sb.append("\nMessage has been sent for following addresses: ");

        Address[] as = sfe.getValidSentAddresses();

        for (int i=0; i < as.length; ++i) {
          sb.append(as[i].toString()).append(" ");
        }
      }

      // When none of the three address lists is present, the failure is rethrown. Otherwise the
      // method returns normally and the details are recorded only in the status message.
      if (sb.length() == 0) {
        throw new DeliveryException(sfe);
      }

      DeliveryUtil.log(this, sb.toString(), 1,
                       mRequest.getProperties());
      mRequest.setStatusMessage(sb.toString());
    } catch (MessagingException e) {
      throw new DeliveryException(e);
    } catch (IOException e) {
      throw new DeliveryException(e);
    } finally {
      // Runs on success and on failure, so the stream is closed and the open flag is cleared after
      // every submit.
      closeRequest();

      try {
        // Errors while closing the transport are ignored, so they cannot hide the result or
        // exception from the send.
        if (transport != null) {
          transport.close();
        }
      } catch (Exception x) {
      } finally {
        transport = null;
      }
    }
  }

  /**
   * Sets a Request to the handler.
   */
  public void setRequest(DeliveryRequest request) {
    // Throws ClassCastException if the request is not an AbstractDeliveryRequest.
    mRequest = (AbstractDeliveryRequest)request;
  }

  /**
   * Gets the current Request from the handler.
   */
  public DeliveryRequest getRequest() {
    return mRequest;
  }

  /**
   * Does nothing for this channel.
   */
  public void updateRequestStatus() throws DeliveryException {
  }

  /**
   * Indicates whether Request is opened or not.
   */
  public boolean isRequestOpen() {
    return mIsOpen;
  }

  /**
   * Closes a Request. This method does not close any I/O streams
   * originally passed to this handler, but closes the stream which has
   * been obtained from this handler.
   */
  public void closeRequest() {
    // Errors from close are ignored, and nulling mOut makes a second call do nothing more; both
    // openRequest's error path and submitRequest call this method.
    mIsOpen = false;

    try {
      if (mOut != null) {
        mOut.close();
      }
    } catch (Exception x) {
    } finally {
      mOut = null;
    }
  }

  /**
   * MIME-encodes the display name in front of '<'; returns the address
   * unchanged if there is none or the charset is unsupported.
   */
  private static String encodeAddress(String s, String charset,
                                      String encoding) {
    try {
      int i = s.indexOf('<');

      if (i != -1) {
        // MimeUtility.encodeText returns text unchanged when it is all ASCII, so plain names pass
        // through as they are.
        return MimeUtility.encodeText(s.substring(0, i), charset, encoding) +
               s.substring(i);
      }

      return s;
    } catch (UnsupportedEncodingException e) {
      return s;
    }
  }
}
