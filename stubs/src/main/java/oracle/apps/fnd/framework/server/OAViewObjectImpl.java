/*
 * Stand-in for the enterprise-suite host page framework: a view object
 * (see the business-component stand-in for how it runs its query).
 */
package oracle.apps.fnd.framework.server;

import oracle.apps.fnd.framework.OAViewObject;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

public class OAViewObjectImpl extends ViewObjectImpl implements OAViewObject
{
  public OAViewObjectImpl()
  {
  }

  protected ViewRowImpl createDefaultRow()
  {
    return new OAViewRowImpl();
  }
}
