package oracle.apps.xdo.oa.datasource.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * DsDefinitionsAMImpl looks up instances DsDefinitionsVO1 and DsDefinitionsVO2 of this view object
 * class by name.
 */
public class DsDefinitionsVOImpl extends OAViewObjectImpl
{
  /**
   * $Header line for CVS
   */
  public static final String RCS_ID=
    "$Header: DsDefinitionsVOImpl.java 115.0 2003/08/26 00:00:00 user2 noship $";
  /**
   * Class ID will be recorded with $Header line when the frame work load this class
   */
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.datasource.server");
  
/**This is the default constructor.*/
  public DsDefinitionsVOImpl()
  {
  }
}
