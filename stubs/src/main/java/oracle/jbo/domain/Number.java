/*
 * Stand-in for the enterprise-suite host business-component runtime: the numeric
 * value of an attribute (a BigDecimal inside).
 */
package oracle.jbo.domain;

import java.math.BigDecimal;

/**
 * Wraps a BigDecimal, unlike the library's Number, which extends the Oracle JDBC NUMBER datum.
 */
public class Number extends java.lang.Number
{
  private final BigDecimal mValue;

  public Number(int value)
  {
    mValue = BigDecimal.valueOf(value);
  }

  public Number(long value)
  {
    mValue = BigDecimal.valueOf(value);
  }

  public Number(BigDecimal value)
  {
    mValue = value;
  }

  public BigDecimal bigDecimalValue()
  {
    return mValue;
  }

  public int intValue()
  {
    return mValue.intValue();
  }

  public long longValue()
  {
    return mValue.longValue();
  }

  public float floatValue()
  {
    return mValue.floatValue();
  }

  public double doubleValue()
  {
    return mValue.doubleValue();
  }

  public boolean equals(Object o)
  {
    return o instanceof Number && mValue.compareTo(((Number) o).mValue) == 0;
  }

  public int hashCode()
  {
    return mValue.stripTrailingZeros().hashCode();
  }

  public String toString()
  {
    return mValue.toPlainString();
  }
}
