/*
 * Stand-in for the enterprise-suite host business-component runtime: the date
 * value of an attribute (a timestamp inside).
 */
package oracle.jbo.domain;

import java.sql.Timestamp;

public class Date
{
  private final Timestamp mValue;

  /** The current date and time. */
  public Date()
  {
    mValue = new Timestamp(System.currentTimeMillis());
  }

  public Date(Timestamp value)
  {
    mValue = value;
  }

  public Date(java.sql.Date value)
  {
    mValue = new Timestamp(value.getTime());
  }

  public Timestamp timestampValue()
  {
    return mValue;
  }

  public boolean equals(Object o)
  {
    return o instanceof Date && mValue.equals(((Date) o).mValue);
  }

  public int hashCode()
  {
    return mValue.hashCode();
  }

  public String toString()
  {
    return mValue.toString();
  }
}
