/*
 * Adapts an API sheet to ISheet and wraps rows in XDORow. Row lookup and creation catch their own
 * exceptions and answer null instead of throwing.
 */
package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.api.Row;
import oracle.apps.xdo.excel.api.Sheet;

/**
 * xdo implementation for <code>ISheet</code> interface.
 * Used <code>Excel</code> internally
 * 
 * @see oracle.apps.xdo.excel.dom.ISheet
 *
 */ 
public class XDOSheet implements ISheet
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  private Sheet mSheet;
  
  /**
   * Wraps the given sheet.
   */
  protected XDOSheet(Sheet sheet)
  {
    mSheet = sheet;  
  }
  
  public void deleteRow(int row)
  {
    mSheet.deleteRow(row);
  }
  
  public void deleteRows(int startRow, int endRow)
  {
    // Both ends of the range are inclusive, and each row is deleted on its own, so a failure is
    // logged and the loop goes on. A startRow greater than endRow deletes nothing.
    for(int i = startRow; i <= endRow; i ++)
    {
      try 
      {
        deleteRow(i);
      } 
      catch (Exception e) 
      {
        Logger.log(this, e);
      }
    }  
  }
  
  public IRow createRow(int row)
  {
    XDORow r = null;
    try 
    {
      // An existing row is reused, so calling createRow on a filled row keeps its cells.
      Row row1 = mSheet.getRow(row);
      if(row1 == null)
      {
        row1 = mSheet.createRow(row);
      }
      r = new XDORow(row1, row);
      
    } 
    catch (Exception e)
    {
      Logger.log(this, e);
    }
    finally
    {
      // Returning from finally yields r, which is null if anything failed, and discards any
      // exception, including ones not caught above.
      return r;
    }
  }
  
  public int getFirstRowNumber()
  {
    return mSheet.getFirstRowNo();
  }  
  
  public int getLastRowNumber()
  {
    return mSheet.getLastRowNo();
  }
  
  public IRow getRow(int row)
  {
    IRow answer = null;
    try
    {
      Row r = mSheet.getRow(row);
      if(r != null)
        answer = new XDORow(r, row);
    }
    catch(Exception e)
    {
      
    }
    // The result stays null when the row is absent or the lookup throws, and the exception is
    // dropped without logging.
    return answer;
  }
  
  public String getSheetName()
  {
    return mSheet.getSheetName();  
  }
  
  public void setSheetName(String sheetName)
  {
    mSheet.setSheetName(sheetName);
  }  
    
  public void setVisible(boolean flag)
  {
    //not supported in Excel API
  }
}
