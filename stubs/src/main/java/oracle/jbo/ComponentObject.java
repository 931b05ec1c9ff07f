/*
 * Stand-in for the enterprise-suite host business-component runtime: a component
 * that can be removed from its container.
 */
package oracle.jbo;

public interface ComponentObject
{
  void remove();
}
