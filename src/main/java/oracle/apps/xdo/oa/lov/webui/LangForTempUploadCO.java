package oracle.apps.xdo.oa.lov.webui;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;

/**
 * Controller that loads the language list for the template whose id is held in the transaction.
 */
public class LangForTempUploadCO extends OAControllerImpl
{
    public static final String RCS_ID = "$Header: LangForTempUploadCO.java 115.7 2003/08/29 17:42:40 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.webui");


    /**
     * Layout and page setup logic for a region.
     * @param pageContext the current OA page context
     * @param webBean the web bean corresponding to the region
     */
    public void processRequest(OAPageContext pageContext, OAWebBean webBean)
    {
        super.processRequest(pageContext, webBean);

        // The application module is the one attached to this region's web bean.
        OAApplicationModule am =
            pageContext.getApplicationModule(webBean);
        // "TemplateId" must already be stored on the transaction. If it is absent, null is passed
        // on. A non-String value throws ClassCastException.
        String templateId = (String) am.getOADBTransaction().getValue("TemplateId");
        // invokeMethod takes Serializable arguments. The single element is the template id.
        Serializable[] args = new Serializable[1];
        args[0] = templateId;
        am.invokeMethod("loadLanguageList", args);
    }

    /**
     * Procedure to handle form submissions for form elements in
     * a region.
     *
     * @param pageContext the current OA page context
     * @param webBean the web bean corresponding to the region
     */
    public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
    {
        // Only the default form handling runs here.
        super.processFormRequest(pageContext, webBean);
    }

}
