/*
 * Drives the template search page. processRequest stores the page URL as a return target, binds
 * row-selection disabling and loads the status poplist. processFormRequest then acts on whichever
 * request parameter is present. A search runs only when at least one criterion passes the
 * blind-query check. Create and copy roll back the transaction, store a pageMode value on it and
 * forward to another function. Delete calls the application module and redisplays this page with a
 * confirmation message, while show and hide events just redraw the current page and keep the
 * module state.
 */
package oracle.apps.xdo.oa.template.webui;

import java.io.Serializable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;
import oracle.apps.xdo.oa.util.OAHelper;
import oracle.jbo.Transaction;

/**
 * Controller for the templates home page.
 */
public class TemplatesHomeCO extends OAControllerImpl
{
  public static final String RCS_ID = "$Header: TemplatesHomeCO.java 115.6 2003/08/28 19:30:57 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.webui");

  /**
   * 
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region for this
   * controller
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);

    // Remember this page as the return target
    pageContext.putTransactionValue("templateReturn",
                                    pageContext.getCurrentUrl());

    // Disable the select box of rows flagged by SelectDisabled
    ((OATableBean)webBean.findIndexedChildRecursive("ResultTableRn")).setSelectionDisabledBindingAttr("SelectDisabled");

    /*
     * Load data into the status poplist
     */
    pageContext.getRootApplicationModule().
                invokeMethod("loadData",
                             new Serializable[] {"StatusPopListVO1"});
  }

  /**
   * 
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region for this
   * controller
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);

    // The module serving this region's bean receives the search and delete calls below, and its
    // transaction is used for create and copy.
    OAApplicationModule mainAM = pageContext.getApplicationModule(webBean);
    OADBTransaction txn = mainAM.getOADBTransaction();

    // An event of show or hide bypasses all button handling and just redraws the page, so any
    // button parameter sent with such an event is ignored.
    String event = pageContext.getParameter("event");
    
    if (!"show".equals(event) && !"hide".equals(event))
    {
      // Either the Go button or the ShowGo parameter triggers a search. The branches are tested in
      // order, so a request carrying both Go and Create is treated as a search.
      if (pageContext.getParameter("GoButton") != null ||
          pageContext.getParameter("ShowGo") != null)
      {
        /*
         * Searching
         */
        String templateCode      = pageContext.getParameter("TemplateCodeCriteria");
        String appShortName      = pageContext.getParameter("ApplicationShortNameCriteria");
        String templateName      = pageContext.getParameter("TemplateNameCriteria");
        String status            = pageContext.getParameter("StatusCodeCriteria");
        String templateType      = pageContext.getParameter("TemplateTypeCriteria");
        String dataSourceCode    = pageContext.getParameter("DataSourceCodeCriteria");

        // A criterion counts only if it is non-null, non-empty after trimming and not judged blind
        // by OAHelper.isBlind, and one usable criterion is enough. For example, a template name of
        // Inv% with every other field blank passes. All six untrimmed values are still passed to
        // the search.
        if ((templateCode != null &&
             templateCode.trim().length() >= 1 &&
             !OAHelper.isBlind(templateCode.trim())) ||
            (appShortName != null &&
             appShortName.trim().length() >= 1 &&
             !OAHelper.isBlind(appShortName.trim())) ||
            (templateName != null &&
             templateName.trim().length() >= 1 &&
             !OAHelper.isBlind(templateName.trim())) ||
            (status != null &&
             status.trim().length() >= 1 &&
             !OAHelper.isBlind(status.trim())) ||
            (templateType != null &&
             templateType.trim().length() >= 1 &&
             !OAHelper.isBlind(templateType.trim())) ||
            (dataSourceCode != null &&
             dataSourceCode.trim().length() >= 1 &&
             !OAHelper.isBlind(dataSourceCode.trim())))
        {
          // Criteria go in a fixed positional order followed by the string TemplatesVO2, so the
          // module method's parameter order must match this list.
          mainAM.invokeMethod("searchTemplates",
                              new Serializable[]{templateCode,
                                                 appShortName,
                                                 templateName,
                                                 status,
                                                 templateType,
                                                 dataSourceCode,
                                                 "TemplatesVO2"});
          
          // Redisplays this page with module state retained, so the executed query's rows are
          // still there afterwards, and adds no breadcrumb.
          pageContext.setForwardURLToCurrentPage(null, true, "N", (byte)99);
        }
        else
        {
          // With no usable criterion, the request is rejected with the blind-query message instead
          // of running an unrestricted search.
          throw new OAException("XDO", "XDO_OA_BLIND_QUERY_ERROR", null, (byte)0, null);
        }
      }
      else if (pageContext.getParameter("Create") != null)
      {
        /*
         * Create
         */

        ((Transaction)txn).rollback();
        // The rollback just before this discards pending changes, so the next page starts from a
        // clean transaction. pageMode is stored on the transaction for that page to read.
        txn.putValue("pageMode", "CREATE");

        // Forwards to the general template function without retaining module state and with a
        // breadcrumb, and the return ends processing of this request.
        pageContext.setForwardURL("XDO_TEMPLATE_GENERAL",
                                  (byte)0,
                                  "XDO_TEMPLATE_MANAGER",
                                  null,
                                  false, "Y", (byte)99);
        
        return;
      }
      else if (pageContext.getParameter("Copy") != null)
      {
        /*
         * Copy
         */
        ((Transaction)txn).rollback();
        // Same sequence as create, but the mode value is COPY and the target is the copy function.
        txn.putValue("pageMode", "COPY");

        pageContext.setForwardURL("XDO_TEMPLATE_COPY",
                                  (byte)0,
                                  "XDO_TEMPLATE_MANAGER",
                                  null,
                                  false, "Y", (byte)99);
        
        return;
      }
      else if (pageContext.getParameter("DeleteButton") != null)
      {
        /*
         * Delete
         */
        mainAM.invokeMethod("deleteTemplates", null);
        
        // The TEMPLATE token is filled with an empty string, so the confirmation text carries no
        // template name.
        MessageToken[] tokens = { new MessageToken("TEMPLATE", "") };

        // The message is built rather than thrown, so processing continues to the redisplay after
        // the delete.
        OAException mesg = new OAException("XDO",
                                           "XDO_OA_TEMPLATE_DE_CONFIRM",
                                           tokens,
                                           (byte)3,
                                           null);

        // The message is queued before the forward so it appears on the redisplayed page.
        pageContext.putDialogMessage(mesg);
        // Unlike the search path, this forward happens immediately and adds a breadcrumb.
        pageContext.forwardImmediatelyToCurrentPage(null,
                                                    true, // Retain Application Module State
                                                    "Y"); // Add breadcrumb
        
      }
    }
    else
    {
      // Reached only for show or hide events, and nothing is queried or changed before the redraw.
      pageContext.setForwardURLToCurrentPage(null,
                                             true, // Retain Application Module State
                                             "N", // No breadcrumb
                                             (byte)99);
    }
  }
}
