package oracle.apps.xdo.excel.api;

import oracle.apps.fnd.common.VersionInfo;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * One worksheet. Row numbers are 0-based and the bounds are inclusive.
 */
public class Sheet
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");

  private HSSFSheet mSheet;

  protected Sheet(HSSFSheet sheet)
  {
    mSheet = sheet;
  }

  public String getSheetName()
  {
    return mSheet.getSheetName();
  }

  public void setSheetName(String sheetName)
  {
    mSheet.getWorkbook().setSheetName(
      mSheet.getWorkbook().getSheetIndex(mSheet), sheetName);
  }

  /**
   * Removes the row with all its cells; a missing row is left alone.
   */
  public void deleteRow(int rowNo)
  {
    HSSFRow row = mSheet.getRow(rowNo);
    if(row != null)
      mSheet.removeRow(row);
  }

  /**
   * The row, or null when the sheet holds none at that number.
   */
  public Row getRow(int rowNo)
  {
    HSSFRow row = mSheet.getRow(rowNo);
    return (row == null) ? null : new Row(row);
  }

  public Row createRow(int rowNo)
  {
    return new Row(mSheet.createRow(rowNo));
  }

  public int getFirstRowNo()
  {
    return mSheet.getFirstRowNum();
  }

  public int getLastRowNo()
  {
    return mSheet.getLastRowNum();
  }
}
