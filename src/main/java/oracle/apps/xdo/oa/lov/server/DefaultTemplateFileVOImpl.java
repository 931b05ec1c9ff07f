package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class DefaultTemplateFileVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: DefaultTemplateFileVOImpl.java 115.0 2003/08/26 00:00:00 xdodev1 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**
   * Binds the application and template code and runs the query.
   */
  public void initQuery(String xdoApp, String tmplCode)
  {
    // Clears earlier bindings so values from a previous call cannot linger; index 0 takes the
    // application, index 1 the template code.
    setWhereClauseParams(null);
    setWhereClauseParam(0, xdoApp);
    setWhereClauseParam(1, tmplCode);
    executeQuery();
  }

  /**
   * This is the default constructor (do not remove)
   */
  public DefaultTemplateFileVOImpl()
  {
  }



}
