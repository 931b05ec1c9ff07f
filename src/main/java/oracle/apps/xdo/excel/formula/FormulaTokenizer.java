package oracle.apps.xdo.excel.formula;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.Formula;

/**
 * Walks the tokens of a formula from first to last. Changes made through a
 * returned token go into the formula itself.
 */
public class FormulaTokenizer
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.formula");

  private Formula mFormula;
  private int mNext = 0;

  public FormulaTokenizer(Formula formula)
  {
    mFormula = formula;
  }

  public boolean hasMoreTokens()
  {
    return mNext < mFormula.getTokenCount();
  }

  public FormulaToken nextToken()
  {
    return new FormulaToken(mFormula, mNext++);
  }
}
