package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Controls behavior of underlying database objects.

 */
public class TemplateFilesByCodeVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: TemplateFilesByCodeVOImpl.java 115.8 2003/09/26 22:11:20 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesByCodeVOImpl()
  {
  }  /**
   * executes the VO query with variable values
   */
  public void initQuery(String lobType, String lobCode, String language) {
    // Clearing every bind first keeps values from an earlier call out of this query. The three
    // binds are then set by position 0, 1 and 2, in the order their placeholders appear.
    setWhereClauseParams(null);
    setWhereClauseParam(0, lobType);
    setWhereClauseParam(1, lobCode);
    setWhereClauseParam(2, language);
    // Runs the query at once, so the rows reflect these arguments on return.
    executeQuery();
  }
}
