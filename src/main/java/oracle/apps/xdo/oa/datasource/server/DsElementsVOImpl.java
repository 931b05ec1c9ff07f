package oracle.apps.xdo.oa.datasource.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * TemplateManagerLovAMImpl looks up instance DsElementsVO1 of this view object class by name.
 */
public class DsElementsVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID=
    "$Header: DsElementsVOImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.datasource.server");

  /**
   * Empty constructor; all query and row handling is inherited from OAViewObjectImpl.
   */
  public DsElementsVOImpl()
  {
  }
}
