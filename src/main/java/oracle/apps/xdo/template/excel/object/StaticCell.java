/*
 * Holds one spreadsheet cell in memory: its row and column, a style, an optional template row
 * height and a value kept in a ValueStorage. Each typed value setter records a numeric type code
 * and writes the matching ValueStorage field. The getters read those fields back without looking
 * at the type code, so callers check getCellType to know which getter holds the current value.
 */
package oracle.apps.xdo.template.excel.object;

import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.dom.ICell;
import oracle.apps.xdo.excel.dom.ICellStyle;
import oracle.apps.xdo.excel.dom.IFormula;

public class StaticCell implements ICell, IObject
{
  // The variable stores the cell type of this Cell
  private int mCellType = 3;

  // Stores the cell's value.
  private ValueStorage mValueStorage = null;

  // The style of this cell
  private ICellStyle mCellStyle = null;

  // The position of this cell
  private int[] mPosition = null;

  // Row height taken from the template, -1 when not set
  private float mTemplateRowHeight = -1;
  
  public StaticCell(int row, int column)
  {
    mValueStorage = new ValueStorage();
    mPosition = new int[2];
    mPosition[0] = row;
    mPosition[1] = column;
  }

  /**
   * Reads only the first two elements and copies them, so the array needs at least two entries and
   * later changes to it do not move the cell.
   */
  public StaticCell(int[] position)
  {
    this(position[0], position[1]);
  }

  /**
   * Returns the internal array itself, with the row at index 0 and the column at index 1, so
   * writing into it moves the cell.
   */
  public int[] getPosition()
  {
    return (mPosition);
  }

  protected void setRowNumber(int row)
  {
    mPosition[0] = row;
  }

  protected void setTemplateRowHeight(float height)
  {
    mTemplateRowHeight = height;
  }

  public float getTemplateRowHeight()
  {
    return mTemplateRowHeight;
  }
  
  public int getCellType()
  {
    return mCellType;    
  }

  public void setCellType(int type)
  {
    mCellType = type;    
  }

  public boolean getCellBooleanValue()
  {
    return mValueStorage.booleanValue;
  }

  public Date getCellDateValue()
  {
    return mValueStorage.dateValue;
  }

  public String getCellStringValue()
  {
    return mValueStorage.strValue;
  }

  public double getCellNumericValue()
  {
    return mValueStorage.numericValue;
  }

  public IFormula getCellFormula()
  {
    return mValueStorage.formula;
  }

  public ICellStyle getCellStyle()
  {
    return mCellStyle;
  }

  public void setCellFormula(IFormula formula)
  {
    // Fields for other types are not cleared: after setCellValue("a") and then setCellValue(5.0),
    // getCellStringValue still returns "a" while the type is 0.
    setCellType(2);
    mValueStorage.formula = formula; 
  }

  public void setCellStyle(ICellStyle style)
  {
    mCellStyle = style;
  }

  public void setCellValue(String value)
  {
    setCellType(1);
    mValueStorage.strValue = value;
  }

  public void setCellValue(double value)
  {
    setCellType(0);
    mValueStorage.numericValue = value;
  }

  public void setCellValue(boolean value)
  {
    setCellType(4);
    mValueStorage.booleanValue = value;
  }

  // Date values are not stored by this cell
  public void setCellValue(Date date)
  {
  }

  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.template.excel.object");
}
