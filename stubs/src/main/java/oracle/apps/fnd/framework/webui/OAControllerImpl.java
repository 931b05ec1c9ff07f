/*
 * Stand-in for the enterprise-suite host page framework: the base of a
 * region's controller, and the maker of beans by style.
 */
package oracle.apps.fnd.framework.webui;

import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.webui.beans.OAHTMLWebBean;
import oracle.apps.fnd.framework.webui.beans.OAImageBean;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAHeaderBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;
import oracle.cabo.ui.beans.BaseWebBean;

public class OAControllerImpl
{
  /** The request parameter that names the event a page fired. */
  public static final String EVENT_PARAM = "event";

  public OAControllerImpl()
  {
  }

  /** Called when the region is shown; the region has no work of its own here. */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
  }

  /** Called when the region's form is submitted; the region has no work of its own here. */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
  }

  /**
   * Makes a bean of a style: HTML_WEB (an element named by the last
   * argument), IMAGE, HEADER, MESSAGE_CHOICE, TABLE or BUTTON (a button
   * element).
   */
  public OAWebBean createWebBean(OAPageContext pageContext, String style, String dataType, String name)
  {
    BaseWebBean bean;
    if ("HTML_WEB".equals(style))
    {
      bean = new OAHTMLWebBean(name);
    }
    else if ("IMAGE".equals(style))
    {
      bean = new OAImageBean();
    }
    else if ("HEADER".equals(style))
    {
      bean = new OAHeaderBean();
    }
    else if ("MESSAGE_CHOICE".equals(style))
    {
      bean = new OAMessageChoiceBean();
    }
    else if ("TABLE".equals(style))
    {
      bean = new OATableBean();
    }
    else if ("BUTTON".equals(style))
    {
      bean = new OAHTMLWebBean("button");
    }
    else
    {
      throw new OAException("No bean style " + style);
    }
    if (!"HTML_WEB".equals(style))
    {
      bean.setID(name);
    }
    return (OAWebBean) bean;
  }
}
