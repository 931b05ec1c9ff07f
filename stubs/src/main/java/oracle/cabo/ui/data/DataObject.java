/*
 * Stand-in for the enterprise-suite host UI beans: a source of values
 * selected by key.
 */
package oracle.cabo.ui.data;

public interface DataObject
{
  /** @return the value for the key, or null */
  Object selectValue(Object context, Object select);
}
