/*
 * Shows and edits the files of one report template. On render it finds the template code and
 * application short name in the request or the transaction and queries the local file,
 * multilingual file and translation lists through the root application module. It makes a region
 * rendered only when its query found data, and points the preview icons at a JavaScript form
 * submit. On submit it checks which button or event is present, and the first match either
 * forwards to another page, updates translation status, deletes files or starts a preview. The two
 * phases and the pages they forward to share state through request parameters and transaction
 * values such as "TemplateCode", "ApplicationShortName" and "TemplateType".
 */
package oracle.apps.xdo.oa.template.webui;

import com.sun.java.util.collections.HashMap;

import java.io.Serializable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAUrl;
import oracle.apps.fnd.framework.webui.beans.OAImageBean;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAHeaderBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;
import oracle.cabo.ui.beans.ImageBean;
import oracle.cabo.ui.beans.table.TableBean;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;

public class TemplateFilesRnCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: TemplateFilesRnCO.java 115.6 2003/08/28 19:28:18 devuser noship $";
  /**
   * Registering the header string with VersionInfo runs once, when the class is initialized.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.webui");

  /** Procedure to handle tasks that occur during each HTTP request.
   * @param pContext The current OA page context
   * @param webBean The web bean corresponding to the region
   */
  public void processRequest(OAPageContext pContext, OAWebBean webBean)
  {
    super.processRequest(pContext, webBean);
  
    String pageMode=pContext.getParameter("pageMode");
    
    OAApplicationModule  rootAM = pContext.getRootApplicationModule();
    OADBTransaction txn = rootAM.getOADBTransaction();
    OAPageLayoutBean pageBean = pContext.getPageLayoutBean();
    String templateCode = pContext.getParameter("TemplateCode");
    String appShortName = pContext.getParameter("ApplicationShortName");
    

    // With no template code in the request, both values come from the transaction. This overwrites
    // any short name the request carried. Putting them back as parameters lets later getParameter
    // calls in this request see them.
    if(templateCode == null ) {
      //'getParameter' returns null, need to get from 'txn'
      templateCode = (String)txn.getValue("TemplateCode");
      appShortName = (String)txn.getValue("ApplicationShortName");
      pContext.putParameter("TemplateCode",templateCode);
      pContext.putParameter("ApplicationShortName",appShortName);
    }

    // Saving them in the transaction lets a later request recover them after a forward that
    // dropped them; processFormRequest falls back to these same values.
    txn.putValue("TemplateCode", templateCode);
    txn.putValue("ApplicationShortName", appShortName);
    
    if (templateCode != null) {

      // The four-argument query returns a Boolean telling whether rows were found. "N" selects the
      // non-multilingual files into TemplateFilesForViewVO1, which feeds LocalFilesRn.
      boolean exists = 
         ((Boolean)rootAM.invokeMethod("queryTemplateData",
	   new Serializable[] {templateCode, appShortName, "N", 
	     "TemplateFilesForViewVO1"})).booleanValue(); 
     // MLS is 'N'
      if (exists) {
        OAHeaderBean filesRn = 
          (OAHeaderBean)pageBean.findIndexedChildRecursive("LocalFilesRn");
        filesRn.setRendered(true);
      }
      
      // Only the exact string "Y" in the transaction enables the multilingual part. A null or any
      // other value skips the MLS files and translations.
      if ("Y".equals((String)txn.getValue("MlsTemplateExists"))) {
        // The returned Boolean is ignored here, so MLSFilesRn is rendered whenever the flag is
        // "Y", even if the query found no rows.
        rootAM.invokeMethod("queryTemplateData",
	  new Serializable[] {templateCode, appShortName, "Y", 
	    "TemplateFilesForViewVO2"});  // MLS is 'Y'
        
        OAHeaderBean mlsFilesRn = 
            (OAHeaderBean)pageBean.findIndexedChildRecursive("MLSFilesRn");
        mlsFilesRn.setRendered(true);

        // query translations data
        boolean translated = 
           ((Boolean)rootAM.invokeMethod("queryTemplateData",
	     new Serializable[] {templateCode, appShortName, 
	       "TemplateTranslationsVO1"})).booleanValue();
        // The three-argument query loads translations; the region and its table setup happen only
        // when it reports rows.
        if (translated) {
          OAHeaderBean translationRn = 
            (OAHeaderBean)pageBean.findIndexedChildRecursive("TranslationsRn");
          translationRn.setRendered(true);

          OATableBean table = (OATableBean)pageBean.findIndexedChildRecursive("TranslationsTable");
          table.setTableSelectionText(
            pContext.getMessage("XDO", "XDO_OA_TRANSLATION_SELECT", null));  
          table.prepareForRendering(pContext);

          // set column data format
          DataObjectList cols = ((TableBean)table).getColumnFormats();  
          // For each named column, its child index in the table selects the matching entry in the
          // column format list, so the two lists must stay in the same order. Each of the three
          // columns is switched to the icon button format.
          String s[] = new String[] {"TranslationStatus", "MLSEnabledIcon", 
                                           "MLSPreviewIcon"};
          DictionaryData data;
          int index;
          for (int i=0; i<s.length; i++) {
          index = pContext.findChildIndex(table, s[i]);
          data = (DictionaryData)cols.getItem(index);
          data.put("columnDataFormat", "iconButtonFormat");
          }
        }
      }
    }

    String tmplType = pContext.getParameter("TemplateType");
    // A blank template type counts as missing: a parameter of "  " falls back to the transaction's
    // "TemplateType".
    if (tmplType == null || tmplType.trim().length() == 0) {
      tmplType = (String)txn.getValue("TemplateType");
    }
    

    // Preview formats are set up only when a template type is known. The PreviewFormat choice then
    // shows no required icon.
    if (tmplType != null) {
      rootAM.invokeMethod("initPreviewFormat",new Serializable[] {tmplType});
      OAMessageChoiceBean choiceBean = 
      (OAMessageChoiceBean)webBean.findChildRecursive("PreviewFormat");
      choiceBean.setRequiredIcon("NO");
    }
    
    // for icon of preview ...
    if (pContext.getProfile("FND_VALIDATION_LEVEL") == null) {
      // destinations are set only when the validation level profile is unset
      String jsBase =
        "javascript:submitForm(0,0,{event:'PREVIEW',"+
          "PreviewAppName:'VIEW',"+
	  "PreviewAppShortName:'{#ApplicationShortName}',"+
          "PreviewLanguage:'{#Language}',"+
          "PreviewTerritory:'{#Territory}',"+
          "PreviewFileName:'{#FileName}',"+
          "PreviewDataSourceCode:'{#DataSourceCode}',"+
          "PreviewDsAppShortName:'{#DsAppShortName}',"+
          "PreviewTemplateType:'{#TemplateType}',"+
          "PreviewTemplateCode:'{#TemplateCode}'";
      // The base file icons submit MLSPreview 'N' and the MLS icon submits 'Y'. For the MLS icon,
      // for example, the destination ends in ",MLSPreview:'Y'})". The {#...} tokens stand for the
      // values of each table row.
      String mlsNo = ",MLSPreview:'N'";
      String mlsYes = ",MLSPreview:'Y'";
      String jsEnd = "})";
  
      // Each OAImageBean found is held through its ImageBean supertype, which is enough for
      // setDestination.
      ImageBean baseEnabled = 
          (OAImageBean)webBean.findChildRecursive("PreviewEnabled");
      ImageBean basePreviewEnabled = 
          (OAImageBean)webBean.findChildRecursive("MLSBasePreviewEnabled");
      ImageBean preview = 
          (OAImageBean)webBean.findChildRecursive("MLSPreviewEnabled");
      
      // set destination
      baseEnabled.setDestination(jsBase+mlsNo+jsEnd);
      // The base row in the MLS region previews like a local file, so it gets the same 'N'
      // destination as PreviewEnabled.
      basePreviewEnabled.setDestination(jsBase+mlsNo+jsEnd);
      preview.setDestination(jsBase+mlsYes+jsEnd);

    }


    
  } 
  
  /** Procedure to handle form submissions for form elements in
   * the region.
   * @param pContext The current OA page context
   * @param webBean The web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pContext, OAWebBean webBean)
  {
    super.processFormRequest(pContext, webBean);

    // Unlike processRequest, this uses the region's application module. The transaction read
    // through it holds the values saved during rendering.
    OAApplicationModule am = pContext.getApplicationModule(webBean);
    OADBTransaction txn = am.getOADBTransaction();
  
    String templateCode = pContext.getParameter("TemplateCode");
    // As with the template type, a null or blank parameter falls back to the transaction value for
    // both the code and the short name.
    if (templateCode == null || templateCode.trim().length() == 0) {
      templateCode = (String)txn.getValue("TemplateCode");
    }
    String appShortName = pContext.getParameter("ApplicationShortName");
    if (appShortName == null || appShortName.trim().length() == 0) {
      appShortName = (String)txn.getValue("ApplicationShortName");
    }
  

    // Add button
    if (pContext.getParameter("AddFileButton") != null) {

      String tmplType = pContext.getParameter("TemplateType");
      if (tmplType == null || tmplType.trim().length() == 0) {
        tmplType = (String)txn.getValue("TemplateType");
      }
      String tmplName = pContext.getParameter("TemplateName");
      if (tmplName == null || tmplName.trim().length() == 0) {
        tmplName = (String)txn.getValue("TemplateName");
      }
      // Language and LanguageCode are empty so the add page opens in ADD mode without a language.
      // The template code travels as a page parameter rather than in the map. Passing true retains
      // the application module.
      HashMap params=new HashMap();
      params.put("TemplateType", tmplType);
      params.put("TemplateName", tmplName);
      params.put("ApplicationShortName", appShortName);
      params.put("pageMode", "ADD");
      params.put("Language", "");
      params.put("LanguageCode", "");
      pContext.putParameter("TemplateCode", templateCode);
      pContext.forwardImmediately("XDO_TEMPLATE_ADD_FILE", (byte) 0, 
          "XDO_TEMPLATE_MANAGER",params,true,"Y");   
      // Every branch returns after acting, so only the first button found in this order is handled
      // on a submit.
      return;    
    }
    
    // Import XLIFF button
    if (pContext.getParameter("ImportXLIFF") != null) {

      String tmplType = pContext.getParameter("TemplateType");
      if (tmplType == null || tmplType.trim().length() == 0) {
        tmplType = (String)txn.getValue("TemplateType");
      }
      String tmplName = pContext.getParameter("TemplateName");
      if (tmplName == null || tmplName.trim().length() == 0) {
        tmplName = (String)txn.getValue("TemplateName");
      }
      HashMap params=new HashMap();
      params.put("TemplateType", tmplType);
      params.put("TemplateName", tmplName);
      params.put("TemplateCode", templateCode);
      params.put("ApplicationShortName", appShortName);
      
      pContext.forwardImmediately(
        "XDO_TEMPLATE_TRANSLATE", 
          (byte) 0, 
            "XDO_TEMPLATE_MANAGER", 
	      params,
		true,
		  "Y");   
      return;    
    }
    
    // for Translation
    if (pContext.getParameter("EnableTransButton") != null ||
              pContext.getParameter("DisableTransButton") != null) {
      
      // If both translation buttons came in, Enable wins because it is tested first.
      String newStatus = null;
      if (pContext.getParameter("EnableTransButton") != null) {
        newStatus = "ENABLE";
      } else {
        newStatus = "DISABLE";
      }

      am.invokeMethod("updateTransStatus", 
         new Serializable[] {appShortName, templateCode, newStatus});
     return;
    }
    
    // Language and territory come only from the transaction values MlsLanguage and MlsTerritory.
    // The map key here is "AppShortName", not "ApplicationShortName" as in the other forwards.
    if (pContext.getParameter("ExportXLIFF") != null) {

      String language = (String)txn.getValue("MlsLanguage");
      String territory = (String)txn.getValue("MlsTerritory");
      HashMap params=new HashMap();
      params.put("Language", language);
      params.put("AppShortName", appShortName);
      params.put("Territory", territory);
      params.put("TemplateCode", templateCode);
      params.put("exportXLIFF", "Y");
      
      pContext.forwardImmediately("XDO_TEMPLATE_GENERAL", 
        (byte) 0, 
            "XDO_TEMPLATE_MANAGER",params,true, "S");   
      return;    
    }


    // Delete button
    if (pContext.getParameter("DeleteButton") != null) {
      // The delete method gets no arguments and works on what its module already holds. The
      // confirmation message fills its TEMPLATE token with "Files" and is shown after the forward
      // back to this page.
      am.invokeMethod("deleteTemplateFiles", null);
      MessageToken[] tokens = { new MessageToken("TEMPLATE", "Files") };
      pContext.putDialogMessage(new OAException("XDO",
                                                    "XDO_OA_TEMPLATE_DE_CONFIRM",
                                                    tokens,
                                                (byte) 3,
                                                null));
      pContext.forwardImmediatelyToCurrentPage(null,true,"Y");    
      return;
    }
    
    
    
    // for preview
    if ("PREVIEW".equals(pContext.getParameter("event"))) {
            
      HashMap params=new HashMap();
      // The chosen preview format is read from the choice bean, not from a request parameter.
      String previewExt = 
        (String)((OAMessageChoiceBean)webBean.findChildRecursive("PreviewFormat")).getValue(pContext);  
        
    
      // set parameters for 'XDO_TEMPLATE_GENERAL'
      pContext.putParameter("Language", 
         getPreviewParameter(pContext, "PreviewLanguage"));
      // Each value comes from the Preview* fields sent by the icon's submitForm call and is
      // decoded by getPreviewParameter. The short name and template code come from the transaction
      // instead, as saved during rendering.
      pContext.putParameter("FileName", 
         getPreviewParameter(pContext, "PreviewFileName"));
      pContext.putParameter("DataSourceCode", 
         getPreviewParameter(pContext, "PreviewDataSourceCode"));
      pContext.putParameter("DSAppShortName", 
         getPreviewParameter(pContext, "PreviewDsAppShortName"));
      pContext.putParameter("TemplateType", 
         getPreviewParameter(pContext, "PreviewTemplateType"));
      pContext.putParameter("Territory", 
         getPreviewParameter(pContext, "PreviewTerritory"));
      pContext.putParameter("ApplicationShortName", 
         txn.getValue("ApplicationShortName"));
      pContext.putParameter("TemplateCode", txn.getValue("TemplateCode"));

      // parameters passed with the forward
      params.put("PreviewFormat", previewExt);
      // Only the preview flag and format go in the forward map; the other values were put on the
      // page context above.
      params.put("preview", "Y"); 

      pContext.forwardImmediately("XDO_TEMPLATE_GENERAL", 
        (byte) 0, 
        "XDO_TEMPLATE_MANAGER", params,true,"S");    
      return;
    }


  } 
  
  /**
   * Reads a request parameter and decodes it with OAUrl.decodeJS only when the
   * FND_VALIDATION_LEVEL profile is unset. processRequest builds the JavaScript preview
   * destinations under the same condition, so otherwise the raw value is returned.
   */
  private String getPreviewParameter(OAPageContext pageContext,
                  String name)
    throws OAException
  {
    String str = pageContext.getParameter(name);
    if (pageContext.getProfile("FND_VALIDATION_LEVEL") == null) {
      return OAUrl.decodeJS(pageContext, str);
    } else {
      return str;
    }
  }  

}
