package oracle.apps.xdo.template.excel.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.dom.IFormula;

/**
 * IObjectCell interface is to get the type and the values of a cell
 */
public interface IObjectCell
{
  /**
   * The cell type codes used in this package are 0 numeric, 1 string, 2 formula and 4 boolean.
   */
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion("$Header:$",
                                     "oracle.apps.xdo.template.excel.object");

  /**
   * return the type of cell
   */
  public int getCellType();
  
  /**
   * sets the celltype
   */
  public void setCellType(int cellType);

  /**
   * returns type converted String value
   */
  public String getValue();

  /**
   * returns type converted numeric value
   */
  public double getNumericValue();

  /**
   * returns type converted boolean value
   */
  public boolean getBooleanValue();
  
  /**
   * returns initial formula
   */
  public IFormula getFormula();
}
