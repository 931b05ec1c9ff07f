package oracle.apps.xdo.template.excel.object;

import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.dom.IFormula;

/**
 * ValueStorage holds the value contents of a cell like
 * String, double, boolean, IFormula and Date.
 */
public class ValueStorage
{
  // Value of the cell as double
  public double numericValue;

  // Value of the cell as String
  public String strValue;

  // Value of the cell as boolean
  public boolean booleanValue = false;

  // Value of the cell as IFormula object
  public IFormula formula;

  //Value of the cell as Date
  public Date dateValue;

  /**
   * Until a setter runs, fields hold 0.0, null or false. RCS_ID_RECORDED registers RCS_ID with
   * VersionInfo when the class initializes.
   */
  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.template.excel.object");
}
