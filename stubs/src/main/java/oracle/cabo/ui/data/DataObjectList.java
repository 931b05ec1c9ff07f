/*
 * Stand-in for the enterprise-suite host UI beans: an indexed list of
 * data objects.
 */
package oracle.cabo.ui.data;

public interface DataObjectList
{
  int getLength();

  DataObject getItem(int index);
}
