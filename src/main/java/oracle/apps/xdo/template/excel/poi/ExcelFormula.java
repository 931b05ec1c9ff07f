package oracle.apps.xdo.template.excel.poi;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.Formula;
import oracle.apps.xdo.excel.dom.IFormula;
import oracle.apps.xdo.excel.dom.IName;
import oracle.apps.xdo.excel.formula.FormulaToken;
import oracle.apps.xdo.excel.formula.FormulaTokenizer;

/**
 * IFormula over the tokens of an HSSF cell formula. It changes the same
 * tokens as the default workbook's formula does: cell and area references
 * (ids 0x24/0x25 in each token class) are moved, name tokens of array class
 * (0x63) renamed.
 */
public class ExcelFormula implements IFormula
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.poi");

  private Formula mFormula;

  protected ExcelFormula(Formula formula)
  {
    mFormula = formula;
  }

  protected Formula getFormula()
  {
    return mFormula;
  }

  public void changeAddress(int rowsChanged, int columnsChanged)
  {
    FormulaTokenizer tokenizer = new FormulaTokenizer(mFormula);
    while(tokenizer.hasMoreTokens())
    {
      FormulaToken token = tokenizer.nextToken();
      switch(token.getType())
      {
        case 0x24:
        case 0x25:
        case 0x44:
        case 0x45:
        case 0x64:
        case 0x65:
          token.changeAddress(rowsChanged, columnsChanged);
      }
    }
  }

  public void changeName(IName name)
  {
    FormulaTokenizer tokenizer = new FormulaTokenizer(mFormula);
    while(tokenizer.hasMoreTokens())
    {
      FormulaToken token = tokenizer.nextToken();
      if(token.getType() == 0x63)
        token.changeName(((ExcelName)name).getIndex());
    }
  }

  public Object clone()
  {
    return new ExcelFormula((Formula)mFormula.clone());
  }
}
