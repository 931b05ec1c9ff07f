/*
 * Fax delivery settings: a server, a fax number, and the name and type of the document to send, on
 * top of the inherited credentials. clone builds a new Fax and copies fields into it through the
 * setters.
 */
package oracle.apps.xdo.batch.object;

import oracle.apps.fnd.common.VersionInfo;

public class Fax extends Delivery
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");
    
  private String mServer;
  private String mNumber;

  private String mDocumentName;
  private String mDocumentType;

  public Fax()
  {
  }

  public void setNumber( String number )
  {
    // A null number is ignored, so the number set before stays in place.
    if (number != null)
    {
      mNumber = number;
    }
  }

  public String getNumber()
  {
    return mNumber;
  }

  public String getServer()
  {
    return mServer;
  }

  public void setServer( String server )
  {
    mServer = server;
  }

  public void setDocument( String docName, String docType )
  {
    mDocumentName = docName;
    mDocumentType = docType;
  }

  public String getDocumentName()
  {
    return mDocumentName;
  }

  public String getDocumentType()
  {
    return mDocumentType;
  }

  public Object clone()
  {
    // The credentials, server and number are copied, but the document name and type are not, so
    // they stay null on the copy until setDocument is called.
    Fax cloned = new Fax();
    cloned.setPassword( this.getPassword() );
    cloned.setUsername( this.getUsername() );
    cloned.setProxy( this.getProxy() );
    cloned.setServerAlias( this.getServerAlias() );
    cloned.setServer( this.mServer );
    cloned.setNumber( this.mNumber );
    return cloned;
  }
}
