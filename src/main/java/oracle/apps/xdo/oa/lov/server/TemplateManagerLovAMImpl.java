package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.xdo.oa.datasource.server.DsDefinitionsVOImpl;
import oracle.apps.xdo.oa.datasource.server.DsElementsVOImpl;

/**
 * Application module holding the list-of-values view objects for template management; each getter
 * looks its instance up by name.
 */
public class TemplateManagerLovAMImpl extends OAApplicationModuleImpl
{
  public static final String RCS_ID="$Header: TemplateManagerLovAMImpl.java 115.5 2003/08/28 19:13:56 xdodev1 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateManagerLovAMImpl ()
  {
  }

  /**
   * Container's getter for ApplicationsVO1
   */
  public oracle.apps.xdo.oa.lov.server.ApplicationsVOImpl getApplicationsVO1()
  {
    // The name must match the instance declared for this module, and the cast requires an
    // ApplicationsVOImpl there.
    return (oracle.apps.xdo.oa.lov.server.ApplicationsVOImpl)findViewObject("ApplicationsVO1");
  }

  public static void main(String[] args) {
   // Entry point for the framework tester, using the TemplateManagerLovAMLocal configuration.
   launchTester("oracle.apps.xdo.oa.lov.server", "TemplateManagerLovAMLocal");
  }

  /**Container's getter for LanguagesVO1
   */
  public LanguagesVOImpl getLanguagesVO1()
  {
    return (LanguagesVOImpl) findViewObject("LanguagesVO1");
  }

  /**Container's getter for LangForTempUploadVO1
   */
  public LangForTempUploadVOImpl getLangForTempUploadVO1()
  {
    return (LangForTempUploadVOImpl) findViewObject("LangForTempUploadVO1");
  }

  /**
   * Loads the languages available for the given ISO code.
   */
  public void loadLanguageList(String isoCode)
  {
	  // Clears the cache, rebinds and runs the query at once; the LangForTempUploadVO1 instance
	  // must be present in this module.
	  getLangForTempUploadVO1().initQuery(isoCode);
  }

  /**Container's getter for DsDefinitionsVO1
   */
  public DsDefinitionsVOImpl getDsDefinitionsVO1()
  {
    return (DsDefinitionsVOImpl) findViewObject("DsDefinitionsVO1");
  }

  /**Container's getter for DsDefinitionsLovVO1
   */
  public DsDefinitionsLovVOImpl getDsDefinitionsLovVO1()
  {
    return (DsDefinitionsLovVOImpl) findViewObject("DsDefinitionsLovVO1");
  }

  /**Container's getter for TerritoriesVO1
   */
  public TerritoriesVOImpl getTerritoriesVO1()
  {
    return (TerritoriesVOImpl) findViewObject("TerritoriesVO1");
  }

  /**Container's getter for ISOLanguagesVO1
   */
  public ISOLanguagesVOImpl getISOLanguagesVO1()
  {
    return (ISOLanguagesVOImpl) findViewObject("ISOLanguagesVO1");
  }

  /**Container's getter for DsElementsVO1
   */
  public DsElementsVOImpl getDsElementsVO1()
  {
    return (DsElementsVOImpl) findViewObject("DsElementsVO1");
  }

  /**Container's getter for DefaultTemplateFileVO1
   */
  public DefaultTemplateFileVOImpl getDefaultTemplateFileVO1()
  {
    return (DefaultTemplateFileVOImpl) findViewObject("DefaultTemplateFileVO1");
  }

  /**Container's getter for TemplateListByNameVO1
   */
  public TemplateListByNameVOImpl getTemplateListByNameVO1()
  {
    return (TemplateListByNameVOImpl) findViewObject("TemplateListByNameVO1");
  }


  /**
   * Delegates binding and execution to the view object; xdoApp is bound first and tmplCode second,
   * so argument order matters.
   */
  public void initDefaultTemplateQuery(String xdoApp, String tmplCode)
  {
	  getDefaultTemplateFileVO1().initQuery(xdoApp, tmplCode);
  }

public void initMLSTemplateQuery(String xdoApp,String tmplCode)
{
	// Same binding order as the default template query: application first, template code second.
	getMLSTemplateFileVO1().initQuery(xdoApp,tmplCode);
}


  /**Container's getter for MLSTemplateFileVO1
   */
  public MLSTemplateFileVOImpl getMLSTemplateFileVO1()
  {
    return (MLSTemplateFileVOImpl) findViewObject("MLSTemplateFileVO1");
  }



}
