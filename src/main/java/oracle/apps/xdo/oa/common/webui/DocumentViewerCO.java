/*
 * Controls a document viewer region across two kinds of request. On first entry, processRequest
 * reads URL parameters prefixed with p_ to pick the data source (CP_REQUEST, BlobDomain,
 * XML_DATA_FILE or DOCUMENT). It hides the poplists whose values the URL already fixes and has the
 * application module fill the template, locale and output-type lists. In Render mode it gathers
 * the chosen values and stores them as transient session values. processFormRequest refreshes
 * dependent lists on partial-page events and forwards back in Render mode when Go is pressed. On
 * the export event it reads those session values and streams the XML through DocumentHelper, so
 * the session keys are the state both methods share.
 */
package oracle.apps.xdo.oa.common.webui;

import com.sun.java.util.collections.HashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.xdo.oa.common.DocumentHelper;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.jbo.domain.BlobDomain;

/**
 * Controller for the document viewer region.
 */
public class DocumentViewerCO extends OAControllerImpl {
    public static final String RCS_ID =
        "$Header$";

    /**
     * Evaluated once when the class is initialised, so registering RCS_ID with VersionInfo happens
     * as a side effect of loading this controller.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");


    /**
     * Layout and page setup logic for a region.
     * @param pageContext the current OA page context
     * @param webBean the web bean corresponding to the region
     */
    public void processRequest(OAPageContext pageContext, OAWebBean webBean) {
        // The framework's own region setup runs first, before any child beans are looked up or
        // hidden below.
        super.processRequest(pageContext, webBean);
        OAApplicationModule am = pageContext.getApplicationModule(webBean);
        am.getOADBTransaction();
        OADBTransactionImpl dbTransaction = (OADBTransactionImpl)am.getOADBTransaction();
        dbTransaction.getAppsContext();

        String _appShortName = pageContext.getApplicationShortName();

        String pRequestId = null;
        String pTemplateCode = null;
        // Starts as an empty string rather than null. In the DOCUMENT branch, which never assigns
        // it, the template-listing fallback near the end of entry mode therefore receives an empty
        // string.
        String pDataSourceCode = "";
        String pDSAppsShortName = null;
        String pTemplateAppsShortName = null;
        String pLocale = null;
        String inputXMLFile = null;
        String[] localeArray=null;
        String requestDataSource;
        String pOutputType = null;
        String templateType = null;

        final Random rgen = new Random();
        


        /* get hooks to necessary items on the page */
        OAMessageChoiceBean cpRequestIdBean =
            (oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean)webBean.findIndexedChildRecursive("RequestID");
        final OAMessageChoiceBean templateCodeBean =
              (oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean)webBean.findIndexedChildRecursive("TemplateCode");
        final OAMessageChoiceBean localeBean =
              (oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean)webBean.findIndexedChildRecursive("Locale");
        // Held as a BaseWebBean because the code below only shows or hides it.
        final BaseWebBean outputTypeBean = 

              (oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean)webBean.findIndexedChildRecursive("OutputType");      
        OAMessageChoiceBean exportTypebean =
                 (OAMessageChoiceBean)webBean.findIndexedChildRecursive("ExportType");
        String pDataSource = pageContext.getParameter("p_DataSource");

        // Pick up the region Height attribute, if specified in the URL
        String xdoRegionHeight = pageContext.getParameter("p_XDORegionHeight");
        if (xdoRegionHeight != null)
        {
            pageContext.putParameter("XDORegionHeight", xdoRegionHeight);
        }

        // The transaction copy is what the ExportPPR branch of processFormRequest reads back as
        // testval to choose between the blob source and the file source.
        pageContext.putParameter("DataSource", pDataSource);
        pageContext.putTransactionValue("DataSource", pDataSource);
         
         // Pick Up Render Button Click  
        if ("Render".equals(pageContext.getParameter("PageMode"))) {
            String dataSource = pageContext.getParameter("DataSource");
            //Requirement : RequestID should not be shown
            if (dataSource == null) {
                // With no data source, the request id comes from the RequestID poplist. With
                // CP_REQUEST it comes from CPRequestID, which Go copied out of the transient
                // session, and the poplist is hidden.
                pRequestId = pageContext.getParameter("RequestID");
            } else if ((dataSource.equalsIgnoreCase("CP_REQUEST"))) {
                //Pick Up Directly From Temporary Session
                pRequestId = pageContext.getParameter("CPRequestID");
                if (cpRequestIdBean != null) cpRequestIdBean.setRendered(false);
            }
            String appsShortName = pageContext.getParameter("DSAppsShortName");
            String dataSourceCode = pageContext.getParameter("DataSourceCode");

            pTemplateCode = pageContext.getParameter("TemplateCode");
           
            // An empty TemplateCode poplist means the template was fixed by the URL in entry mode.
            // The code then uses the pTemplateCode and pTemplateAppsShortName values that Go
            // copied from the session.
            if(pTemplateCode==null || pTemplateCode.equals("")) {
                //Special For Loopback Scenario
                pTemplateCode =pageContext.getParameter("pTemplateCode");
                pTemplateAppsShortName = pageContext.getParameter("pTemplateAppsShortName");
                templateCodeBean.setRendered(false);            
            }
            
            //Requirement : Template Code must not be shown
            if ((pTemplateCode!=null)&&(!(pTemplateCode.equals(""))) 
                && ((pTemplateAppsShortName==null)||(pTemplateAppsShortName.equals("")))){
                String appShortName = pageContext.getParameter("DSAppsShortName");
                String dsCode = pageContext.getParameter("DataSourceCode");
                HashMap mReqData = 
                    (HashMap)am.invokeMethod("getTemplateInfo", new Serializable[] { appShortName, dsCode, pTemplateCode });
                pTemplateAppsShortName = mReqData.get("AppsShortName").toString();
                templateType = mReqData.get("TemplateType").toString();
            }
            //Requirement : Locale Must not be shown
            String curLocale = pageContext.getParameter("Locale");
            // Same fallback as the template: an empty Locale poplist means p_Locale was set by the
            // URL and passed on by Go, so the poplist stays hidden.
            if ((curLocale == null) || (curLocale.equals(""))) {
                curLocale = pageContext.getParameter("p_Locale");
                localeBean.setRendered(false);
            }
            String outputType = pageContext.getParameter("p_OutputType");
            // A URL output type takes precedence over the poplist. When one is given, the poplist
            // and the Go and Export buttons are hidden, although Export is shown again just before
            // returning.
            if (outputType == null || outputType.equals("")) {
                outputType = pageContext.getParameter("OutputType");
            } else {
                outputTypeBean.setRendered(false);
                webBean.findIndexedChildRecursive("Go").setRendered(false);
                webBean.findIndexedChildRecursive("Export").setRendered(false);
            }

            // Language and Territory are only written to the session when a locale was found.
            if (curLocale != null) {
              localeArray=parseLocale(curLocale);
            }

            //Requirement : Input File Name must not be shown....
            if ((dataSource != null)
                && (dataSource.equalsIgnoreCase("XML_DATA_FILE"))) {
                 if (cpRequestIdBean != null) cpRequestIdBean.setRendered(false);
                inputXMLFile = pageContext.getParameter("InputFile");
                requestDataSource =
                        pageContext.getParameter("DataSourceCode");
           } else if ((dataSource != null)
                && (dataSource.equalsIgnoreCase("BlobDomain"))) {
                 if (cpRequestIdBean != null) cpRequestIdBean.setRendered(false);

           } else {
                HashMap mReqData = 
                    (HashMap)am.invokeMethod("getInputFileDetails", new Serializable[] { pRequestId });
                String nodeType = (String)mReqData.get("Node");
                inputXMLFile = (String)mReqData.get("FileName");
            }
            // These two properties point generated HTML images at the page context's temporary
            // image directory and the matching source URI.
            Hashtable templateProperties = new Properties();
            templateProperties.put("html-image-dir", pageContext.getTemporaryImageLocation());
            templateProperties.put("html-image-base-uri", pageContext.getTemporaryImageSource());
           
            // These transient session values are the handoff to the ExportPPR branch. It reads
            // TemplateCode, TemplateProperties, AppShortName, Language, Territory, InputFile and
            // OutputType back instead of relying on request parameters.
            if (dataSource != null)
                pageContext.putTransientSessionValue("DataSource", dataSource);
          
            pageContext.putTransientSessionValue("TemplateCode", pTemplateCode);
            pageContext.putTransientSessionValue("TemplateProperties",
                                                 templateProperties);
            pageContext.putTransientSessionValue("AppShortName",
                                                 pTemplateAppsShortName);
            if (localeArray != null) {
                pageContext.putTransientSessionValue("Language", localeArray[0]);
                pageContext.putTransientSessionValue("Territory", localeArray[1]);
            }
           
          if(inputXMLFile!=null)  pageContext.putTransientSessionValue("InputFile",
                                                 inputXMLFile);
            if (outputType!=null) pageContext.putTransientSessionValue("OutputType",
                                                 outputType);
           
            // Keeps the page in Render mode and makes Export available. The return skips all
            // entry-mode list initialisation.
            pageContext.putParameter("PageMode", "Render");
            webBean.findIndexedChildRecursive("Export").setRendered(true);           
            return;
        }
        
        //Page Entering Mode...
        // resetting the pick list caching to false
        if (cpRequestIdBean != null)
            cpRequestIdBean.setPickListCacheEnabled(false);
        if (templateCodeBean != null)
            templateCodeBean.setPickListCacheEnabled(false);
        if (localeBean != null)
            localeBean.setPickListCacheEnabled(false);
        pDataSource = pageContext.getParameter("p_DataSource");

        // ENTER may still be replaced by Render in the DOCUMENT branch or in the immediate-render
        // block at the end.
        pageContext.putParameter("PageMode", "ENTER");
        // check for System parameter "Data Source"
        if ((pDataSource== null) || (pDataSource.trim().equals("")))
        {
            // no data source given: initialize with placeholder keys
            am.invokeMethod("initTemplateListingVO", new Serializable[] { "00", "000" });
            am.invokeMethod("initTemplateLocaleVO", new Serializable[] { "000", "000" }); 
        } else {
            pageContext.putParameter("DataSource", pDataSource);

            // Default owning application for BlobDomain and XML_DATA_FILE sources when
            // p_DataSourceAppsShortName is blank.
            String appsShortName = pageContext.getParameter("ApplicationShortName");

            // getDataSourceCode maps the concurrent request to its data source code and
            // application. These are stored for TemplatePPR and Go, and CPRequestID is stored for
            // Go. The input file found here is only put into the session by the immediate-render
            // block. The template list is initialised by the fallback below when no p_TemplateCode
            // is given.
            if ((pDataSource.equalsIgnoreCase("CP_REQUEST") ))
            {
               pRequestId = pageContext.getParameter("p_RequestID");
                 if (cpRequestIdBean != null) cpRequestIdBean.setRendered(false);
                HashMap mReqData = 
                    (HashMap)am.invokeMethod("getDataSourceCode", new Serializable[] { pRequestId });
                pDataSourceCode = mReqData.get("DataSourceCode").toString();
                pDSAppsShortName = mReqData.get("DSAppsShortName").toString();
                pageContext.putTransientSessionValue("CPRequestID", pRequestId);
                mReqData = 
                   (HashMap)am.invokeMethod("getInputFileDetails", new Serializable[] { pRequestId });
                String nodeType = (String)mReqData.get("Node");
                inputXMLFile = (String)mReqData.get("FileName");
                // Pick Up for Loop Back..

                pageContext.putTransientSessionValue("DataSourceCode", pDataSourceCode);
                pageContext.putTransientSessionValue("DSAppsShortName", pDSAppsShortName);
            }
            else if ((pDataSource.equalsIgnoreCase("BlobDomain")))
            {
                 pDataSourceCode = pageContext.getParameter("p_DataSourceCode");

                 pDSAppsShortName = pageContext.getParameter("p_DataSourceAppsShortName");
              if(cpRequestIdBean!=null)      cpRequestIdBean.setRendered(false);
             // The template list is only initialised when a data source code was passed. The XML
             // itself is taken from the XML_DATA_BLOB session value at export time.
             if (pDataSourceCode!=null)
             {
                if ((pDSAppsShortName==null) || (pDSAppsShortName.equals(""))) pDSAppsShortName=appsShortName;
                am.invokeMethod("initTemplateListingVO", new Serializable[] { pDSAppsShortName, pDataSourceCode });
                 pageContext.putTransientSessionValue("DataSourceCode", pDataSourceCode);
                 pageContext.putTransientSessionValue("DSAppsShortName", pDSAppsShortName);
                }


            } 
             else if ((pDataSource.equalsIgnoreCase("XML_DATA_FILE" ))) 
            {
                String absolutePath = pageContext.getParameter("p_AbsolutePath");
                
                // For XML_DATA_FILE, p_AbsolutePath names the XML input. The template list is
                // initialised even when p_DataSourceCode is null.
                inputXMLFile = pageContext.getParameter("p_AbsolutePath");

                pDataSourceCode = pageContext.getParameter("p_DataSourceCode");

                pDSAppsShortName = pageContext.getParameter("p_DataSourceAppsShortName");
                if ((pDSAppsShortName==null) || (pDSAppsShortName.equals(""))) pDSAppsShortName=appsShortName;

                if (cpRequestIdBean != null)
                     cpRequestIdBean.setRendered(false);

                    am.invokeMethod("initTemplateListingVO", new Serializable[] { pDSAppsShortName, pDataSourceCode });

               pageContext.putTransientSessionValue("InputFile", inputXMLFile);
               pageContext.putTransientSessionValue("DataSourceCode",
                                                    pDataSourceCode);
               pageContext.putTransientSessionValue("DSAppsShortName",
                                                    pDSAppsShortName);
            }   else if ((pDataSource.equalsIgnoreCase("DOCUMENT" ))) {

                // For DOCUMENT, p_AbsolutePath is an already produced output file and
                // p_DocumentType its type. All selection controls are hidden, and the page goes
                // straight to Render mode through the OutputFile and OutputType parameters.
                String outputFile = pageContext.getParameter("p_AbsolutePath");                
                String outputType = pageContext.getParameter("p_DocumentType");
                if (cpRequestIdBean != null)
                    cpRequestIdBean.setRendered(false);
                if (templateCodeBean != null)
                    templateCodeBean.setRendered(false);

                if (localeBean != null)
                    localeBean.setRendered(false);
                    if (outputTypeBean != null) {
                        outputTypeBean.setRendered(false);
                        webBean.findIndexedChildRecursive("Go").setRendered(false);
                        webBean.findIndexedChildRecursive("Export").setRendered(false);
                    }
                pageContext.putParameter("OutputFile", outputFile);
                pageContext.putParameter("OutputType", outputType);
                pageContext.putParameter("PageMode", "Render");

            }

            //set template list values

            pTemplateCode = pageContext.getParameter("p_TemplateCode");
            pTemplateAppsShortName = pageContext.getParameter("p_TemplateAppsShortName");
            pLocale = pageContext.getParameter("p_Locale");
            if ((pTemplateCode!=null)&&(!(pTemplateCode.equals(""))))
            {
           if (pTemplateCode!=null) {
               if ((pTemplateAppsShortName ==null) || (pTemplateAppsShortName.equals("")))
               {
                pTemplateAppsShortName= pageContext.getApplicationShortName();
               }
               pageContext.putTransientSessionValue("pTemplateCode",pTemplateCode);
               pageContext.putTransientSessionValue("pTemplateAppsShortName",pTemplateAppsShortName);
                // The template type found here later decides which output types are offered.
                templateType=        (String) (am.invokeMethod("getTemplateType", new Serializable[]{ pTemplateCode , pTemplateAppsShortName  }));
                      // A URL locale hides the locale poplist and is kept as p_Locale for Go,
                      // which removes it after copying. Without one, the locales of this template
                      // are loaded instead.
                      if ((pLocale!=null)&&(!(pLocale.equals(""))))
                      {
                          localeBean.setRendered(false);
                          pageContext.putTransientSessionValue("p_Locale", pLocale);

                      } else {
                          am.invokeMethod("initTemplateLocaleVO", new Serializable[] { pTemplateAppsShortName, pTemplateCode });
                      }
               templateCodeBean.setRendered(false);

            }
           } else {

                // With no URL template, templates are listed for the data source and the first one
                // is taken. That map uses the key ApplShortName, unlike the AppsShortName key from
                // getTemplateInfo. Its locales are loaded so the poplists start out consistent.
                am.invokeMethod("initTemplateListingVO", new Serializable[] { pDSAppsShortName, pDataSourceCode });
                        // no template given: use the first template of the listing
                        HashMap mReqData =

                          (HashMap)am.invokeMethod("getFirstTemplateInfo");
                        //get App Short Name
                        String newTemplateCode = (String)mReqData.get("TemplateCode");
                        appsShortName = (String)mReqData.get("ApplShortName");  
                        templateType = (String)mReqData.get("TemplateType");

                        am.invokeMethod("initTemplateLocaleVO", new Serializable[] { appsShortName, newTemplateCode });

           }
        }
        // Default template type is HTML
        pOutputType = pageContext.getParameter("p_OutputType");
        // Without a URL output type, the poplist is filled for the template type, with "HTML" when
        // none was found, for example when no data source was given. Otherwise the URL value is
        // stored and both the poplist and Go are hidden.
        if ((pOutputType == null) || (pOutputType.equals(""))) {
            if (templateType ==null) templateType="HTML";
            am.invokeMethod("initDocumentOutputPoplistVO", new Serializable[] { templateType.trim() });

        } else {
            outputTypeBean.setRendered(false);
            pageContext.putTransientSessionValue("OutputType", pOutputType);
            webBean.findIndexedChildRecursive("Go").setRendered(false);
        }

        // see if we need to do a select immediately.
        if (((pTemplateCode!= null)&&(!(pTemplateCode.equals("")))) &&  ((pLocale!=null)&&(!(pLocale.equals("")))) && ((pOutputType!=null)&&(!(pOutputType.equals(""))))&&(( pDataSource!= null)&&(!(pDataSource.equals(""))))   
        ) {
              Hashtable templateProperties=null;
              // Properties already in the session under pTemplateProperties are reused, and the
              // two image keys below overwrite any entries with the same names.
              templateProperties=(Properties) pageContext.getSessionValueDirect("pTemplateProperties");
              if (templateProperties==null)
              {templateProperties= new Properties();}
              templateProperties.put("html-image-dir", pageContext.getTemporaryImageLocation());
              templateProperties.put("html-image-base-uri", pageContext.getTemporaryImageSource());
              pageContext.putTransientSessionValue("DataSource",pDataSource);
              pageContext.putTransientSessionValue("TemplateCode",pTemplateCode);
              pageContext.putTransientSessionValue("TemplateProperties",templateProperties);
              pageContext.putTransientSessionValue("AppShortName",pTemplateAppsShortName);
              String[] parseArray=parseLocale(pLocale); 
              pageContext.putTransientSessionValue("Language", parseArray[0]);
              pageContext.putTransientSessionValue("Territory", parseArray[1]);
              if (inputXMLFile!=null) {
              pageContext.putTransientSessionValue("InputFile",inputXMLFile);
           
              }
              pageContext.putTransientSessionValue("OutputType",pOutputType);
            pageContext.putParameter("PageMode","Render");           
            webBean.findIndexedChildRecursive("Go").setRendered(false);
            webBean.findIndexedChildRecursive("Export").setRendered(true);

        }
    }

    /**
     * Procedure to handle form submissions for form elements in
     * a region.
     * @param pageContext the current OA page context
     * @param webBean the web bean corresponding to the region
     */
    public void processFormRequest(OAPageContext pageContext, OAWebBean webBean) {
        // The handlers below are checked in sequence within a single request. Each acts only on
        // its own event or button.
        super.processFormRequest(pageContext, webBean);
        OAApplicationModule am = pageContext.getApplicationModule(webBean);
        am.getOADBTransaction();

        String testval = null;
        String[] parseArray=null;

        /* Check if the request selection was changed */
        if("RequestPPR".equals(pageContext.getParameter(EVENT_PARAM)))
        {
             if (pageContext.getParameter("RequestID")!=null) {

                  HashMap mReqData =
                    (HashMap)am.invokeMethod("getDataSourceCode", new Serializable[] { pageContext.getParameter("RequestID") });
                String pDataSourceCode = mReqData.get("DataSourceCode").toString();
                String pDSAppsShortName = mReqData.get("DSAppsShortName").toString();
                pageContext.putTransientSessionValue("DataSourceCode", pDataSourceCode);
                pageContext.putTransientSessionValue("DSAppsShortName", pDSAppsShortName);

                am.invokeMethod("initTemplateListingVO", new Serializable[] { pDSAppsShortName, pDataSourceCode });
            } else {

                am.invokeMethod("initTemplateListingVO", new Serializable[] { "00", "000" });
             }
        }
        // If the user selects a Template, display available Locale
        if("TemplatePPR".equals(pageContext.getParameter(EVENT_PARAM)))
        {
             String pTemplateCode = pageContext.getParameter("TemplateCode");
             String pDataSourceCode = (String)pageContext.getTransientSessionValue("DataSourceCode");
             String pDSAppsShortName = (String)pageContext.getTransientSessionValue("DSAppsShortName");
             String sAppsShortName = null;
             String templateType = null;
            HashMap mReqData =

              (HashMap)am.invokeMethod("getTemplateInfo", new Serializable[] { pDSAppsShortName, pDataSourceCode, pTemplateCode });
            sAppsShortName = mReqData.get("AppsShortName").toString();	
            templateType = mReqData.get("TemplateType").toString(); 
           am.invokeMethod("initTemplateLocaleVO", new Serializable[] { sAppsShortName, pTemplateCode });
            am.invokeMethod("initDocumentOutputPoplistVO", new Serializable[] {templateType });
        }
        // Copies the poplist values and the stored session values into parameters, then forwards
        // to the same page so processRequest runs on that request in Render mode. The true
        // argument retains the application module. p_Locale is removed after copying so a later Go
        // does not reuse a URL locale.
        if (pageContext.getParameter("Go") != null) {
              pageContext.putParameter("PageMode","Render");
              pageContext.putParameter("DataSource",pageContext.getParameter("DataSource")); 
              pageContext.putParameter("CPRequestID", pageContext.getTransientSessionValue("CPRequestID"));
              pageContext.putParameter("InputFile", pageContext.getTransientSessionValue("InputFile")); 
              pageContext.putParameter("DataSourceCode", pageContext.getTransientSessionValue("DataSourceCode")); 
              pageContext.putParameter("DSAppsShortName", pageContext.getTransientSessionValue("DSAppsShortName"));  
              pageContext.putParameter("OutputFile", pageContext.getParameter("OutputFile")); 
              pageContext.putParameter("OutputType", pageContext.getParameter("OutputType"));
              pageContext.putParameter("pTemplateCode", pageContext.getTransientSessionValue("pTemplateCode"));
              pageContext.putParameter("pTemplateAppsShortName", pageContext.getTransientSessionValue("pTemplateAppsShortName"));

              pageContext.putParameter("p_Locale", pageContext.getTransientSessionValue("p_Locale"));
              pageContext.removeTransientSessionValue("p_Locale");

              pageContext.setForwardURLToCurrentPage(null, true, "N", (byte) 99);
       }
       
       // Values stored by Render mode come first, with fallbacks: the TemplateCode poplist,
       // getTemplateInfo for the application, and the Locale poplist when no Language was stored.
       // For output type the poplist value is preferred and the session value is the fallback.
       if ("ExportPPR".equals(pageContext.getParameter(EVENT_PARAM))) {

            testval= (String)pageContext.getTransactionValue("DataSource");
            String TemplateCode= (String)pageContext.getTransientSessionValue("TemplateCode");
            if (TemplateCode ==null) TemplateCode= pageContext.getParameter("TemplateCode");
                String xmlFile= (String)pageContext.getTransientSessionValue("InputFile");
                  Properties templateProperties= (Properties)pageContext.getTransientSessionValue("TemplateProperties");
                  String applicationShortName=(String)pageContext.getTransientSessionValue("AppShortName");
                // The owning application is resolved from the session's DataSourceCode and
                // DSAppsShortName values, passed in the order shown.
                if (applicationShortName==null) {
                  String dsAppShortName = (String)pageContext.getTransientSessionValue("DataSourceCode");
                  String dscode = (String)pageContext.getTransientSessionValue("DSAppsShortName");
                  HashMap mReqData =

                    (HashMap)am.invokeMethod("getTemplateInfo", new Serializable[] { dscode, dsAppShortName, TemplateCode });
                    applicationShortName = mReqData.get("AppsShortName").toString();
                }
                 String  language=(String)pageContext.getTransientSessionValue("Language");
                 String territory =(String)pageContext.getTransientSessionValue("Territory");
                 String locale = pageContext.getParameter("Locale");
                 if (language ==null && locale != null) {
                     parseArray = parseLocale(locale);
                     language=parseArray[0];
                     territory= parseArray[1];
                 }

                 String outputType= pageContext.getParameter("OutputType");
                 if (outputType==null) {
                 outputType = (String)pageContext.getTransientSessionValue("OutputType");
                 }
             exportDocument(pageContext, testval, applicationShortName, TemplateCode, language, territory, xmlFile, outputType, templateProperties);
        
       }
    }
    /**
     * Splits at the first hyphen: "en-US" gives ["en","US"] and "fr" gives ["fr","00"]. A leading
     * hyphen, as in "-US", has index 0, which fails the >0 test, so the whole string becomes the
     * language with territory "00". Callers only pass non-null values.
     */
    private String[]  parseLocale(String locale) 
    {
        String[] parseArray= new String[2];
        //  to see if we have a separator in the locale string
            String language=null;
            String territory=null;

          if(locale.indexOf("-")>0) 
             {
              language = locale.substring(0,locale.indexOf("-"));
              // second part, from index onwards
              territory = locale.substring(locale.indexOf("-")+1);
            } else {
              // no separator, just set language location
              language=locale;
              // for territory we set a default 00
              territory ="00";
            }
       parseArray[0]=language;
       parseArray[1]=territory;
    return parseArray;
}
    /**
     * testval is the DataSource transaction value. BlobDomain reads the XML_DATA_BLOB session
     * value, and the stream stays null if that value is absent. Any other value opens xmlFile from
     * disk, and a null name throws inside the try. Every exception is rethrown wrapped in
     * OAException.
     */
    private void exportDocument(OAPageContext pageContext , String testval, String templateShortName, String templateCode, String language, String territory , String xmlFile, String outputType, Properties templateProperties) {
        InputStream  xmlSource= null;
        try {
             if ((testval!=null)&&((testval.equalsIgnoreCase("BlobDomain"))))
             {BlobDomain blobDoc = null;
                 blobDoc = (BlobDomain)pageContext.getSessionValueDirect("XML_DATA_BLOB");

               if (blobDoc!=null) xmlSource = blobDoc.getInputStream();
            }
             else {
             File xmlFile1 = new File(xmlFile);

             xmlSource = new FileInputStream(xmlFile1);
            }
          // The stream is closed in finally once this call returns, so DocumentHelper must finish
          // reading it before returning.
          DocumentHelper.exportDocument(pageContext, templateShortName, templateCode, language, territory, xmlSource ,outputType, templateProperties);
        } catch(Exception e) {
            throw OAException.wrapperException(e);
        } finally {
            if (xmlSource != null) {
                // Failures while closing are ignored so they cannot replace an exception already
                // being thrown from the try block.
                try { xmlSource.close(); } catch (Exception ce) { }
            }
        }
    }
}
