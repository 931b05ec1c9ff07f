package oracle.apps.xdo.template.excel.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.dom.IName;
import oracle.apps.xdo.excel.dom.IWorkbook;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

/**
 * Stores the repeated row range of a defined name.
 */
public class RepeatContents implements IRepeat
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion("$Header:$",
                                     "oracle.apps.xdo.template.excel.object");


  /**
   * Starts at -1, and the constructor's reset makes it 0. The first updateRange then reuses the
   * original name, and later calls create new names numbered 1, 2, and so on.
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
  public RepeatContents(IName name)
  {
    mNumberOfNameGenerated = -1; // definedNames starts from '0.' => newly increased number
    // initializes
    mLowRowNumber = 0xffff;
    // 0xffff marks "no row yet", so row numbers are expected to stay below it.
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
    // The first row sets both ends, and later rows move only the high end. Example: rows 4, 5 and
    // 7 give low 4 and high 7, written as rows $5 to $8.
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
    // The columns always come from the original name; only the rows change.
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
      // On failure the error is logged and null or a partly set name is returned. The counter
      // still advances below.
      Logger.log( e );
    }
    finally
    {
    }
    // Resets after every call, whether it succeeded or failed.
    resetNewNameRange();
    return definedName;
  }

}
