/*
 * Turns column break settings from the formatting properties into an ascending, duplicate-free
 * list of columns after which a wide table may be split. It then uses that list to choose the
 * columns shown on each horizontal page. doHorizontalPageBreak asks the child table how many
 * columns fit the assigned width, stops at the first listed break inside that span, and reformats
 * the table for that slice.
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BlockArea;
import oracle.apps.xdo.template.fo.area.TableArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class HorizontalBreakTableArea extends BlockArea
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");

  public int mRowHeaderCount;
  /**
   * Break-after columns, ascending and unique once the constructor finishes; null when neither
   * break property gives a token.
   */
  public int[]   mBreakAfterColumnNumber;
  private int    mCount;
  private AreaRectangle mAssignedRectangle;

  public HorizontalBreakTableArea(AreaTree tree, AreaInfo info,
                                  FOProperties font)
  {
    super(tree, info, font);
    mAssignedRectangle = (AreaRectangle)info.mRectangle.clone();
    mCount = 0;
    mBreakAfterColumnNumber = null;
    // Non-numeric text makes Integer.valueOf throw NumberFormatException; a negative count is
    // raised to 0 below.
    mRowHeaderCount = Integer.valueOf(font.getProperty(AttrKey.FO_ROW_HEADER_COUNT, "0"));
    if(mRowHeaderCount < 0)
      mRowHeaderCount = 0;

    // Note that there are two kind of break property, break-after and break-before.
    // this is saved in the same array 
    
    String break_after_column = font.getProperty(AttrKey.FO_BREAK_AFTER_COLUMN_NUMBER);
    String break_before_column = font.getProperty(AttrKey.FO_BREAK_BEFORE_COLUMN_NUMBER);

    int length = 0;
    StringTokenizer st_break_after= null;
    StringTokenizer st_break_before = null;

    if(break_after_column != null || break_before_column != null) 
    {
      if(break_after_column != null)
      {
        st_break_after = new StringTokenizer(break_after_column);
        length += st_break_after.countTokens();
      }
      if(break_before_column != null)
      {
        st_break_before= new StringTokenizer(break_before_column);
        length += st_break_before.countTokens();
      }
    }
    if(length > 0)
    {
      mBreakAfterColumnNumber = new int[length];
                
      int i=0;
      if(st_break_after != null)
      {
        int column_num;
        while(st_break_after .hasMoreTokens()) {
          column_num = Integer.valueOf(st_break_after.nextToken());
          if(column_num <= 0)
            column_num = 1; // this can avoid infinite loop. # need validation
          mBreakAfterColumnNumber[i++] = column_num;
        }
      }

      if(st_break_before != null)
      {
        int column_num;
        while(st_break_before.hasMoreTokens()) {
          // A break before column N is kept as a break after N-1, so break-before "1 4" gives 1
          // (after the clamp below) and 3.
          column_num = Integer.valueOf(st_break_before.nextToken()).intValue() - 1;
          if(column_num <= 0)
            column_num = 1; // this can avoid infinite loop. # need validation
          mBreakAfterColumnNumber[i++] = column_num;
        }
      }
      // Example: break-after "5 2" and break-before "3 1" collect 5,2,2,1; sorting gives 1,2,2,5
      // and the trim leaves 1,2,5. Sorting must come first because the trim only drops adjacent
      // repeats.
      sortArray(mBreakAfterColumnNumber);
      optimizeBreakInfo();
           
    }


  }

  /**
   * Replays the pages from column 0, so page pageCount starts just after the previous page's
   * break. The first child must be a TableArea, or the cast fails.
   */
  public boolean doHorizontalPageBreak(int pageCount)
  {
    TableArea table_area = (TableArea)mChildren.elementAt(0);
    int column_break = 0, previous_break_after_column = 0;
   
    for(int i = 0; i < pageCount; i++)
    {
      previous_break_after_column = column_break;
      column_break = checkBreakAfter(column_break, table_area.countCellNum(column_break, mRowHeaderCount, mAssignedRectangle.width));
    }
    // A break of Integer.MAX_VALUE reaches reFormat as -1 and makes the method return false.
    if(column_break == Integer.MAX_VALUE)
      column_break = -1;

    table_area.reFormat(mRowHeaderCount, previous_break_after_column + 1, column_break);

    if(column_break == -1) // can not break after this column.
      return false;
    
    return true;    
  }

  /**
   * Returns the first break strictly between startColumnNumber and maxColumn, else maxColumn. With
   * breaks 3,7: start 0 and max 5 give 3, start 3 and max 9 give 7, and start 7 and max 12 give
   * 12.
   */
  private int checkBreakAfter(int startColumnNumber, int maxColumn)
  {
    if(mBreakAfterColumnNumber == null)
      return maxColumn;

    for(int i = 0; i < mBreakAfterColumnNumber.length; i++)
    {
      if(startColumnNumber < mBreakAfterColumnNumber[i] 
         && mBreakAfterColumnNumber[i] < maxColumn)
        return Math.min(maxColumn, mBreakAfterColumnNumber[i]);
    }
    return maxColumn;
  }
        

  private void sortArray(int[] array)
  {
// ordering from small to large # If this becomes problem, sort by quick sort is recommendable.
        
    int size = array.length;
    int tmp;

    for(int i = 0; i < size-1; i++)
    {
      for(int j = i+1; j < size; j++)
      {
        if(array[i] > array[j]) /* swich */
        {
          tmp = array[i]; array[i] = array[j]; array[j] = tmp;
        }
      }
    }
  }
        
          
  /**
   * Needs a sorted, non-empty array: bnum is the last kept value, each differing value is copied
   * after it, and the array is shrunk only when repeats were dropped.
   */
  private void optimizeBreakInfo()
  {
    int size = mBreakAfterColumnNumber.length;
    int bnum = 0;

    for(int i = 1; i < size; i++)
    {
      if(mBreakAfterColumnNumber[bnum] != mBreakAfterColumnNumber[i])
      {
        mBreakAfterColumnNumber[++bnum] = mBreakAfterColumnNumber[i];
      }
    }

    if(bnum < size-1)
    {
      int[] new_break_dt = new int[bnum+1];
      for(int i = 0; i <= bnum; i++)
        new_break_dt[i] = mBreakAfterColumnNumber[i];
      mBreakAfterColumnNumber = new_break_dt;
    }
  }
}
