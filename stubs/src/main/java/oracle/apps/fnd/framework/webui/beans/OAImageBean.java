/*
 * Stand-in for the enterprise-suite host page framework: an image bean.
 */
package oracle.apps.fnd.framework.webui.beans;

import oracle.cabo.ui.beans.ImageBean;

public class OAImageBean extends ImageBean implements OAWebBean
{
  public OAImageBean()
  {
  }
}
