package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;

/**
* It is the object model of a cell.
* $Header:$
* <p>
*/
public interface ICell {
  /**
   * Type codes run from 0 to 5: numeric, string, formula, blank, boolean, error. getCellType and
   * setCellType use these constants, while the setCellValue overloads choose the value kind by
   * argument type.
   */
  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel");
    
  /**
   * CELL_TYPE_NUMERIC
   */
  public final static int CELL_TYPE_NUMERIC = 0;
  
  /**
   * CELL_TYPE_STRING
   */
  public final static int CELL_TYPE_STRING = 1;
  
  /**
   * CELL_TYPE_FORMULA
   */
  public final static int CELL_TYPE_FORMULA = 2;
  
  /**
   * CELL_TYPE_BLANK
   */
  public final static int CELL_TYPE_BLANK = 3;
  
  /**
   * CELL_TYPE_BOOLEAN
   */
  public final static int CELL_TYPE_BOOLEAN = 4;
  
  /**
   * CELL_TYPE_ERROR
   */
  public final static int CELL_TYPE_ERROR = 5;
  
  /**
   * Gets the type of this cell.
   */
  int getCellType();
  
  /**
   * Sets the type of this cell.
   */
  void setCellType(int cellType);
  
  /**
   * Gets the values as String.
   */
  String getCellStringValue();
  
  /**
   * Gets the values as numeric value.
   */
  double getCellNumericValue();
  
  /**
   * Gets the formula.
   */
  String getCellFormula();
  
  /**
   * Gets the CellStyle of this cell.
   */
  ICellStyle getCellStyle();
  
  /**
   * Sets the CellStyle for this cell.
   */
  void setCellStyle(ICellStyle style);
  
  /**
   * Sets String values.
   */
  void setCellValue(String value);
  
  /**
   * Sets numeric values.
   */
  void setCellValue(double value);
  
  /**
   * Sets boolean values.
   */
  void setCellValue(boolean value);

  /**
   * Sets formula.
   */
  void setCellFormula(String formula);
  
}
