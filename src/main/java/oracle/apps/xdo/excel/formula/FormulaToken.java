package oracle.apps.xdo.excel.formula;

import java.io.ByteArrayOutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.Formula;

import org.apache.poi.ss.formula.ptg.AreaPtgBase;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.ptg.RefPtgBase;
import org.apache.poi.util.LittleEndianOutputStream;

/**
 * One token of a formula, at its place in the formula. The type is the
 * token's id byte as the file stores it, token class bits included: for
 * example 0x24, 0x44 and 0x64 are a cell reference in reference, value and
 * array class, 0x25/0x45/0x65 an area, 0x23/0x43/0x63 a defined name.
 */
public class FormulaToken
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.formula");

  private Formula mFormula;
  private int mIndex;

  protected FormulaToken(Formula formula, int index)
  {
    mFormula = formula;
    mIndex = index;
  }

  public int getType()
  {
    return getBytes()[0] & 0xff;
  }

  /**
   * The token as the file stores it: id byte first, then its data.
   */
  public byte[] getBytes()
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    mFormula.getToken(mIndex).write(new LittleEndianOutputStream(bytes));
    return bytes.toByteArray();
  }

  /**
   * Moves the relative parts of a cell or area reference by the given numbers
   * of rows and columns, as copying the formula to another cell does; the
   * absolute ($) parts stay. Other tokens are left as they are.
   */
  public void changeAddress(int rowsChanged, int columnsChanged)
  {
    Ptg ptg = mFormula.getToken(mIndex);
    if(ptg instanceof RefPtgBase)
    {
      RefPtgBase ref = (RefPtgBase)ptg;
      if(ref.isRowRelative())
        ref.setRow(ref.getRow() + rowsChanged);
      if(ref.isColRelative())
        ref.setColumn(ref.getColumn() + columnsChanged);
    }
    else if(ptg instanceof AreaPtgBase)
    {
      AreaPtgBase area = (AreaPtgBase)ptg;
      if(area.isFirstRowRelative())
        area.setFirstRow(area.getFirstRow() + rowsChanged);
      if(area.isLastRowRelative())
        area.setLastRow(area.getLastRow() + rowsChanged);
      if(area.isFirstColRelative())
        area.setFirstColumn(area.getFirstColumn() + columnsChanged);
      if(area.isLastColRelative())
        area.setLastColumn(area.getLastColumn() + columnsChanged);
    }
  }

  /**
   * Makes a name token refer to the name at the given 0-based position of the
   * workbook's name list, keeping its token class.
   */
  public void changeName(int nameIndex)
  {
    Ptg ptg = mFormula.getToken(mIndex);
    if(ptg instanceof NamePtg)
    {
      NamePtg name = new NamePtg(nameIndex);
      name.setClass(ptg.getPtgClass());
      mFormula.setToken(mIndex, name);
    }
  }
}
