package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.Key;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity row of XDO_LOBS: one stored file, keyed by lob type, application short name, lob
 * code, language and territory. Its attributes are those of the LobsEO definition; no Java code
 * reads them through this class.
 */
public class LobsEOImpl extends OAEntityImpl
{
  public static final String RCS_ID="$Header: LobsEOImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.oa.schema.server");

  /**
   * This is the default constructor (do not remove).
   */
  public LobsEOImpl()
  {
  }

  /**
   * @return the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    if (mDefinitionObject == null)
    {
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.LobsEO");
    }
    return mDefinitionObject;
  }

  /**
   * Creates a primary key from the lob type, application short name, lob code, language and
   * territory, in that order.
   */
  public static Key createPrimaryKey(String lobType, String applicationShortName, String lobCode,
                                     String language, String territory)
  {
    return new Key(new Object[] {lobType, applicationShortName, lobCode, language, territory});
  }

  private static OAEntityDefImpl mDefinitionObject;
}
