/*
 * Declares the single position query through which sheet storage reads the cell area of each added
 * field or group.
 */
package oracle.apps.xdo.template.excel.object;

import oracle.apps.fnd.common.VersionInfo;

public interface IObject 
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion("$Header:$",
                                     "oracle.apps.xdo.template.excel.object");

  /**
   * Returns four ints: start row, start column, end row, end column, which field-to-group binding
   * compares.
   */
  public int[] getPosition();

}
