package oracle.apps.xdo.oa.common.server;

import com.sun.java.util.collections.HashMap;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.jbo.server.ApplicationModuleImpl;

/*
 * Defines all operations in the DocumentViewerAM Application Module.
 */
public class DocumentViewerAMImpl extends OAApplicationModuleImpl
{
  public static final String RCS_ID = "$Header$";
  /**
   * Evaluated once at class load, recording this class's version header.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header$", "%packagename%");
 
/**
 * This is the default constructor (do not remove)
 */
  public DocumentViewerAMImpl()
  {
  }

  /**
   * Container's getter for CPRequestListingVO1
   */
  public CPRequestListingVOImpl getCPRequestListingVO1()
  {
      // The string must match a view object instance name in this module's data model. The cast
      // ties that instance to CPRequestListingVOImpl.
      return (CPRequestListingVOImpl)findViewObject("CPRequestListingVO1");
  }

	/*Method implemented for setting the bind parameters viz Request_id and Language_code
	*in CPTemplateListingVOImpl ViewObj
	*
	* @param typeParam Bind Parameter Request_id value 
	*/
	public void initTemplateListingVO(String typeParam,String typeParam2) 
	{
	    CPTemplateListingVOImpl templ = getCPTemplateListingVO1();  
	    // Discards rows cached from an earlier call, so only rows for the new bind values are
	    // shown.
	    templ.clearCache();
	    templ.setPreparedForExecution(false);
           templ.setPreparedForExecution(true);
    
	    // Binds are positional and must follow the placeholder order in the query: index 0 is the
	    // request ID, index 1 is the language code.
	    templ.setWhereClauseParam(0, typeParam);
	    templ.setWhereClauseParam(1, typeParam2);
            templ.executeQuery();

	}


	public void initTemplateLocaleVO(String param1, String param2){
		TemplateLocaleVOImpl templ = getTemplateLocaleVO1();
		templ.clearCache();
		// Positional binds: param1 fills the first placeholder and param2 the second.
		templ.setWhereClauseParam(0, param1);
		templ.setWhereClauseParam(1, param2);
		templ.executeQuery();
	}


  /**
   * Container's getter for CPTemplateListingVO1
   */
  public CPTemplateListingVOImpl getCPTemplateListingVO1()
  {
    return (CPTemplateListingVOImpl)findViewObject("CPTemplateListingVO1");
  }

    /**
     * Container's getter for TemplateLocaleVO1.
     */
    public TemplateLocaleVOImpl getTemplateLocaleVO1() {
        return (TemplateLocaleVOImpl)findViewObject("TemplateLocaleVO1");
    }

  /**
   * Container's getter for CPInputFileVO1
   */
  public CPInputFileVOImpl getCPInputFileVO1()
  {
    return (CPInputFileVOImpl)findViewObject("CPInputFileVO1");
  }

    
    /* getInputFileDetails(String requestID) Get the input File data from the request ID 
     * @param requestID parameter passed from the calling method
     */
    public HashMap getInputFileDetails(String requestID){

      CPInputFileVOImpl inputFileVoImpl = this.getCPInputFileVO1();
      String fileName = "";
      String nodeName = "";
      HashMap hMapOut = new HashMap();
      // Clears rows fetched for a previous request before rebinding.
      inputFileVoImpl.clearCache();
      inputFileVoImpl.setWhereClauseParam(0,requestID);
      inputFileVoImpl.executeQuery();
      // Only the first row is read. If the request has no input-file row, the method returns an
      // empty map.
      CPInputFileVORowImpl inputFileRow = (CPInputFileVORowImpl)inputFileVoImpl.first();
      if (inputFileRow == null)
        return hMapOut;
      nodeName = inputFileRow.getOutfileNodeName();
      fileName = inputFileRow.getOutfileName();
    
      // Callers read the results by the keys "Node" and "FileName".
      hMapOut.put("Node",nodeName);
	  hMapOut.put("FileName",fileName);
      return hMapOut;
    }

   /**
     * getDataSourceCode(String requestID)
     * Get the DataSource Name for corresponding requestID .
     * @param requestID Request_id parameter passed from the calling method
     */
    
  public HashMap getDataSourceCode(String requestID){
    CPDataSourceInfoVOImpl datasourceViewObj;
    CPDataSourceInfoVORowImpl datasourceRow;
    String DataSource_code = "";
    String DSAppsShortName = "";
    HashMap hMapOut = new HashMap();

      datasourceViewObj = this.getCPDataSourceInfoVO1();
      datasourceViewObj.setPreparedForExecution(false);
      datasourceViewObj.setPreparedForExecution(true);
      datasourceViewObj.clearCache();
      datasourceViewObj.setWhereClauseParam(0, requestID);
      
      datasourceViewObj.executeQuery();
      // If the request has no data source row, the method returns an empty map. Callers must check
      // whether a key is present rather than expect empty strings.
      if(datasourceViewObj.hasNext()){							
					datasourceRow = (CPDataSourceInfoVORowImpl)datasourceViewObj.first();
					DataSource_code = datasourceRow.getDataSourceCode();							
                    hMapOut.put("DataSourceCode",DataSource_code);
					DSAppsShortName = datasourceRow.getApplicationShortName();
                    hMapOut.put("DSAppsShortName",DSAppsShortName);
      }
    return hMapOut;
  }

  /**
   * Container's getter for CPDataSourceInfoVO1
   */
  public CPDataSourceInfoVOImpl getCPDataSourceInfoVO1()
  {
    return (CPDataSourceInfoVOImpl)findViewObject("CPDataSourceInfoVO1");
  }
    /**getTemplateInfo(String templateType, String templateCode, String LanguageCode)
     * Get the Apps ShortName,TemplateName and Template Type for the given template.
     * @param templateType parameter passed from the calling method
     * @param templateCode parameter passed from the calling method
     * @param LanguageCode parameter passed from the calling method
     */
    public HashMap getTemplateInfo(String templateType, String templateCode, String LanguageCode){
     TemplateAppsShortNameVOImpl templateAppsShortNameVOInst;
      String AppsShortName = ""; 
			String TemplateName = "";
			String TemplateType = "";
      HashMap hMapOut = new HashMap();
      templateAppsShortNameVOInst = this.getTemplateAppsShortNameVO1();
      templateAppsShortNameVOInst.setPreparedForExecution(false);
      templateAppsShortNameVOInst.setPreparedForExecution(true);
      templateAppsShortNameVOInst.clearCache();
      // Three positional binds in order: template type, template code, language code.
      templateAppsShortNameVOInst.setWhereClauseParam(0, templateType);
      templateAppsShortNameVOInst.setWhereClauseParam(1, templateCode);
      templateAppsShortNameVOInst.setWhereClauseParam(2, LanguageCode);
			
      templateAppsShortNameVOInst.executeQuery();
      // Only the first matching row is used. With no match the returned map has no keys.
      if(templateAppsShortNameVOInst.hasNext()){							
        TemplateAppsShortNameVORowImpl templateAppsShortNameRow = (TemplateAppsShortNameVORowImpl)templateAppsShortNameVOInst.first();
        AppsShortName = templateAppsShortNameRow.getApplicationShortName();
 				hMapOut.put("AppsShortName",AppsShortName);
        TemplateName = templateAppsShortNameRow.getTemplatename();
        hMapOut.put("TemplateName",TemplateName);
	      TemplateType = templateAppsShortNameRow.getTemplatetype();
        hMapOut.put("TemplateType",TemplateType);
		
      }
      return hMapOut;
      
    }

  /**
     * Container's getter for TemplateAppsShortNameVO1
     */
    public TemplateAppsShortNameVOImpl getTemplateAppsShortNameVO1()
    {
      return (TemplateAppsShortNameVOImpl)findViewObject("TemplateAppsShortNameVO1");
    }

	/*initDocumentOutputPoplistVO(String requestID) sets Bind parameters
	 * @param requestID passed from the calling method
	 */
	
	public void initDocumentOutputPoplistVO(String requestId) {
	  DocumentOutputPoplistVOImpl docOut = getDocumentOutputPoplistVO1();
      docOut.clearCache();
      docOut.setWhereClauseParam(0, requestId);
      docOut.executeQuery();
} 

  /**
   * Container's getter for DocumentOutputPoplistVO1
   */
  public DocumentOutputPoplistVOImpl getDocumentOutputPoplistVO1()
  {
    return (DocumentOutputPoplistVOImpl)findViewObject("DocumentOutputPoplistVO1");
  }

  /**
   * Returns the TEMPLATE_TYPE_CODE of a template, or null when there is no such template.
   * DocumentViewerCO calls it by name.
   * @param templateCode  template code
   * @param appShortName  application short name of the template
   */
  public String getTemplateType(String templateCode, String appShortName)
  {
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = getOADBTransaction().getJdbcConnection().prepareStatement(
             "SELECT TEMPLATE_TYPE_CODE FROM XDO_TEMPLATES_B " +
             "WHERE TEMPLATE_CODE = :1 AND APPLICATION_SHORT_NAME = :2");
      ps.setString(1, templateCode);
      ps.setString(2, appShortName);
      rs = ps.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
    catch (SQLException e)
    {
      throw OAException.wrapperException(e);
    }
    finally
    {
      try { if (rs != null) rs.close(); } catch (SQLException e) {}
      try { if (ps != null) ps.close(); } catch (SQLException e) {}
    }
  }

  /**
   * Returns the first template of CPTemplateListingVO1 (as bound by initTemplateListingVO) under
   * the keys TemplateCode, ApplShortName and TemplateType; the map is empty when the listing has
   * no row. DocumentViewerCO calls it by name.
   */
  public HashMap getFirstTemplateInfo()
  {
    HashMap hMapOut = new HashMap();
    CPTemplateListingVOImpl templ = getCPTemplateListingVO1();
    CPTemplateListingVORowImpl row = (CPTemplateListingVORowImpl)templ.first();
    if (row != null)
    {
      hMapOut.put("TemplateCode", row.getTemplatecode());
      hMapOut.put("ApplShortName", row.getApplicationShortName());
      hMapOut.put("TemplateType", getTemplateType(row.getTemplatecode(), row.getApplicationShortName()));
    }
    return hMapOut;
  }

  /**
   * Development entry point that opens the business-components tester with the named
   * configuration. It is not used when the module is deployed.
   */
  public static void main(String[] args)
  {
    ApplicationModuleImpl.launchTester("oracle.apps.xdo.oa.common.server",
                                       "RequestViewerAMLocal");
  }

}
