/*
 * Stand-in for the enterprise-suite host page framework: an
 * application module of the page framework.
 */
package oracle.apps.fnd.framework;

import java.io.Serializable;

import oracle.jbo.ApplicationModule;

public interface OAApplicationModule extends ApplicationModule
{
  oracle.apps.fnd.framework.server.OADBTransaction getOADBTransaction();

  /** Calls the module's public method of this name that takes no arguments. */
  Object invokeMethod(String methodName);

  /** Calls the module's public method of this name that takes these arguments. */
  Object invokeMethod(String methodName, Serializable[] args);

  /** @return the dbc file of the module's context */
  String getDbc();
}
