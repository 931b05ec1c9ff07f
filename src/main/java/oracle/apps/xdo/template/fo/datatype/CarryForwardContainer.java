/*
 * Tracks a brought-forward total and a carry-forward total across pages, with bits in stat
 * recording whether this page's amount was added and whether the last page was reached.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;
import java.math.BigDecimal;

import oracle.apps.fnd.common.VersionInfo;

public class CarryForwardContainer implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  public CarryForwardContainer()
  {
    // The array initializer runs before this body, so both slots exist; the null brought-forward
    // total is what makes isFirstPage return true.
    mContainer[0] = null;
    mContainer[1] = new BigDecimal(0.0);
  }

  BigDecimal[] mContainer = new BigDecimal[2];
  byte stat=0;

  private static final byte INIT=0;
  private static final byte ADDED=1;
  private static final byte ENDED=2;

  // Clears the state; the carried total becomes the brought-forward total
  public void reset()
  {
    stat = INIT;
    mContainer[0] = mContainer[1];
  }

  public BigDecimal getCarryForard()
  {
    return mContainer[1];
  }
  public BigDecimal getBroughtForward()
  {
    return mContainer[0];
  }

  public void addCarryForard(BigDecimal num)
  {
    // Adds at most once between resets: adding 10 and then 5 leaves 10. After reset the
    // brought-forward total is 10, and the next add of 5 gives 15.
    if (!isAdded()) {
      mContainer[1]=mContainer[1].add(num);
      setAdded();
    }
  }

  public void setAdded()
  {
    if (!isAdded()) {
      stat++;
    }
  }
  public void setLastPage()
  {
    if (!isLastPage()) {
      stat+=2;
    }
  }
  public boolean isFirstPage()
  {
    if (mContainer[0] != null)
      return false;
    return true;
  }
  
  public boolean isLastPage()
  {
    if ((stat&ENDED) == 0)
      return false;
    return true;
  }

  public boolean isAdded()
  {
    if ((stat&ADDED) == 0)
      return false;
    return true;
  }

}
