/*
 * Stand-in for the enterprise-suite host page framework: an entity.
 */
package oracle.apps.fnd.framework.server;

import oracle.jbo.server.EntityImpl;

public class OAEntityImpl extends EntityImpl
{
  public OAEntityImpl()
  {
  }
}
