package oracle.apps.xdo.excel.api;

import oracle.apps.fnd.common.VersionInfo;

import org.apache.poi.hssf.record.NameRecord;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.formula.ptg.Area3DPtg;
import org.apache.poi.ss.formula.ptg.AreaPtgBase;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.ptg.Ref3DPtg;

/**
 * A defined name of a workbook and the block of cells it refers to. The name
 * text is kept as given: template markup such as "XDO_?TOTAL?" holds
 * characters that a name typed in the spreadsheet program may hold too.
 */
public class Name
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");

  private HSSFWorkbook mBook;
  private NameRecord mRecord;

  protected Name(HSSFWorkbook book, NameRecord record)
  {
    mBook = book;
    mRecord = record;
  }

  public String getNameString()
  {
    return mRecord.getNameText();
  }

  public void setNameString(String name)
  {
    mRecord.setNameText(name);
  }

  /**
   * The cells the name refers to. Throws IllegalStateException when the name
   * refers to anything other than one cell or one block on one sheet.
   */
  public CellRange getRange()
  {
    Ptg[] def = mRecord.getNameDefinition();
    if(def == null || def.length != 1)
      throw new IllegalStateException("Name " + getNameString() +
                                      " does not refer to one cell range");
    Ptg ptg = def[0];
    if(ptg instanceof Area3DPtg)
    {
      Area3DPtg area = (Area3DPtg)ptg;
      return new CellRange(sheetOf(area.getExternSheetIndex()),
                           area.getFirstRow(), area.getLastRow(),
                           area.getFirstColumn(), area.getLastColumn());
    }
    if(ptg instanceof Ref3DPtg)
    {
      Ref3DPtg ref = (Ref3DPtg)ptg;
      return new CellRange(sheetOf(ref.getExternSheetIndex()),
                           ref.getRow(), ref.getRow(),
                           ref.getColumn(), ref.getColumn());
    }
    throw new IllegalStateException("Name " + getNameString() +
                                    " does not refer to one cell range");
  }

  /**
   * Makes the name refer to the given cells, with absolute references.
   */
  public void setRange(CellRange range)
  {
    int externSheet = mBook.getInternalWorkbook().checkExternSheet(range.getSheetNo());
    Area3DPtg area = new Area3DPtg(range.getFirstRowNo(), range.getLastRowNo(),
                                   range.getFirstColNo(), range.getLastColNo(),
                                   false, false, false, false, externSheet);
    mRecord.setNameDefinition(new Ptg[]{area});
  }

  private int sheetOf(int externSheet)
  {
    return mBook.getInternalWorkbook().getFirstSheetIndexFromExternSheetIndex(externSheet);
  }
}
