/*
 * Stand-in for the enterprise-suite host business-component runtime: the
 * database transaction of an application module.
 */
package oracle.jbo;

public interface Transaction
{
  /** Writes the pending row changes, then commits. */
  void commit();

  /** Forgets the pending row changes and rolls back. */
  void rollback();
}
