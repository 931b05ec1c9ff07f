package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class LangForTempUploadVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: LangForTempUploadVOImpl.java 115.5 2003/08/28 19:12:50 xdodev1 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**
   * Clears the cache, binds the ISO code and runs the query.
   */
  public void initQuery(String isoCode)
  {
	 // Drops rows cached from the previous ISO code before rebinding, so only the new code's
	 // languages are shown.
	 this.clearCache();
     setWhereClauseParams(null);
     // Single bind position; the query takes the ISO code at index 0.
     setWhereClauseParam(0, isoCode);
     executeQuery();

  }

  /**
   * This is the default constructor (do not remove)
   */
  public LangForTempUploadVOImpl()
  {
  }

}
