package oracle.apps.xdo.template.excel.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.dom.IName;
import oracle.apps.xdo.excel.dom.IWorkbook;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

/**
 * Stores the repeated row range of a defined name.
 */
public class RepeatObject implements IRepeat
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion("$Header:$",
                                     "oracle.apps.xdo.template.excel.object");


  /**
   * Starts at -1 and becomes 0 in the constructor. Call 0 of updateRange updates the existing
   * name, and call n creates a new name derived with n.
   */
  private int mNumberOfNameGenerated;
  
  // initial max row number of highest and lowest
  private int mLowRowNumber;
  private int mHighRowNumber;
  private int[] mArea;
  private IName mDefinedName;
  private ExcelUtil mExcelUtil;

  /**
   * constructor
   */
  public RepeatObject(IName name)
  {
    mNumberOfNameGenerated = -1; // definedNames starts from '0.' => newly increased number
    // initializes
    mLowRowNumber = 0xffff;
    // mLowRowNumber set to 0xffff means no row has been recorded, so real row numbers are expected
    // to stay below it.
    mHighRowNumber = -1;
    mDefinedName = name;
    mExcelUtil = new ExcelUtil();
    mArea = mDefinedName.getNameRange().getRangeValue();
    //
    resetNewNameRange();
  }

  /**
   * initializes range of this Repeat object
   */
  private void resetNewNameRange()
  {
    mLowRowNumber = 0xffff;
    mHighRowNumber = -1;
    mNumberOfNameGenerated++;
  }

  /**
   * adds a row number to the new area
   */
  public void addNewAreaRowNumber(int rowNumber)
  {
    // The first row fixes the low end and each later row becomes the high end, so rows must arrive
    // ascending. Example: rows 2, 3 and 6 give rows $3 to $7.
    if( mLowRowNumber == 0xffff )
    {
      mLowRowNumber = rowNumber;
      mHighRowNumber = rowNumber;
    }
    else
    {
      mHighRowNumber = rowNumber;
    }
  }

  /**
   * rebuilds new range 
   */
  private String getNewRange()
  {
    StringBuffer nameRange = new StringBuffer();
    // add sheet name
    nameRange.append(mDefinedName.getSheetName());
    nameRange.append('!');
    nameRange.append('$');
    // Columns are kept from the original range; only the start and end rows change.
    nameRange.append(ExcelUtil.getAlphabetsFromNumber(mArea[1])); // start column of range
    nameRange.append('$');
    nameRange.append(mLowRowNumber+1); // start row of range
    nameRange.append(':');
    nameRange.append('$');
    nameRange.append(ExcelUtil.getAlphabetsFromNumber(mArea[3])); // end column number of range
    nameRange.append('$');
    nameRange.append(mHighRowNumber+1);
    return nameRange.toString();
  }

  /**
   * updates range
   */
  public IName updateRange(IWorkbook aWorkbook)
  {
    IName definedName = null;
    try
    {
      if( mNumberOfNameGenerated == 0 )
      {
        definedName = aWorkbook.getName(mDefinedName.getNameName());
      }
      else
      {
        definedName = aWorkbook.createName();
        // set new name object derived from the original name
        definedName.setName( 
          mExcelUtil.getNewNameName(mDefinedName.getNameName(),mNumberOfNameGenerated));
      }
      definedName.setNameRange(getNewRange());
    }
    catch(Exception e)
    {
      // An exception is only logged. The returned name may be null or partly set.
      Logger.log( e );
    }
    finally
    {
    }
    // Always resets and advances the counter, so the next call writes a new name.
    resetNewNameRange();
    return definedName;
  }

}
