package oracle.apps.xdo.oa.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * DocumentViewerAMImpl looks up instance TemplateLocaleVO1 of this view object class by name.
 */
public class TemplateLocaleVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID=
    "$Header: TemplateLocaleVOImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.common.server");

  /**
   * Empty constructor; all query and row handling is inherited from OAViewObjectImpl.
   */
  public TemplateLocaleVOImpl()
  {
  }
}
