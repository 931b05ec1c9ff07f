/*
 * Stand-in for the enterprise-suite host business-component runtime: one row of a
 * view object.
 */
package oracle.jbo;

public interface Row extends AttributeList
{
  /** Marks the row for deletion; it is deleted when the transaction commits. */
  void remove();
}
