/*
 * Adapts the form processor so its template can be named by application short name, template code,
 * language and territory. The constructor checks OA properties, creates the apps context used to
 * open that template and registers protocol handlers.
 */
package oracle.apps.xdo.oa.util;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.oa.schema.server.TemplateInputStream;
import oracle.apps.xdo.template.FormProcessor;

/**
 * Form processor wrapper for AOL.
 */
public final class OAFormProcessor extends FormProcessor
{
  public static final String RCS_ID = "$Header: OAFormProcessor.java 115.0 2003/09/26 22:06:04 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  /**
   * Package-visible context created once in the constructor and reused by each setTemplate call.
   */
  AppsContext mContext;

  public OAFormProcessor() throws XDOException
  {

    OAHelper.checkOAProperties();
    
    mContext = OAHelper.createAppsContext();

    oracle.apps.xdo.common.net.XDOStreamHandlerFactory.registerNewProtocols();
  }

  public void setTemplate(String pAppShortName, String pTemplateCode,
                          String pLang,         String pTerr) throws XDOException {
    // The template is opened as a stream through the stored context and passed straight to the
    // base class.
    super.setTemplate(new TemplateInputStream(mContext, pAppShortName,
                                              pTemplateCode, pLang, pTerr));
  }

}
