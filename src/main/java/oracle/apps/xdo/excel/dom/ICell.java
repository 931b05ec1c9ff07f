package oracle.apps.xdo.excel.dom;

import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A cell in Excel which belongs to a row.
 *
 */
public interface ICell
{
  static final String RCS_ID = "$Header:$";
  static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  /**
   * Type codes used by this interface. XDOCell maps the Excel API's own codes onto these, and they
   * differ: the API's 2 is blank and 5 is formula, while here formula is 2 and blank is 3.
   */
  static final int CELL_TYPE_UNKNOWN = -1;
  static final int CELL_TYPE_NUMERIC = 0;
  static final int CELL_TYPE_STRING = 1;
  static final int CELL_TYPE_FORMULA = 2;
  static final int CELL_TYPE_BLANK = 3;
  static final int CELL_TYPE_BOOLEAN = 4;
  static final int CELL_TYPE_ERROR = 5;
  /**
   * XDOCell has no mapping that produces this date type, and its getCellDateValue returns null.
   */
  static final int CELL_TYPE_DATE = 6;

  /**
   * Returns the cell type for current object.
   * 
   * @return The cell type for current object. 0(NUMBERIC), 1(STRING), 2(FORMULA),
         3(BLANK), 4(BOOLEAN), 5(ERROR)
   */  
  public int getCellType();  

  /**
   * Sets the cell type.
   * @param cellType The new cell type for current object
   */  
  public void setCellType(int cellType);
  
  /**
   *
   * @return Boolean type value for the current cell.
   */  
  public boolean getCellBooleanValue();  
  
  /**
   *
   * @return String type value for the current cell.
   */  
  public String getCellStringValue();  
  
  /**
   *
   * @return Date type value for the current cell.
   */  
  public Date getCellDateValue();
  
  /**
   *
   * @return Numeric value for the current cell.
   */  
  public double getCellNumericValue();
  
  /**
   *
   * @return the cell formula of current object.
   */  
  public IFormula getCellFormula();
  
  public ICellStyle getCellStyle();

  /**
   * Sets the cell formula for the current cell.
   * @param formula The new formula for current object
   */  
  public void setCellFormula(IFormula formula);

  public void setCellStyle(ICellStyle cellStyle);
  
  /**
   * Sets the cell value.
   * @param cellValue 
   */ 
  public void setCellValue(String cellValue);
 
  public void setCellValue(double cellValue);
 
  public void setCellValue(boolean cellValue);
}
