package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * A space specifier (space-before, space-after, ...): minimum, optimum and maximum lengths in
 * millipoints. Layout uses the optimum.
 */
public final class Space implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID,
                                                             "oracle.apps.xdo.template.fo.datatype");

  public int mMinimum;
  public int mOptimum;
  public int mMaximum;

  /**
   * @param aValue a length such as "6pt"; minimum and maximum equal the optimum.
   */
  public Space(String aValue)
  {
    mOptimum = Convert.convertLength(aValue);
    mMinimum = mOptimum;
    mMaximum = mOptimum;
  }
}
