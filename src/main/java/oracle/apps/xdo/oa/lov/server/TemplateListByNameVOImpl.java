/*
 * View object with only a default constructor and header record; TemplateManagerLovAMImpl fetches
 * it by the instance name TemplateListByNameVO1 and casts it to this class.
 */
package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateListByNameVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: TemplateListByNameVOImpl.java 115.5 2003/08/28 19:12:18 xdodev1 noship $";
  /**
   * Set once, when the class loads, from recording RCS_ID with VersionInfo.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**
   * This is the default constructor (do not remove)
   */
  public TemplateListByNameVOImpl()
  {
  }

}
