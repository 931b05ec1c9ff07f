package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Controls behavior of underlying database objects.

 */
public class TemplateFieldsVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: TemplateFieldsVOImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
  /**
   * Evaluated once when the class is initialized, so RCS_ID is registered under this package name
   * as soon as the class loads.
   */
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFieldsVOImpl()
  {
  }

}
