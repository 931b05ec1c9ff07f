package oracle.apps.xdo.excel.api;

import oracle.apps.fnd.common.VersionInfo;

import org.apache.poi.hssf.model.HSSFFormulaParser;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.formula.EvaluationCell;

/**
 * One cell of a row. The type codes are this API's own:
 * 0 numeric, 1 string, 2 blank, 3 boolean, 4 error, 5 formula.
 */
public class Cell
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");

  public static final int TYPE_NUMERIC = 0;
  public static final int TYPE_STRING  = 1;
  public static final int TYPE_BLANK   = 2;
  public static final int TYPE_BOOLEAN = 3;
  public static final int TYPE_ERROR   = 4;
  public static final int TYPE_FORMULA = 5;

  private HSSFCell mCell;

  protected Cell(HSSFCell cell)
  {
    mCell = cell;
  }

  public int getType()
  {
    switch(mCell.getCellType())
    {
      case NUMERIC:
        return TYPE_NUMERIC;
      case STRING:
        return TYPE_STRING;
      case BOOLEAN:
        return TYPE_BOOLEAN;
      case ERROR:
        return TYPE_ERROR;
      case FORMULA:
        return TYPE_FORMULA;
      default:
        return TYPE_BLANK;
    }
  }

  public boolean getBoolen()
  {
    return mCell.getBooleanCellValue();
  }

  public String getString()
  {
    return mCell.getStringCellValue();
  }

  public double getNumeric()
  {
    return mCell.getNumericCellValue();
  }

  /**
   * The tokens of this cell's formula, or null when the cell holds no formula.
   * Shared formulas come back already expanded for this cell.
   */
  public Formula getFormula()
  {
    if(getType() != TYPE_FORMULA)
      return null;

    HSSFWorkbook book = mCell.getSheet().getWorkbook();
    HSSFEvaluationWorkbook evalBook = HSSFEvaluationWorkbook.create(book);
    int sheetIndex = book.getSheetIndex(mCell.getSheet());
    EvaluationCell evalCell = evalBook.getSheet(sheetIndex).getCell(
      mCell.getRowIndex(), mCell.getColumnIndex());
    return new Formula(evalBook.getFormulaTokens(evalCell));
  }

  /**
   * Stores the given tokens as this cell's formula. The tokens are written out
   * as formula text against this cell's workbook and parsed back, which keeps
   * absolute and relative references and defined names as they are.
   */
  public void setFormula(Formula formula)
  {
    HSSFWorkbook book = mCell.getSheet().getWorkbook();
    mCell.setCellFormula(HSSFFormulaParser.toFormulaString(book, formula.getTokens()));
  }

  /**
   * The index of the cell's format (XF) record in the workbook.
   */
  public int getCellStyle()
  {
    return mCell.getCellStyle().getIndex();
  }

  public void setCellStyle(int styleNo)
  {
    mCell.setCellStyle(mCell.getSheet().getWorkbook().getCellStyleAt(styleNo));
  }

  public void setString(String value)
  {
    mCell.setCellValue(value);
  }

  public void setNumeric(double value)
  {
    mCell.setCellValue(value);
  }

  public void setBoolean(boolean value)
  {
    mCell.setCellValue(value);
  }

  public void setBlank()
  {
    mCell.setBlank();
  }
}
