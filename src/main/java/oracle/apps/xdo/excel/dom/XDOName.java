/*
 * Wraps an API defined name together with its position in the workbook's name list. It caches the
 * name's cell range, sheet name and NameRange, and rebuilds them whenever the range is set.
 * XDOFormula.changeName writes that position into formula tokens.
 */
package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.CellRange;
import oracle.apps.xdo.excel.api.Name;
import oracle.apps.xdo.template.excel.NameRange;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

/**
 * XDO implementation for <code>IName</code>
 * 
 *
 */
public class XDOName implements IName
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  private Name mName;
  private CellRange mCellRange;
  private NameRange mNameRange;
  private String mSheetName;
  private int mIndex = -1; 
  private XDOWorkbook mXDOWorkbook;
  
  /**
   * Wraps the name at the given index of the workbook.
   */
  protected XDOName(Name name, int index, XDOWorkbook workbook)
  {
    mXDOWorkbook = workbook;
    mName = name;
    mIndex = index;
    init();
  }
  
  private void init()
  {
    // Any failure is swallowed and leaves the cached fields as they were, which is null on first
    // use. getSheetName itself yields null for a bad sheet index.
    try 
    {
      mCellRange = mName.getRange();
      int sheetIndex = mCellRange.getSheetNo();
      mSheetName = mXDOWorkbook.getSheetName(sheetIndex);
      mNameRange = ExcelUtil.getNameRange(mCellRange);      
    }
    catch(Exception e)
    {   
    }
  }

  protected int getNameIndex()
  {
    return mIndex;
  }
  
  public String getNameName()
  {
    return mName.getNameString(); 
  }
  
  public NameRange getNameRange()
  {
    return mNameRange;
  }

  public String getSheetName()
  {
    return mSheetName;
  }
  
  public void setName(String newName)
  {
    mName.setNameString(newName);
  }  

  public void setNameRange(String nameRange)
  {
    String newSheetName = ExcelUtil.getSheetNameFromRange(nameRange);
    // getSheetIndex gives 0 when the range has no sheet name or the name is not found, so such a
    // range lands on the first sheet.
    int newSheetNo = mXDOWorkbook.getSheetIndex(newSheetName);
    mName.setRange(ExcelUtil.getCellRange(newSheetNo, nameRange));
    // Re-reads the new range so that getNameRange and getSheetName match it.
    init(); 
  }
  
}
