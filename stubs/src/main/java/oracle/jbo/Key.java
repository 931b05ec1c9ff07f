/*
 * Stand-in for the enterprise-suite host business-component runtime: the key
 * values of a row.
 */
package oracle.jbo;

import java.util.Arrays;

public class Key
{
  private final Object[] mValues;

  public Key(Object[] values)
  {
    mValues = values == null ? new Object[0] : values.clone();
  }

  public boolean equals(Object o)
  {
    return o instanceof Key && Arrays.equals(mValues, ((Key) o).mValues);
  }

  public int hashCode()
  {
    return Arrays.hashCode(mValues);
  }

  public String toString()
  {
    return Arrays.toString(mValues);
  }
}
