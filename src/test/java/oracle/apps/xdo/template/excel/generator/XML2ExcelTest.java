/*
 * Runs XML2Excel's main on the shared sample XML and reads the written workbook back to check
 * where labels and named ranges land on the first sheet.
 */
package oracle.apps.xdo.template.excel.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;

import oracle.apps.xdo.template.excel.XlsFiles;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XML2ExcelTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void makesLabelsAndNamesFromSampleData() throws Exception
  {
    File data = XlsFiles.write(tmp.getRoot(), "data.xml", XlsFiles.DATA);
    File out = new File(tmp.getRoot(), "skel.xls");
    XML2Excel.main(new String[]{data.getPath(), out.getPath()});

    HSSFWorkbook wb = XlsFiles.read(out);
    HSSFSheet s = wb.getSheetAt(0);
    // Rows and cells are zero-based: the INVOICE_NUM label sits at B3, and the LINE fields ITEM
    // and AMOUNT sit side by side in row 5 starting at column B.
    assertEquals("INVOICE_NUM", s.getRow(2).getCell(1).getStringCellValue());
    assertEquals("ITEM", s.getRow(4).getCell(1).getStringCellValue());
    assertEquals("AMOUNT", s.getRow(4).getCell(2).getStringCellValue());
    // labels and data cells carry the default workbook's two styles
    assertNotEquals(s.getRow(4).getCell(1).getCellStyle().getIndex(),
                    s.getRow(5).getCell(1).getCellStyle().getIndex());
    // Each field's range points at the cell for its value: INVOICE_NUM at C3, beside its label,
    // and ITEM at B6, under its label. The LINE group spans B6:C6, and the ROOT group spans B3:C7.
    assertEquals("Sheet1!$C$3:$C$3", wb.getName("XDO_?INVOICE_NUM?").getRefersToFormula());
    assertEquals("Sheet1!$B$6:$B$6", wb.getName("XDO_?ITEM?").getRefersToFormula());
    assertEquals("Sheet1!$B$6:$C$6", wb.getName("XDO_GROUP_?LINE?").getRefersToFormula());
    assertEquals("Sheet1!$B$3:$C$7", wb.getName("XDO_GROUP_?ROOT?").getRefersToFormula());
  }
}
