/*
 * Holds a username and password pair as plain strings; both start as empty strings rather than
 * null, and the setters store whatever is passed, null included.
 */
package oracle.apps.xdo.batch.object;

import oracle.apps.fnd.common.VersionInfo;

public class Auth
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");
    
  private String mUN = "";
  private String mPW = "";

  public Auth()
  {
  }

  public void setUsername( String username )
  {
    mUN = username;
  }

  public String getUsername( )
  {
    return mUN;
  }

  public void setPassword( String password )
  {
    mPW = password;
  }

  public String getPassword( )
  {
    return mPW;
  }

}
