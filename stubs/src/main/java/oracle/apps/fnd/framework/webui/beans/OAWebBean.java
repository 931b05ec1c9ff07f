/*
 * Stand-in for the enterprise-suite host page framework: what every bean
 * of the framework offers. Every bean here is also a UI BaseWebBean.
 */
package oracle.apps.fnd.framework.webui.beans;

import oracle.cabo.ui.beans.BaseWebBean;

public interface OAWebBean
{
  void setRendered(boolean rendered);

  String getID();

  /** @return the first bean below this one with the id, or null */
  default OAWebBean findIndexedChildRecursive(String id)
  {
    return (OAWebBean) ((BaseWebBean) this).findDescendant(id);
  }

  /** @return the first bean below this one with the id, or null */
  default OAWebBean findChildRecursive(String id)
  {
    return (OAWebBean) ((BaseWebBean) this).findDescendant(id);
  }

  default void addIndexedChild(OAWebBean child)
  {
    ((BaseWebBean) this).addChild((BaseWebBean) child);
  }
}
