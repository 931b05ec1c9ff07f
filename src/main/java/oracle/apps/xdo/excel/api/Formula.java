package oracle.apps.xdo.excel.api;

import oracle.apps.fnd.common.VersionInfo;

import org.apache.poi.ss.formula.ptg.Ptg;

/**
 * The parsed form of a cell formula: its tokens (ptgs) in the order the file
 * stores them. The tokens are walked and changed in place through
 * oracle.apps.xdo.excel.formula.FormulaTokenizer; clone() gives a deep copy,
 * so a copy can be shifted without touching the original.
 */
public class Formula implements Cloneable
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");

  private Ptg[] mTokens;

  public Formula(Ptg[] tokens)
  {
    mTokens = tokens;
  }

  /**
   * Number of tokens in this formula.
   */
  public int getTokenCount()
  {
    return mTokens.length;
  }

  public Ptg getToken(int index)
  {
    return mTokens[index];
  }

  /**
   * Replaces one token; used when a token cannot be changed in place.
   */
  public void setToken(int index, Ptg token)
  {
    mTokens[index] = token;
  }

  /**
   * The tokens themselves (not a copy).
   */
  public Ptg[] getTokens()
  {
    return mTokens;
  }

  public Object clone()
  {
    Ptg[] copy = new Ptg[mTokens.length];
    for(int i = 0; i < mTokens.length; i++)
    {
      copy[i] = mTokens[i].copy();
    }
    return new Formula(copy);
  }
}
