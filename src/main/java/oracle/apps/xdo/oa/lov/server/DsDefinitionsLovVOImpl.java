/*
 * View object for the data source definitions list, with only a default constructor and a header
 * record; TemplateManagerLovAMImpl hands it out as its DsDefinitionsLovVO1 instance.
 */
package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class DsDefinitionsLovVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: DsDefinitionsLovVOImpl.java 115.0 2003/08/26 00:00:00 xdodev1 noship $";
  /**
   * Set when the class loads, from VersionInfo recording RCS_ID under this package.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**
   * This is the default constructor (do not remove)
   */
  public DsDefinitionsLovVOImpl()
  {
  }





}
