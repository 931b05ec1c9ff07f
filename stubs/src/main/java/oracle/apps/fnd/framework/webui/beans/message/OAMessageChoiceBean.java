/*
 * Stand-in for the enterprise-suite host page framework: a poplist; its value
 * is the request parameter named by its id.
 */
package oracle.apps.fnd.framework.webui.beans.message;

import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.cabo.ui.beans.BaseWebBean;

public class OAMessageChoiceBean extends BaseWebBean implements OAWebBean
{
  private boolean mPickListCacheEnabled = true;
  private String mRequiredIcon;

  public OAMessageChoiceBean()
  {
  }

  /** @return the choice the page submitted, or null */
  public Object getValue(OAPageContext pageContext)
  {
    return getID() == null ? null : pageContext.getParameter(getID());
  }

  public void setPickListCacheEnabled(boolean enabled)
  {
    mPickListCacheEnabled = enabled;
  }

  /** @param required "yes", "no" or "uiOnly" */
  public void setRequiredIcon(String required)
  {
    mRequiredIcon = required;
  }
}
