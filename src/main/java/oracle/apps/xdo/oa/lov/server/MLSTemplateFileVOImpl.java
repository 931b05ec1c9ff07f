package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class MLSTemplateFileVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: TransUnitHelper.java 115.0 2005/01/01 18:42:16 xdodev2 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**
   * Binds the application and template code and runs the query.
   */
  public void initQuery(String xdoApp, String tmplCode)
  {
    // Resets all bindings before setting them; the application goes to index 0 and the template
    // code to index 1.
    setWhereClauseParams(null);
    setWhereClauseParam(0, xdoApp);
    setWhereClauseParam(1, tmplCode);
    executeQuery();
  }

  /**
   * This is the default constructor (do not remove)
   */
  public MLSTemplateFileVOImpl()
  {
  }



}
