package oracle.apps.xdo.template.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFName;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Test inputs: a spreadsheet template and its XML data, and reading results back.
 */
public class XlsFiles
{
  public static final String DATA =
    "<ROOT><INVOICE_NUM>42</INVOICE_NUM>"
    + "<LINE><ITEM>a</ITEM><AMOUNT>1.5</AMOUNT></LINE>"
    + "<LINE><ITEM>b</ITEM><AMOUNT>2</AMOUNT></LINE></ROOT>";

  /**
   * Sheet1: A1 "Invoice:", B1 the field INVOICE_NUM; row 3 the group LINE over
   * A3:C3 with the fields ITEM (A3) and AMOUNT (B3, numeric) and C3 = B3*2.
   */
  public static File template(File dir) throws IOException
  {
    HSSFWorkbook wb = new HSSFWorkbook();
    HSSFSheet sheet = wb.createSheet("Sheet1");
    HSSFRow r1 = sheet.createRow(0);
    r1.createCell(0).setCellValue("Invoice:");
    r1.createCell(1).setCellValue("");
    HSSFRow r3 = sheet.createRow(2);
    r3.createCell(0).setCellValue("");
    r3.createCell(1).setCellValue(0);
    r3.createCell(2).setCellFormula("B3*2");
    name(wb, "XDO_?INVOICE_NUM?", "Sheet1!$B$1");
    name(wb, "XDO_?ITEM?", "Sheet1!$A$3");
    name(wb, "XDO_?AMOUNT?", "Sheet1!$B$3");
    name(wb, "XDO_GROUP_?LINE?", "Sheet1!$A$3:$C$3");
    File f = new File(dir, "tpl.xls");
    OutputStream os = new FileOutputStream(f);
    wb.write(os);
    os.close();
    return f;
  }

  /** Names as templates carry them ('?' is refused by the usermodel's check). */
  private static void name(HSSFWorkbook wb, String text, String ref)
  {
    HSSFName name = wb.createName();
    wb.getNameRecord(wb.getNumberOfNames() - 1).setNameText(text);
    name.setRefersToFormula(ref);
  }

  public static File write(File dir, String fileName, String text) throws IOException
  {
    File f = new File(dir, fileName);
    OutputStream os = new FileOutputStream(f);
    os.write(text.getBytes("UTF-8"));
    os.close();
    return f;
  }

  public static HSSFWorkbook read(File f) throws IOException
  {
    InputStream is = new FileInputStream(f);
    try
    {
      return new HSSFWorkbook(is);
    }
    finally
    {
      is.close();
    }
  }
}
