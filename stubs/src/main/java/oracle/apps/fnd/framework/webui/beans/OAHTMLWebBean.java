/*
 * Stand-in for the enterprise-suite host page framework: a bean that is one
 * HTML element with its attributes.
 */
package oracle.apps.fnd.framework.webui.beans;

import oracle.cabo.ui.beans.BaseWebBean;

public class OAHTMLWebBean extends BaseWebBean implements OAWebBean
{
  private final String mElement;

  public OAHTMLWebBean(String element)
  {
    mElement = element;
  }

  public String getHTMLName()
  {
    return mElement;
  }

  public void setHTMLAttributeValue(String name, Object value)
  {
    setAttributeValue(name, value);
  }
}
