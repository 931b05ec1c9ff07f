/*
 * Declares a view object that adds nothing to OAViewObjectImpl but its header record; both
 * list-of-values modules cast their ApplicationsVO1 instance to it.
 */
package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class ApplicationsVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: ApplicationsVOImpl.java 115.5 2003/08/28 19:11:50 xdodev1 noship $";
  /**
   * Evaluated once, when the class loads, by handing RCS_ID and the package name to VersionInfo.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**
   * This is the default constructor (do not remove)
   */
  public ApplicationsVOImpl()
  {
  }


}
