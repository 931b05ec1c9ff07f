package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Controls behavior of underlying database objects.

 */
public class TemplateFilesByIdVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: TemplateFilesByIdVOImpl.java 115.9 2003/09/26 22:26:49 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesByIdVOImpl()
  {
  }  
  /**
   * executes the VO query with variable values
   */
  public void initQuery(String templateId, String language) {
    // Clearing all binds first keeps values from an earlier call out of this query. The template
    // id is bound as a String at position 0 and the language at position 1.
    setWhereClauseParams(null);
    setWhereClauseParam(0, templateId);
    setWhereClauseParam(1, language);
    // Runs the query at once, so the rows match these arguments on return.
    executeQuery();
  }
}
