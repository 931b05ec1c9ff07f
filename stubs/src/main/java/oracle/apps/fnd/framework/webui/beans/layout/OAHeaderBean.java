/*
 * Stand-in for the enterprise-suite host page framework: a header region.
 */
package oracle.apps.fnd.framework.webui.beans.layout;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.cabo.ui.beans.BaseWebBean;

public class OAHeaderBean extends BaseWebBean implements OAWebBean
{
  public OAHeaderBean()
  {
  }
}
