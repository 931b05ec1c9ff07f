/*
 * Base record for a delivery request: credentials, a proxy and a server alias, shared by the
 * Email, Fax, Print and Webdav subclasses, which add their own channel settings. All four fields
 * start as null and the setters store values without checks.
 */
package oracle.apps.xdo.batch.object;

import oracle.apps.fnd.common.VersionInfo;

public class Delivery
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");

  private String mUsername;
  private String mPassword;
  private String mProxy;
  private String mServerAlias;

  public Delivery()
  {
  }

  public String getPassword()
  {
    return mPassword;
  }

  public void setPassword( String password )
  {
    mPassword = password;
  }

  public String getProxy()
  {
    return mProxy;
  }

  public void setProxy( String proxy )
  {
    mProxy = proxy;
  }

  public String getUsername()
  {
    return mUsername;
  }

  public void setUsername( String username )
  {
    mUsername = username;
  }

  public void setServerAlias( String alias )
  {
    mServerAlias = alias;
  }

  public String getServerAlias( )
  {
    return mServerAlias;
  }

}
