package oracle.apps.xdo.oa.template.webui;

import java.io.Serializable;
import java.util.Dictionary;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;

/**
 * LOV controller that narrows the default template file list to the template code kept in the
 * session and the application short name from the LOV criteria.
 */
public class DefaultTemplateFileLovCO extends OAControllerImpl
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
    // Read from the LOV criteria, not the session. If the criteria hold no such item, null is
    // passed on to the query.
    appShortName = (String)lovDic.get("ApplicationShortName");
                              // from this LOV criteria

    OAApplicationModule am = pageContext.getApplicationModule(webBean);
    // Argument order is application short name, then template code. Either may be null.
    am.invokeMethod("initDefaultTemplateQuery",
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
