package oracle.apps.xdo.template.excel.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.dom.IName;
import oracle.apps.xdo.excel.dom.IWorkbook;

/**
 * IRepeat interface ==> 
 * Repeat is generic term for enlarging range of name object.
 *
 * Implemented by objects who have responsibility to store 
 * the number of repeat of 'NAME's range. 
 */
public interface IRepeat
{
  /**
   * Rows are added in ascending order for one area. Each updateRange call writes that area's range
   * and starts collecting the next.
   */
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion("$Header:$",
                                     "oracle.apps.xdo.template.excel.object");

  /**
   * records a row number of the new area
   */
  public void addNewAreaRowNumber(int rowNumber);

  /**
   * updates the range of the name object
   */
  public IName updateRange(IWorkbook aWorkbook);

}
