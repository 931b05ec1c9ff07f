/*
 * Renders a generated document inside the current page when PageMode is present and is not ENTER.
 * processRequest reads the template and data choices that earlier pages left in the transient
 * session, asks DocumentHelper for a URL to the output, and adds an IFRAME pointing at that URL to
 * the page layout. For the DOCUMENT data source, the output file and type come from request
 * parameters. For other sources, the XML data is opened as a stream from a file or from a session
 * blob and rendered with the template. Each failure ends in a dialog message instead of the frame.
 */
package oracle.apps.xdo.oa.common.webui;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAHTMLWebBean;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.xdo.oa.common.DocumentHelper;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.jbo.domain.BlobDomain;

/**
 * Controller for the XDO common region
 */
public class XDOCommonRnCO extends OAControllerImpl
{

  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);
    OAApplicationModule am = pageContext.getRootApplicationModule();
    am.getOADBTransaction();
    // The Apps context is needed only by the accessibility check below, which looks up the
    // template's own type.
    AppsContext ctx = ((OADBTransactionImpl)am.getOADBTransaction()).getAppsContext();

    
    String lReturnURL = null;
    // For opening template/data
    String lDataSource = null;
    String lTemplateCode = null;
    
    lDataSource = (String)pageContext.getTransientSessionValue("DataSource");
    lTemplateCode = (String)pageContext.getTransientSessionValue("TemplateCode");
    String lPageMode = pageContext.getParameter("PageMode");

    // The DataSource request parameter is read only when no transient session value was set, so
    // the session value wins.
    if( lDataSource == null ) lDataSource = pageContext.getParameter("DataSource");
    // A missing PageMode, or ENTER, leaves the page without a document frame.
    if (lPageMode != null && !lPageMode.equalsIgnoreCase("ENTER"))
    {

        // In Render mode a missing data source becomes an empty string. That string takes the
        // non-DOCUMENT path, where no input stream is opened.
        if( lPageMode.equalsIgnoreCase("Render") && lDataSource==null) lDataSource= "";  
        if( !lDataSource.equalsIgnoreCase("DOCUMENT")){        
            String lInputFile =(String)pageContext.getTransientSessionValue("InputFile");
            Properties lTemplateProperties =(Properties)pageContext.getTransientSessionValue("TemplateProperties");
            String lAppShortName=(String)pageContext.getTransientSessionValue("AppShortName");
            String lLanguage = (String)pageContext.getTransientSessionValue("Language");
            String lTerritory = (String)pageContext.getTransientSessionValue("Territory");
            String lOutputType = (String)pageContext.getTransientSessionValue("OutputType");
            String lFileName = (String)pageContext.getTransientSessionValue("OutputFile");
            String MCFeature = pageContext.getProfile("ICX_ACCESSIBILITY_FEATURES");
            // Stays null when the data source matches neither group below or the blob is absent,
            // and is passed to getOutputURL as it is.
            InputStream oXMLStream = null;
            // with accessibility features enabled, PDF output is switched to HTML
            // unless the template itself is a PDF template
            if ( ("S".equals(MCFeature) || "Y".equals(MCFeature))
                && lOutputType.equalsIgnoreCase("PDF"))
            {
                // A failed template lookup is only printed, and the output type stays PDF.
                try
                {
                    if( !TemplateHelper.getTemplate(ctx,lAppShortName,lTemplateCode).getType().equalsIgnoreCase("PDF") )
                    {
                        lOutputType = "HTML";
                    }
                }
                catch(Exception e)
                {
                  e.printStackTrace();
                }
            }
            try
            {
                 // Both of these data sources name a server file, taken from the InputFile session
                 // value.
                 if(lDataSource.equalsIgnoreCase("XML_DATA_FILE") 
                    || lDataSource.equalsIgnoreCase("CP_REQUEST")){
                    File oXMLFile =
                        new File(lInputFile);
                    oXMLStream =
                       new FileInputStream( oXMLFile);
                }
                
                if(lDataSource.equalsIgnoreCase("BlobDomain")){
                    BlobDomain xmlBlob =null;
                    // The blob is read from the regular session rather than the transient one,
                    // under its own key.
                    xmlBlob=(BlobDomain)pageContext.getSessionValueDirect("XML_DATA_BLOB");
                    if( xmlBlob != null)
                        oXMLStream = xmlBlob.getInputStream();
                }
            }
            catch(Exception e)
            {
              // An open failure is only printed, and rendering still goes ahead with whatever
              // stream was set.
              e.printStackTrace();
            }

            try
            {
                lReturnURL =
                        DocumentHelper.getOutputURL(pageContext,
                                                    lAppShortName,
                                                    lTemplateCode,
                                                    oXMLStream,
                                                    lOutputType,
                                                    lTemplateProperties,
                                                    lLanguage,
                                                    lTerritory);
            }
            catch(Exception e)
            {
              e.printStackTrace();
              // The exception text is shown to the user, and the method returns before any frame
              // is added.
              pageContext.putDialogMessage(new OAException(e.toString()));
              return;
            }
        }
        else if( lDataSource !=null && lDataSource.equalsIgnoreCase("DOCUMENT"))
        {

            try
            {
            // For DOCUMENT the output file and type come from request parameters, not from the
            // session values used by the other path.
            lReturnURL =
            DocumentHelper.getOutputURL(pageContext,
            lDataSource,
            pageContext.getParameter("OutputFile"),
            pageContext.getParameter("OutputType"));
            }
            catch(Exception e)
            {
              e.printStackTrace();
              pageContext.putDialogMessage(new OAException(e.toString()));
              return;
            }
        }
        // Both null and the string "0" count as no output and show the data-file-not-found
        // message.
        if(lReturnURL == null || lReturnURL.equals("0")){
            pageContext.putDialogMessage(new OAException("XDO",
                                                            "XDO_OA_CR_DATA_FILE_NOT_FOUND",
                                                            null,
                                                            (byte) 0,
                                                            null));
            return;
        }
        String XDORegionHeight = pageContext.getParameter("XDORegionHeight");
        // Without this parameter the frame takes 80% of the height; the width is always 100%.
        if(XDORegionHeight ==null)
            XDORegionHeight ="80%";
        // The frame is built in code as an IFRAME bean whose src is the output URL.
        OAHTMLWebBean docview= (OAHTMLWebBean) ((OAControllerImpl)this).createWebBean(pageContext, "HTML_WEB", null, "IFRAME");
        docview.setHTMLAttributeValue("src",lReturnURL);
        docview.setHTMLAttributeValue("width","100%");
        docview.setHTMLAttributeValue("height",XDORegionHeight);
        // The template code serves as both the frame's title and its name.
        docview.setHTMLAttributeValue("title ", lTemplateCode);
        docview.setHTMLAttributeValue("name ", lTemplateCode);

        // The frame is added to the page layout bean, not to the region bean passed in.
        OAWebBean controls = pageContext.getPageLayoutBean();
        controls.addIndexedChild(docview);
     }
    

    


    
  }

  /**
   * Procedure to handle form submissions for form elements in
   * a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    // No form submissions are handled beyond what the base class does.
    super.processFormRequest(pageContext, webBean);
  }

}
