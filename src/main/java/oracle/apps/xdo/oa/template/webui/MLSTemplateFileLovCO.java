package oracle.apps.xdo.oa.template.webui;

import java.io.Serializable;
import java.util.Dictionary;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;

/**
 * Works like the default file LOV but runs the MLS query. The template code still comes from the
 * session key "DefaultTemplateCode".
 */
public class MLSTemplateFileLovCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: DefaultTemplateFileLovCO.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.webui");

  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);

    // get intersted items from pageContext
    Dictionary lovDic = pageContext.getLovCriteriaItems();
    String appShortName= null;
    String templateCode = null;


    templateCode=
       (String)pageContext.getSessionValue("DefaultTemplateCode");
    // Read from this LOV's criteria. If the item is absent, null is passed on.
    appShortName = (String)lovDic.get("ApplicationShortName");
                              // from this LOV criteria

    OAApplicationModule am = pageContext.getApplicationModule(webBean);
    // Argument order is application short name, then template code. Either may be null.
    am.invokeMethod("initMLSTemplateQuery",
                     new Serializable[] {appShortName, templateCode});

  } 
  
  /** Procedure used to handle form submissions for the region.
   * @param pageContext The current OA page context
   * @param webBean The web bean corresponding to the region
   */   
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);

    
  } 
  
  


}
