/*
 * Stand-in for the enterprise-suite host page framework: an entity
 * definition.
 */
package oracle.apps.fnd.framework.server;

import oracle.jbo.server.EntityDefImpl;

public class OAEntityDefImpl extends EntityDefImpl
{
  public OAEntityDefImpl()
  {
  }
}
