/*
 * View object with no behaviour of its own beyond OAViewObjectImpl and its header record;
 * TemplateManagerLovAMImpl returns it under the instance name ISOLanguagesVO1.
 */
package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class ISOLanguagesVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: ISOLanguagesVOImpl.java 115.0 2003/08/26 00:00:00 xdodev1 noship $";
  /**
   * Registers RCS_ID with VersionInfo once, at class load.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**
   * This is the default constructor (do not remove)
   */
  public ISOLanguagesVOImpl()
  {
  }



}
