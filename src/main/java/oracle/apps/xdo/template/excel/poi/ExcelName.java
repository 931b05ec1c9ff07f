package oracle.apps.xdo.template.excel.poi;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.dom.IName;
import oracle.apps.xdo.template.excel.NameRange;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.formula.ptg.Area3DPtg;
import org.apache.poi.ss.formula.ptg.Ptg;

/**
 * IName over a defined name of an HSSF workbook, kept by its position in the
 * workbook's name list. The name text is set on the name record itself, since
 * template names such as "XDO_?TOTAL?" hold characters that HSSFName's check
 * refuses.
 */
public class ExcelName implements IName
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.poi");

  private ExcelWorkbook mWorkbook;
  private int mIndex;

  protected ExcelName(ExcelWorkbook workbook, int index)
  {
    mWorkbook = workbook;
    mIndex = index;
  }

  protected int getIndex()
  {
    return mIndex;
  }

  private HSSFWorkbook book()
  {
    return mWorkbook.getHSSFWorkbook();
  }

  public String getNameName()
  {
    return book().getNameRecord(mIndex).getNameText();
  }

  /**
   * The referred cells without the sheet, for example $A$3:$C$4.
   */
  public NameRange getNameRange()
  {
    return ExcelUtil.getNameRange(book().getAllNames().get(mIndex).getRefersToFormula());
  }

  public String getSheetName()
  {
    return book().getAllNames().get(mIndex).getSheetName();
  }

  public void setName(String name)
  {
    book().getNameRecord(mIndex).setNameText(name);
  }

  /**
   * Takes a range such as "Sheet1!$A$3:$C$4". A range naming no sheet, or a
   * sheet the workbook lacks, lands on the first sheet.
   */
  public void setNameRange(String rangeText)
  {
    String sheetName = ExcelUtil.getSheetNameFromRange(rangeText);
    int sheetIndex = (sheetName == null) ? 0 : Math.max(0, book().getSheetIndex(sheetName));
    NameRange range = ExcelUtil.getNameRange(rangeText);
    int externSheet = book().getInternalWorkbook().checkExternSheet(sheetIndex);
    Area3DPtg area = new Area3DPtg(range.getStartRowNum(), range.getEndRowNum(),
                                   range.getStartColumnNum(), range.getEndColumnNum(),
                                   false, false, false, false, externSheet);
    book().getNameRecord(mIndex).setNameDefinition(new Ptg[]{area});
  }
}
