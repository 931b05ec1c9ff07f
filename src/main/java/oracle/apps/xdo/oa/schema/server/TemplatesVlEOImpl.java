package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.Key;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity row of XDO_TEMPLATES_VL: one template with its name and description in the session's
 * language. Its attributes are those of the TemplatesVlEO definition; no Java code reads them
 * through this class.
 */
public class TemplatesVlEOImpl extends OAEntityImpl
{
  public static final String RCS_ID="$Header: TemplatesVlEOImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.oa.schema.server");

  /**
   * This is the default constructor (do not remove).
   */
  public TemplatesVlEOImpl()
  {
  }

  /**
   * @return the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    if (mDefinitionObject == null)
    {
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.TemplatesVlEO");
    }
    return mDefinitionObject;
  }

  /**
   * Creates a primary key from the template id.
   */
  public static Key createPrimaryKey(oracle.jbo.domain.Number templateId)
  {
    return new Key(new Object[] {templateId});
  }

  private static OAEntityDefImpl mDefinitionObject;
}
