/*
 * Adapts an Excel API cell to ICell by passing reads and writes to the wrapped Cell. Type codes
 * are translated between the API's numbering and ICell's. Formulas and styles are wrapped in
 * XDOFormula and XDOCellStyle going out and unwrapped coming in.
 */
package oracle.apps.xdo.excel.dom;

import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.Cell;
import oracle.apps.xdo.excel.api.Formula;

/**
 * XDO implementation for ICell interface. Currently this object is just a wrapper
 * of excel.api.cell.
 * 
 *
 *
 */ 
public class XDOCell implements ICell
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  private Cell mCell;

  protected XDOCell(Cell cell)
  {
    mCell = cell;
  }

/**
 * Converts cell type of the Excel API to DOM.
 *
 * @param celltype
 * @return the matching <code>ICell</code> cell type
 * 
 * @see oracle.apps.xdo.excel.api.Cell#getType()
 */
  private int getICellTypeFromCell(int celltype)
  {
    // The API numbers blank, boolean, error and formula as 2 to 5, while ICell uses 3, 4, 5 and 2;
    // for example, API type 2 becomes CELL_TYPE_BLANK (3). Codes outside 0 to 5 yield
    // CELL_TYPE_UNKNOWN.
    switch (celltype)
    {
      case 0: 
      {
        return ICell.CELL_TYPE_NUMERIC;
      }

      case 1:
      {
        return ICell.CELL_TYPE_STRING;
      }

      case 2:
      {
        return ICell.CELL_TYPE_BLANK;
      }

      case 3:
      {
        return ICell.CELL_TYPE_BOOLEAN;
      }

      case 4:
      {
        return ICell.CELL_TYPE_ERROR;
      }

      case 5:
      {
        return ICell.CELL_TYPE_FORMULA;
      }
    }
    return ICell.CELL_TYPE_UNKNOWN;
  }
  
/**
 * Converts a DOM cell type to the cell type of the Excel API.
 *
 */
  private int getCellTypeFromICell(int icelltype)
  {
    // This reverses the mapping above; for example, CELL_TYPE_FORMULA (2) gives API type 5.
    // CELL_TYPE_DATE, CELL_TYPE_UNKNOWN and any other value give 1, the API string type.
    switch (icelltype)
    {
      case ICell.CELL_TYPE_NUMERIC: 
      {
        return 0;
      }

      case ICell.CELL_TYPE_STRING:
      {
        return 1;
      }

      case ICell.CELL_TYPE_FORMULA:
      {
        return 5;
      }

      case ICell.CELL_TYPE_BLANK:
      {
        return 2;
      }

      case ICell.CELL_TYPE_BOOLEAN:
      {
        return 3;
      }

      case ICell.CELL_TYPE_ERROR:
      {
        return 4;
      }
    }
    return 1;
  }

  public int getCellType()
  {
    int type = mCell.getType();
    return getICellTypeFromCell(type);
  }
  
  public void setCellType(int celltype)//celltype didn't change
  {
  }

  public boolean getCellBooleanValue()
  {
    return mCell.getBoolen();
  }
  
  public Date getCellDateValue()
  {
    return null;//unsupported
  }
  
  public String getCellStringValue()
  {
    return mCell.getString();  
  }
  
  public double getCellNumericValue()
  {
    return mCell.getNumeric();
  }
  
  /**
   * @see oracle.apps.xdo.excel.dom.ICell#getCellFormula()
   */
  public IFormula getCellFormula()
  {
    // A new wrapper is built on each call around the API cell's formula.
    return new XDOFormula(mCell.getFormula());
  }
    
  public ICellStyle getCellStyle()
  {
    return new XDOCellStyle(mCell.getCellStyle());
  }

  public void setCellFormula(IFormula formula)
  {
    // Only an XDOFormula is accepted, such as one from getCellFormula or clone; any other IFormula
    // throws ClassCastException.
    Formula f = ((XDOFormula)formula).getFormula();
    mCell.setFormula(f);  
  }
  
  public void setCellValue(String value)
  {
    mCell.setString(value);
  }
    
  public void setCellValue(double value)
  {
    mCell.setNumeric(value);
  }
  
  public void setCellValue(boolean value)
  {
    mCell.setBoolean(value);
  }
  
  public void setCellValue(Date value)
  {
  }
    
  public void setCellStyle(ICellStyle cellStyle)
  {
    // Likewise only an XDOCellStyle is accepted, and only its style number reaches the API cell.
    int styleNo = ((XDOCellStyle)cellStyle).getCellStyleNumber();
    mCell.setCellStyle(styleNo);
  }
}
