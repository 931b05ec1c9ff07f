/*
 * Walks the tokens of a wrapped API formula with a FormulaTokenizer. It asks reference tokens to
 * shift by a row and column offset, or name tokens to take a new name index, as needed when a
 * formula is copied to another cell.
 */
package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.api.Formula;
import oracle.apps.xdo.excel.common.Hex;
import oracle.apps.xdo.excel.formula.FormulaToken;
import oracle.apps.xdo.excel.formula.FormulaTokenizer;

/**
 * XDO implementation for <code>IFormula</code>
 * 
 */
public class XDOFormula implements IFormula
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  private Formula mFormula;
  
  /**
   * Wraps the given formula.
   */
  protected XDOFormula(Formula formula)
  {
    mFormula = formula;
  }

  /**
   * @see oracle.apps.xdo.excel.dom.IFormula#changeAddress(int, int)
   */
  public void changeAddress(int rowsChanged, int columnsChanged)
  {
    // A fresh tokenizer is built on each call, and tokens whose type is not one of the six listed
    // below are left alone.
    FormulaTokenizer tokenizer = new FormulaTokenizer(mFormula);

    while(tokenizer.hasMoreTokens())
    {
      FormulaToken token = tokenizer.nextToken();
      int type = token.getType();
      switch(type)
      {
        case 0x24:  //REFS
        case 0x25:
        case 0x44:
        case 0x45:
        case 0x64:
        case 0x65:
        {
          // At log level 1 the token's bytes are dumped before and after the shift, split by a
          // dashed line.
          if(Logger.isEnabled(1))
          {
            Logger.log(this, Hex.dump(token.getBytes()), 1);
          }
          token.changeAddress(rowsChanged, columnsChanged);
          if(Logger.isEnabled(1))
          {
            Logger.log("------------------------------------------------------", 1);
            Logger.log(this, Hex.dump(token.getBytes()), 1);
          }
        }
      }
    }
  
  }
  
  /**
   * @see oracle.apps.xdo.excel.dom.IFormula#changeName(IName)
   */
  public void changeName(IName name)
  {
    FormulaTokenizer tokenizer = new FormulaTokenizer(mFormula);

    while(tokenizer.hasMoreTokens())
    {
      FormulaToken token = tokenizer.nextToken();
      int type = token.getType();
      switch(type)
      {
        case 0x23:  //NAME
        case 0x43:
        case 0x63:
        {
          // The token receives the name's position in the workbook's name list, as stored by
          // XDOName. The name must be an XDOName or a ClassCastException results.
          token.changeName(((XDOName)name).getNameIndex());
        }
      }
    }
    
  }
  
  /**
   * obtains cell formula
   *
   * @return the wrapped formula
   */
  protected Formula getFormula()
  {
    return mFormula;
  }

  public Object clone()
  {
    // The new wrapper holds mFormula.clone() rather than mFormula itself, so addresses can be
    // changed on it for a copied cell.
    Formula formula = (Formula)mFormula.clone();

    return new XDOFormula(formula);
  }
}
