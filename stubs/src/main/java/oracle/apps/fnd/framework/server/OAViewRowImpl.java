/*
 * Stand-in for the enterprise-suite host page framework: a view row.
 */
package oracle.apps.fnd.framework.server;

import oracle.jbo.server.ViewRowImpl;

public class OAViewRowImpl extends ViewRowImpl
{
  public OAViewRowImpl()
  {
  }
}
