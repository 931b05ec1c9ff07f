/*
 * Drives ExcelProcessor's command-line entry point with a template and data written into a
 * temporary folder for each test, then reads the produced workbook back with POI and checks its
 * cells. run builds the argument array with any switches first and the data, template and output
 * paths last. checkFilled holds the expectations shared by both fill paths. Logger state is static
 * and shared across tests, so resetLog restores a default log after each test.
 */
package oracle.apps.xdo.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.log.XDOLogImpl;
import oracle.apps.xdo.template.excel.XlsFiles;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelProcessorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void resetLog()
  {
    // missingDataFileIsReported installs a log that writes into a StringWriter; without this
    // reset, later tests would keep logging there.
    Logger.setLog(new XDOLogImpl());
    Logger.setLevel(Logger.EXCEPTION);
  }

  private HSSFWorkbook run(String... switches) throws Exception
  {
    File dir = tmp.getRoot();
    File data = XlsFiles.write(dir, "data.xml", XlsFiles.DATA);
    File tpl = XlsFiles.template(dir);
    File out = new File(dir, "out.xls");
    // The three paths always take the last slots. For example, run("-property",
    // "use-xdo-workbook", "no") gives six arguments: the three switches, then the data, template
    // and output paths.
    String[] args = new String[switches.length + 3];
    System.arraycopy(switches, 0, args, 0, switches.length);
    args[switches.length] = data.getPath();
    args[switches.length + 1] = tpl.getPath();
    args[switches.length + 2] = out.getPath();
    ExcelProcessor.main(args);
    return XlsFiles.read(out);
  }

  private void checkFilled(HSSFWorkbook wb)
  {
    HSSFSheet s = wb.getSheetAt(0);
    assertEquals("Invoice:", s.getRow(0).getCell(0).getStringCellValue());
    assertEquals("42", s.getRow(0).getCell(1).getStringCellValue());
    assertEquals("a", s.getRow(2).getCell(0).getStringCellValue());
    assertEquals(1.5, s.getRow(2).getCell(1).getNumericCellValue(), 0);
    // Each repeated row's formula refers to its own row: B3 in row 3 and B4 in row 4.
    assertEquals("B3*2", s.getRow(2).getCell(2).getCellFormula());
    assertEquals("b", s.getRow(3).getCell(0).getStringCellValue());
    assertEquals(2, s.getRow(3).getCell(1).getNumericCellValue(), 0);
    assertEquals("B4*2", s.getRow(3).getCell(2).getCellFormula());
    // The fourth defined name must cover rows 3 to 4 through column C, the two rows that the data
    // filled.
    assertEquals("Sheet1!$A$3:$C$4", wb.getAllNames().get(3).getRefersToFormula());
  }

  @Test
  public void fillsTemplate() throws Exception
  {
    checkFilled(run());
  }

  @Test
  public void fillsTemplateThroughPoiWorkbook() throws Exception
  {
    // The same expectations must hold when use-xdo-workbook is set to no.
    checkFilled(run("-property", "use-xdo-workbook", "no"));
  }

  @Test
  public void missingDataFileIsReported() throws Exception
  {
    StringWriter log = new StringWriter();
    Logger.setLog(new XDOLogImpl(log));
    File out = new File(tmp.getRoot(), "out.xls");
    // The data path names a file that was never written. main must return, log that name and write
    // no output file.
    ExcelProcessor.main(new String[]{new File(tmp.getRoot(), "none.xml").getPath(),
                                     XlsFiles.template(tmp.getRoot()).getPath(), out.getPath()});
    assertTrue(log.toString(), log.toString().contains("none.xml"));
    assertFalse(out.exists());
  }
}
