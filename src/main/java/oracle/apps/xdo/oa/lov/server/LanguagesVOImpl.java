/*
 * View object with no code of its own past the header record; both list-of-values modules return
 * it under the instance name LanguagesVO1.
 */
package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class LanguagesVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: LanguagesVOImpl.java 115.5 2003/08/28 19:13:30 xdodev1 noship $";
  /**
   * Computed once at class load by passing RCS_ID to VersionInfo.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**
   * This is the default constructor (do not remove)
   */
  public LanguagesVOImpl()
  {
  }



}
