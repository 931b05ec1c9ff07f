/*
 * Wraps an HSSF sheet behind ISheet and hands out a new ExcelRow wrapper on each row request, so
 * two wrappers of one row are separate objects. getRow returns null for a row that holds nothing,
 * while createRow makes that row or reuses it. deleteRows calls deleteRow across an inclusive
 * range and logs a failing row instead of stopping. Renaming goes through the owning workbook,
 * which works by sheet position.
 */
package oracle.apps.xdo.template.excel.poi;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.dom.IRow;
import oracle.apps.xdo.excel.dom.ISheet;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * ISheet over an HSSF sheet. Row numbers are 0-based, bounds inclusive.
 */
public class ExcelSheet implements ISheet
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.poi");

  private HSSFSheet mSheet;

  protected ExcelSheet(HSSFSheet sheet)
  {
    mSheet = sheet;
  }

  public void deleteRow(int row)
  {
    HSSFRow r = mSheet.getRow(row);
    if(r != null)
      mSheet.removeRow(r);
  }

  public void deleteRows(int startRow, int endRow)
  {
    // Both ends are inclusive: deleteRows(2, 4) deletes rows 2, 3 and 4, and a start greater than
    // the end deletes nothing.
    for(int i = startRow; i <= endRow; i++)
    {
      try
      {
        deleteRow(i);
      }
      catch (Exception e)
      {
        // A row that fails is logged and skipped, so the rest of the range is still deleted.
        Logger.log(this, e);
      }
    }
  }

  /**
   * An existing row is reused, so the cells already in it stay.
   */
  public IRow createRow(int row)
  {
    HSSFRow r = mSheet.getRow(row);
    if(r == null)
      r = mSheet.createRow(row);
    return new ExcelRow(r);
  }

  public int getFirstRowNumber()
  {
    return mSheet.getFirstRowNum();
  }

  public int getLastRowNumber()
  {
    return mSheet.getLastRowNum();
  }

  public IRow getRow(int index)
  {
    HSSFRow r = mSheet.getRow(index);
    return (r == null) ? null : new ExcelRow(r);
  }

  public String getSheetName()
  {
    return mSheet.getSheetName();
  }

  public void setSheetName(String sheetName)
  {
    // The workbook renames sheets by index, so this sheet's current position is looked up on every
    // call.
    mSheet.getWorkbook().setSheetName(mSheet.getWorkbook().getSheetIndex(mSheet), sheetName);
  }
}
