package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Controls behavior of underlying database objects.

 */
public class TemplateFilesByTemplateVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: TemplateFilesByTemplateVOImpl.java 115.0 2003/09/26 21:36:16 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesByTemplateVOImpl()
  {
  }  

  /**
   * executes the VO query with variable values
   */
  public void initQuery(int templateId) {
    // Clearing all binds first keeps a value from an earlier call out of this query.
    setWhereClauseParams(null);
    // The int is bound as its decimal text, so 42 becomes "42" and -7 becomes "-7".
    setWhereClauseParam(0, String.valueOf(templateId));
    executeQuery();
  }
}
