/*
 * Stand-in for the enterprise-suite host page framework: the bean at the top
 * of a page.
 */
package oracle.apps.fnd.framework.webui.beans.layout;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.cabo.ui.beans.BaseWebBean;

public class OAPageLayoutBean extends BaseWebBean implements OAWebBean
{
  public OAPageLayoutBean()
  {
  }
}
