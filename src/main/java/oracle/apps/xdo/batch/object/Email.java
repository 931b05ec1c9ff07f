/*
 * Adds mail server settings (server, port, sender and reply-to address) to the shared delivery
 * credentials, and Message builds on it with recipients, body and attachments. Every field starts
 * as null and is stored as given.
 */
package oracle.apps.xdo.batch.object;

import oracle.apps.fnd.common.VersionInfo;

public class Email extends Delivery
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");
    
  private String mServer;
  /**
   * The port is kept as text and never parsed here, so a non-numeric value is stored unchanged.
   */
  private String mPort;
  private String mFrom;
  private String mReplyTo;

  public Email()
  {
  }

  public String getServer()
  {
    return mServer;
  }

  public void setServer( String server )
  {
    mServer = server;
  }

  public String getPort()
  {
    return mPort;
  }

  public void setPort( String port )
  {
    mPort = port;
  }

  public String getFrom()
  {
    return mFrom;
  }

  public void setFrom( String from )
  {
    mFrom = from;
  }

  public String getReplyTo()
  {
    return mReplyTo;
  }

  public void setReplyTo( String replyTo )
  {
    mReplyTo = replyTo;
  }

}
