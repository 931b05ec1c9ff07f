/*
 * WebDAV delivery settings: the inherited credentials plus a target folder, which starts null and
 * is stored as given.
 */
package oracle.apps.xdo.batch.object;

import oracle.apps.fnd.common.VersionInfo;

public class Webdav extends Delivery
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");
    
  private String mFolder;

  public Webdav()
  {
  }

  public String getFolder()
  {
    return mFolder;
  }

  public void setFolder( String folder )
  {
    mFolder = folder;
  }

}
