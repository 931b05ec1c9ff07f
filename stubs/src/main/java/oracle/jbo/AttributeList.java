/*
 * Stand-in for the enterprise-suite host business-component runtime: a set of
 * attribute values, by index or by name.
 */
package oracle.jbo;

public interface AttributeList
{
  Object getAttribute(int index);

  Object getAttribute(String name);

  void setAttribute(String name, Object value);
}
