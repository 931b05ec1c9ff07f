/*
 * Stand-in for the enterprise-suite host's profile store: the profile option
 * values of the context's user, as the dbc file lists them.
 */
package oracle.apps.fnd.common;

import java.util.Hashtable;

public class ProfileStore
{
  private final Hashtable mValues = new Hashtable();

  /** @return the profile's value, or null when the profile is not set. */
  public String getProfile(String name)
  {
    return name == null ? null : (String) mValues.get(name.toUpperCase());
  }

  public void setProfile(String name, String value)
  {
    if (value == null)
    {
      mValues.remove(name.toUpperCase());
    }
    else
    {
      mValues.put(name.toUpperCase(), value);
    }
  }
}
