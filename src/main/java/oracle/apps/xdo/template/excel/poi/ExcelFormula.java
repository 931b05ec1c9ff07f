package oracle.apps.xdo.template.excel.poi;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.Formula;
import oracle.apps.xdo.excel.dom.XDOFormula;
import oracle.apps.xdo.excel.dom.IName;
import oracle.apps.xdo.excel.formula.FormulaToken;
import oracle.apps.xdo.excel.formula.FormulaTokenizer;

/**
 * IFormula over the tokens of an HSSF cell formula. References are moved as the default
 * workbook's formula moves them (XDOFormula); name tokens of array class (0x63) are renamed to
 * an ExcelName.
 */
public class ExcelFormula extends XDOFormula
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.poi");

  protected ExcelFormula(Formula formula)
  {
    super(formula);
  }

  protected Formula getFormula()
  {
    return super.getFormula();
  }

  public void changeName(IName name)
  {
    FormulaTokenizer tokenizer = new FormulaTokenizer(getFormula());
    while(tokenizer.hasMoreTokens())
    {
      FormulaToken token = tokenizer.nextToken();
      int type = token.getType();
      if(type == 0x23 || type == 0x43 || type == 0x63)
        token.changeName(((ExcelName)name).getIndex());
    }
  }

  public Object clone()
  {
    return new ExcelFormula((Formula)getFormula().clone());
  }
}
