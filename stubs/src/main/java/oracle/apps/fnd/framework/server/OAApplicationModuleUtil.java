/*
 * Stand-in for the enterprise-suite host page framework: making a
 * root application module over an application context.
 */
package oracle.apps.fnd.framework.server;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.framework.OAApplicationModule;

public class OAApplicationModuleUtil
{
  /** @return a new application module whose transaction works on the context's connection. */
  public static OAApplicationModule getOAApplicationModule(AppsContext context)
  {
    OAApplicationModuleImpl am = new OAApplicationModuleImpl();
    am.setDBTransaction(new OADBTransactionImpl(context));
    return am;
  }
}
