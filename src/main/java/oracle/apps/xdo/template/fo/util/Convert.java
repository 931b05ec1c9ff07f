package oracle.apps.xdo.template.fo.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Converts FO property values to numbers.
 * <p>
 * Lengths are returned in millipoints (1/1000 pt), the unit of every rectangle in the area tree.
 * A number without a unit is taken as points. Units: pt, px (one point each), pc (12 pt),
 * in (72 pt), cm, mm, em (12 pt, the default font size; FOProperties has already resolved em
 * against the parent where it could). Keywords and functions that name no length ("auto",
 * "none", "proportional-column-width(1)") give 0, which callers read as "not set".
 * The inherited-value functions ("from-parent(...)", "from-nearest-specified-value(...)",
 * "from-table-column(...)") need the parent's value, which only the caller has, so they throw a
 * NumberFormatException for the caller to handle.
 */
public final class Convert
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");

  private Convert()
  {
  }

  /**
   * Converts an integer value ("3", "+2", " 5 ", "2.0"). Text that is not a number gives 0.
   */
  public static int convertInt(String value)
  {
    if (value == null)
      return 0;
    String str = value.trim();
    if (str.startsWith("+"))
      str = str.substring(1);
    try
    {
      return Integer.parseInt(str);
    }
    catch (NumberFormatException e)
    {
      try
      {
        return (int)Double.parseDouble(str);
      }
      catch (NumberFormatException ex)
      {
        return 0;
      }
    }
  }

  /**
   * Converts a length to millipoints: "12pt" 12000, "1in" 72000, "-1" -1000. A percentage
   * has no base here and gives 0.
   */
  public static int convertLength(String value)
  {
    return convertLength(value, 0);
  }

  /**
   * Converts a length to millipoints; a percentage is taken of base (in millipoints), so
   * "50%" of 200000 gives 100000.
   */
  public static int convertLength(String value, int base)
  {
    if (value == null)
      return 0;
    String str = value.trim();
    if (str.startsWith("from-"))
      throw new NumberFormatException("inherited value: " + value);

    // split the number from the unit
    int len = str.length();
    int i = 0;
    if (i < len && (str.charAt(i) == '+' || str.charAt(i) == '-'))
      i++;
    while (i < len && (Character.isDigit(str.charAt(i)) || str.charAt(i) == '.'))
      i++;
    String num = str.substring(0, i);
    String unit = str.substring(i).trim().toLowerCase();

    double val;
    try
    {
      if (num.startsWith("+"))
        num = num.substring(1);
      val = Double.parseDouble(num);
    }
    catch (NumberFormatException e)
    {
      // no number: a keyword or a function
      return 0;
    }

    double factor;
    if (unit.length() == 0 || unit.equals("pt") || unit.equals("px"))
      factor = 1000.0;
    else if (unit.equals("in"))
      factor = 72000.0;
    else if (unit.equals("cm"))
      factor = 72000.0 / 2.54;
    else if (unit.equals("mm"))
      factor = 72000.0 / 25.4;
    else if (unit.equals("pc"))
      factor = 12000.0;
    else if (unit.equals("em"))
      factor = 12000.0;
    else if (unit.equals("%"))
      return (int)Math.round(val * base / 100.0);
    else
      return 0;

    return (int)Math.round(val * factor);
  }
}
