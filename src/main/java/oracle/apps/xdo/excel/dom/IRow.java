package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A single row in an Excel sheet.
 *
 */
public interface IRow
{
  static final String RCS_ID = "$Header:$";
  static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  /**
   * XDORow sets a created cell blank. getCell returns null when no cell exists at that column.
   */
  public ICell createCell(short column);  
  public ICell getCell(short column);  
  /**
   * Column numbers are shorts. XDORow narrows the API's int cell numbers to short.
   */
  public short getFirstColumnNum();
  public int getRowNum();
  public short getLastColumnNum();
  
  /**
   * Sets the row height.
   *
   * @param height The height to set.
   */  
  public void setHeight(float height);  
  
  /**
   * Gets the row height.
   *
   * @return The height.
   */  
  public float getHeight();
}
