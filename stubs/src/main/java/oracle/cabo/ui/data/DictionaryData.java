/*
 * Stand-in for the enterprise-suite host UI beans: a data object over
 * a table of keys and values.
 */
package oracle.cabo.ui.data;

import java.util.Hashtable;

public class DictionaryData implements DataObject
{
  private final Hashtable mValues = new Hashtable();

  public DictionaryData()
  {
  }

  /** A null value removes the key. */
  public void put(Object key, Object value)
  {
    if (value == null)
    {
      mValues.remove(key);
    }
    else
    {
      mValues.put(key, value);
    }
  }

  public Object get(Object key)
  {
    return mValues.get(key);
  }

  public Object selectValue(Object context, Object select)
  {
    return select == null ? null : mValues.get(select);
  }
}
