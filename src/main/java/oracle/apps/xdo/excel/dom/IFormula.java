package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Excel formula for a cell.
 *
 */
public interface IFormula
{
  static final String RCS_ID = "$Header:$";
  static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  /**
   * while copying a cell containing a formula to some other place, the addresses
   * need to be changed based on the current cell address and the destination cell
   * address. So this function should be called with proper params.
   *
   * @param rowsChanged the difference between two cells' row number.
   * @param columnsChanged the difference between two cells' comlumn number.
   */
  public void changeAddress(int rowsChanged, int columnsChanged);

  /**
   * while copying a cell containing a formula to some other place, the cell
   * or area references need to be changed based on the current name index in the
   * current workbook. So this function should be called with proper params.
   * 
   * @param name the new name object
   */
  public void changeName(IName name);

  /**
   * XDOFormula wraps a clone of its Formula in a new object, so changeAddress on the copy acts on
   * its own Formula object.
   */
  public Object clone();
}
