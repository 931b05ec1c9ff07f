/*
 * Stand-in for the enterprise-suite host's user preference store.
 */
package oracle.apps.fnd.common;

import java.util.Enumeration;
import java.util.Hashtable;

public class PreferenceStore
{
  private final Hashtable mValues = new Hashtable();

  public String getPreference(String name)
  {
    return name == null ? null : (String) mValues.get(name);
  }

  public void setPreference(String name, String value)
  {
    if (value == null)
    {
      mValues.remove(name);
    }
    else
    {
      mValues.put(name, value);
    }
  }

  public Enumeration getPreferenceNames()
  {
    return mValues.keys();
  }
}
