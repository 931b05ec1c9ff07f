package oracle.apps.xdo.template.excel.poi;

import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.Formula;
import oracle.apps.xdo.excel.dom.ICell;
import oracle.apps.xdo.excel.dom.ICellStyle;
import oracle.apps.xdo.excel.dom.IFormula;

import org.apache.poi.hssf.model.HSSFFormulaParser;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DateUtil;

/**
 * ICell over an HSSF cell, with the ICell type codes.
 */
public class ExcelCell implements ICell
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.poi");

  private HSSFCell mCell;

  protected ExcelCell(HSSFCell cell)
  {
    mCell = cell;
  }

  public int getCellType()
  {
    switch(mCell.getCellType())
    {
      case NUMERIC:
        return CELL_TYPE_NUMERIC;
      case STRING:
        return CELL_TYPE_STRING;
      case FORMULA:
        return CELL_TYPE_FORMULA;
      case BLANK:
        return CELL_TYPE_BLANK;
      case BOOLEAN:
        return CELL_TYPE_BOOLEAN;
      case ERROR:
        return CELL_TYPE_ERROR;
      default:
        return CELL_TYPE_UNKNOWN;
    }
  }

  /**
   * Only CELL_TYPE_BLANK changes the cell (its value is dropped); the other
   * types follow from the value set.
   */
  public void setCellType(int cellType)
  {
    if(cellType == CELL_TYPE_BLANK)
      mCell.setBlank();
  }

  public boolean getCellBooleanValue()
  {
    return mCell.getBooleanCellValue();
  }

  public String getCellStringValue()
  {
    return mCell.getStringCellValue();
  }

  /**
   * The date of a numeric cell formatted as a date, else null.
   */
  public Date getCellDateValue()
  {
    if(getCellType() == CELL_TYPE_NUMERIC && DateUtil.isCellDateFormatted(mCell))
      return mCell.getDateCellValue();
    return null;
  }

  public double getCellNumericValue()
  {
    return mCell.getNumericCellValue();
  }

  /**
   * The tokens of the cell's formula (shared formulas expanded), or null.
   */
  public IFormula getCellFormula()
  {
    if(getCellType() != CELL_TYPE_FORMULA)
      return null;
    HSSFWorkbook book = mCell.getSheet().getWorkbook();
    HSSFEvaluationWorkbook evalBook = HSSFEvaluationWorkbook.create(book);
    int sheetIndex = book.getSheetIndex(mCell.getSheet());
    return new ExcelFormula(new Formula(evalBook.getFormulaTokens(
      evalBook.getSheet(sheetIndex).getCell(mCell.getRowIndex(), mCell.getColumnIndex()))));
  }

  public ICellStyle getCellStyle()
  {
    return new ExcelCellStyle(mCell.getCellStyle().getIndex());
  }

  /**
   * The tokens are written as formula text against this cell's workbook and
   * parsed back in.
   */
  public void setCellFormula(IFormula formula)
  {
    HSSFWorkbook book = mCell.getSheet().getWorkbook();
    mCell.setCellFormula(HSSFFormulaParser.toFormulaString(
      book, ((ExcelFormula)formula).getFormula().getTokens()));
  }

  public void setCellStyle(ICellStyle cellStyle)
  {
    mCell.setCellStyle(mCell.getSheet().getWorkbook().getCellStyleAt(
      ((ExcelCellStyle)cellStyle).getIndex()));
  }

  public void setCellValue(String cellValue)
  {
    mCell.setCellValue(cellValue);
  }

  public void setCellValue(double cellValue)
  {
    mCell.setCellValue(cellValue);
  }

  public void setCellValue(boolean cellValue)
  {
    mCell.setCellValue(cellValue);
  }
}
