package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * TemplateNameVAMImpl looks up instance TemplatesTLEntityVO1 of this view object class by name.
 */
public class TemplatesTLEntityVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID=
    "$Header: TemplatesTLEntityVOImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**
   * Empty constructor; all query and row handling is inherited from OAViewObjectImpl.
   */
  public TemplatesTLEntityVOImpl()
  {
  }
}
