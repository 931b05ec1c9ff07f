/*
 * Stand-in for the enterprise-suite host's environment store: the named
 * values (such as USER_ID or APPLTMP) that a context carries.
 */
package oracle.apps.fnd.common;

import java.util.Enumeration;
import java.util.Hashtable;

public class EnvStore
{
  private final Hashtable mValues = new Hashtable();

  public String getEnv(String name)
  {
    return name == null ? null : (String) mValues.get(name);
  }

  /** A null value removes the name. */
  public void setEnv(String name, String value)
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

  public Enumeration getEnvNames()
  {
    return mValues.keys();
  }
}
