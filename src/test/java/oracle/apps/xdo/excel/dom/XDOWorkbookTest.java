/*
 * Loads a spreadsheet template into XDOWorkbook and checks name and sheet lookup, cloning, name
 * removal and formula moves. Results are checked by writing the workbook out and reading it back
 * with POI's HSSFWorkbook. Each test builds its own template in the JUnit temporary folder through
 * load, so changes made in one test don't reach another.
 */
package oracle.apps.xdo.excel.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;

import oracle.apps.xdo.template.excel.XlsFiles;
import oracle.apps.xdo.template.excel.object.StaticCell;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XDOWorkbookTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private XDOWorkbook load() throws Exception
  {
    XDOWorkbook wb = new XDOWorkbook();
    wb.loadExcel(XlsFiles.template(tmp.getRoot()).getPath());
    return wb;
  }

  @Test
  public void namesAndSheetsAreFoundByText() throws Exception
  {
    XDOWorkbook wb = load();
    IName name = wb.getName("xdo_group_?line?");
    assertNotNull(name);
    assertEquals("$A$3:$C$3", name.getNameRange().getRangeStringValue());
    assertEquals("Sheet1", name.getSheetName());
    assertNull(wb.getName("XDO_?NONE?"));
    // Sheet lookup ignores case: "SHEET1" finds the sheet named Sheet1, and an unknown name gives
    // null.
    assertEquals("Sheet1", wb.getSheet("SHEET1").getSheetName());
    assertNull(wb.getSheet("Other"));
    try
    {
      // Bytes that are not a workbook must end in an IOException.
      wb.loadExcel(new java.io.ByteArrayInputStream("not a workbook".getBytes()));
      fail("a template that cannot be read is reported");
    }
    catch (java.io.IOException expected)
    {
    }
  }

  @Test
  public void cloneIsIndependentAndDeleteNamesRemovesMarkup() throws Exception
  {
    XDOWorkbook wb = load();
    IWorkbook out = (IWorkbook)wb.clone();
    // Row 2 is the third row, counting from zero; removing it from the clone must leave the source
    // workbook's row in place.
    out.getSheet(0).deleteRow(2);
    assertNotNull(wb.getSheet(0).getRow(2));
    out.deleteNames();
    File f = tmp.newFile("out.xls");
    out.writeXLS(f.getPath());
    HSSFWorkbook back = XlsFiles.read(f);
    assertEquals(0, back.getNumberOfNames());
    assertNull(back.getSheetAt(0).getRow(2));
    // The source keeps all four names after the clone has dropped its own.
    assertEquals(4, wb.getNames().size());
  }

  @Test
  public void formulaMovesDownWithItsRow() throws Exception
  {
    XDOWorkbook wb = load();
    StaticCell cell = new StaticCell(2, 2);
    cell.setCellFormula(wb.getSheet(0).getRow(2).getCell((short)2).getCellFormula());
    // Row 5 gets the formula copied from row 2, and its relative reference moves by the same three
    // rows, so B3*2 becomes B6*2 while the source cell keeps B3*2.
    ExcelUtil.updateData(5, wb.getSheet(0), cell, true);
    File f = tmp.newFile("moved.xls");
    wb.writeXLS(f.getPath());
    HSSFWorkbook back = XlsFiles.read(f);
    assertEquals("B6*2", back.getSheetAt(0).getRow(5).getCell(2).getCellFormula());
    assertEquals("B3*2", back.getSheetAt(0).getRow(2).getCell(2).getCellFormula());
  }
}
