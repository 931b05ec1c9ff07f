package oracle.apps.xdo.template.excel.poi;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.dom.ICellStyle;

/**
 * A cell style, held as the index of its format record. The template and the
 * output are separate copies of one document, so an index read in one names
 * the same style in the other.
 */
public class ExcelCellStyle implements ICellStyle
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.poi");

  private int mIndex;

  protected ExcelCellStyle(int index)
  {
    mIndex = index;
  }

  protected int getIndex()
  {
    return mIndex;
  }
}
