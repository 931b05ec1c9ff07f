/*
 * Stand-in for the enterprise-suite host page framework: the
 * transaction of a page, which also keeps named values for the pages of
 * one flow.
 */
package oracle.apps.fnd.framework;

import oracle.jbo.Transaction;

public interface OADBTransaction extends Transaction
{
  Object getValue(String name);

  void putValue(String name, Object value);
}
