/*
 * A full mail message: recipients, subject, body, an attach flag, a list of attachments and an
 * image URI-to-directory mapping, on top of the server and sender settings of Email. Attachments
 * collect in a Properties created by the first addAttachment call. clone copies every inherited
 * field through the setters and its own fields directly, and the attachment list is shared rather
 * than duplicated.
 */
package oracle.apps.xdo.batch.object;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

public class Message extends Email
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");
    
  /**
   * To, Cc and Bcc are each held as one string, and nothing here splits or checks the addresses.
   */
  private String mTo;
  private String mCc;
  private String mBcc;
  /**
   * Set only through setAttachment; addAttachment leaves this flag unchanged.
   */
  private boolean mIsAttach = false;
  private String mMessageBody;
  private String mSubject;
  /**
   * Maps each file path to its document type; it is null until the first attachment is added, so
   * getAttachedDocs can return null.
   */
  private java.util.Properties mAttachmentList;
  
  private String m_html_image_base_uri;
  private String m_html_image_dir;

  public Message()
  {
  }

  public String getTo()
  {
    return mTo;
  }

  public void setTo( String to )
  {
    mTo = to;
  }

  public String getCc()
  {
    return mCc;
  }

  public void setCc( String cc )
  {
    mCc = cc;
  }

  public String getBcc()
  {
    return mBcc;
  }

  public void setBcc( String bcc )
  {
    mBcc = bcc;
  }

  public String getSubject()
  {
    return mSubject;
  }

  public void setSubject( String subject )
  {
    mSubject = subject;
  }

  public java.util.Properties getAttachedDocs()
  {
    return mAttachmentList;
  }

  public boolean getAttachment()
  {
    return mIsAttach;
  }

  public void setAttachment( boolean flag )
  {
    mIsAttach = flag;
  }

 /**
  * Add an attachment: the path of a real file and its document type (pdf, rtf, html, ...),
  * which gives its MIME type; the mail names it after the file. Nothing is added if either is null.
  */
  public void addAttachment( String realAttachName, String attachName )
  {
    if (realAttachName != null && attachName != null) {
      if (mAttachmentList == null)
        mAttachmentList = new java.util.Properties();
      
      // Keyed by the file path, so adding the same path twice keeps only the later type.
      mAttachmentList.put(realAttachName, attachName);
    }
  }

  public String getMessageBody()
  {
    return mMessageBody;
  }

  public void setMessageBody( String body )
  {
    mMessageBody = body;
  }

  public String getHTMLImageURI()
  {
    return m_html_image_base_uri;
  }

  public String getHTMLImageDir()
  {
    return m_html_image_dir;
  }

  public void setURIMapping(String uri, String dir)
  {
    // A null or empty argument leaves the current value, so each part can be set on its own; for
    // example, setURIMapping("", dir) changes only the directory.
    if (uri != null && !"".equals(uri)) {
      m_html_image_base_uri = uri;
    }
    if (dir != null && !"".equals(dir)) {
      m_html_image_dir = dir;
    }
  }
  
  public Object clone()
  {
    Message cloned = new Message();
    cloned.setPassword( this.getPassword() );
    cloned.setUsername( this.getUsername() );
    cloned.setProxy( this.getProxy() );
    cloned.setServerAlias( this.getServerAlias() );
    cloned.setServer( this.getServer() );
    cloned.setFrom( this.getFrom() );
    cloned.setPort( this.getPort() );
    cloned.setReplyTo( this.getReplyTo() );
    cloned.mTo          = this.mTo;
    cloned.mCc          = this.mCc;
    cloned.mBcc         = this.mBcc;
    cloned.mIsAttach    = this.mIsAttach;
    cloned.mMessageBody = this.mMessageBody;
    cloned.mSubject     = this.mSubject;
    // This is the same Properties object as the original's, so an attachment added to either one
    // after cloning shows up in both, unless the list was still null.
    cloned.mAttachmentList = this.mAttachmentList;
    
    cloned.m_html_image_base_uri = this.m_html_image_base_uri;
    cloned.m_html_image_dir      = this.m_html_image_dir;
                  
    return cloned;
  }
}
