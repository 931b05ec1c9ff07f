package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Controls behavior of underlying database objects.

 */
public class TemplateFilesAllByIdVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: TemplateFilesByTemplateVOImpl.java 115.0 2003/09/26 21:36:16 devuser noship $";
  /**
   * Evaluated once at class initialization, registering RCS_ID under this package name when the
   * class loads.
   */
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesAllByIdVOImpl()
  {
  }
}
