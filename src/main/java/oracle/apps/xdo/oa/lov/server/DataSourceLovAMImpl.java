/*
 * Application module that exposes its view object instances by looking each one up by fixed name
 * with findViewObject and casting it to its class. A page or the tester reaches the list data only
 * through these getters. The main method starts the framework tester for this module.
 */
package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.xdo.oa.datasource.server.DsDefinitionsVOImpl;

public class DataSourceLovAMImpl extends OAApplicationModuleImpl
{
  public static final String RCS_ID="$Header: DataSourceLovAMImpl.java 115.5 2003/08/28 19:12:18 xdodev1 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**This is the default constructor (do not remove)
   */
  public DataSourceLovAMImpl ()
  {
  }

  /**
   * Container's getter for ApplicationsVO1
   */
  public oracle.apps.xdo.oa.lov.server.ApplicationsVOImpl getApplicationsVO1()
  {
    // The string must match the instance's name in the module, and the instance must be of this
    // class, or the cast throws ClassCastException.
    return (oracle.apps.xdo.oa.lov.server.ApplicationsVOImpl)findViewObject("ApplicationsVO1");
  }

  public static void main(String[] args) {
   // Runs the inherited launchTester with this package and the DataSourceLovAMLocal configuration,
   // so the module can be exercised on its own.
   launchTester("oracle.apps.xdo.oa.lov.server", "DataSourceLovAMLocal");
  }

  /**Container's getter for LanguagesVO1
   */
  public LanguagesVOImpl getLanguagesVO1()
  {
    return (LanguagesVOImpl) findViewObject("LanguagesVO1");
  }

  /**Container's getter for DsDefinitionsVO1
   */
  public DsDefinitionsVOImpl getDsDefinitionsVO1()
  {
    // This instance's class comes from the datasource package, not from this list-of-values
    // package.
    return (DsDefinitionsVOImpl) findViewObject("DsDefinitionsVO1");
  }

}
