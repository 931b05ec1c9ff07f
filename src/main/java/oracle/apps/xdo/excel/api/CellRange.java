package oracle.apps.xdo.excel.api;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A rectangular block of cells on one sheet. All numbers are 0-based and both
 * ends are inclusive, so (0, 2, 2, 0, 2) is Sheet 0 A3:C3.
 */
public class CellRange
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");

  private int mSheetNo;
  private int mFirstRowNo;
  private int mLastRowNo;
  private int mFirstColNo;
  private int mLastColNo;

  public CellRange(int sheetNo, int firstRowNo, int lastRowNo,
                   int firstColNo, int lastColNo)
  {
    mSheetNo = sheetNo;
    mFirstRowNo = firstRowNo;
    mLastRowNo = lastRowNo;
    mFirstColNo = firstColNo;
    mLastColNo = lastColNo;
  }

  public int getSheetNo()
  {
    return mSheetNo;
  }

  public int getFirstRowNo()
  {
    return mFirstRowNo;
  }

  public int getLastRowNo()
  {
    return mLastRowNo;
  }

  public int getFirstColNo()
  {
    return mFirstColNo;
  }

  public int getLastColNo()
  {
    return mLastColNo;
  }
}
