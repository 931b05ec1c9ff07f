package oracle.apps.xdo.template.excel.poi;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.dom.ExcelTemplate;
import oracle.apps.xdo.excel.dom.IName;
import oracle.apps.xdo.excel.dom.ISheet;
import oracle.apps.xdo.excel.dom.IWorkbook;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.util.IOUtils;

/**
 * IWorkbook implementation working directly on Apache POI's HSSF workbook.
 * It is loaded by name (ClassFinder) when the configuration says
 * use-xdo-workbook=no. The bytes of the loaded document are kept, so clone()
 * gives an independent copy of the document as it was loaded.
 */
public class ExcelWorkbook implements IWorkbook
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.poi");

  private byte[] mBytes;
  private HSSFWorkbook mBook;
  private Properties mProperties;

  /**
   * A template must be loaded with one of the loadExcel methods before use.
   */
  public ExcelWorkbook()
  {
  }

  private void read(byte[] bytes) throws IOException
  {
    // Throws IOException, or IllegalArgumentException for bytes that are no .xls document.
    mBook = new HSSFWorkbook(new ByteArrayInputStream(bytes));
    mBytes = bytes;
  }

  protected HSSFWorkbook getHSSFWorkbook()
  {
    return mBook;
  }

  public Object clone()
  {
    ExcelWorkbook copy = new ExcelWorkbook();
    copy.mProperties = mProperties;
    try
    {
      copy.read(mBytes);
    }
    catch (IOException e)
    {
      throw new XDORuntimeException(e);
    }
    return copy;
  }

  public IName createName()
  {
    return createName("XDO_DEFAULT");
  }

  /**
   * Adds a name, referring to A1 of the first sheet until setNameRange is called.
   */
  public IName createName(String name)
  {
    mBook.createName();
    ExcelName answer = new ExcelName(this, mBook.getNumberOfNames() - 1);
    answer.setName(name);
    answer.setNameRange("$A$1:$A$1");
    return answer;
  }

  public void deleteName(String name)
  {
    IName n = getName(name);
    if(n != null)
      mBook.removeName(mBook.getAllNames().get(((ExcelName)n).getIndex()));
  }

  public void deleteNames()
  {
    // last first, so the indexes still to go do not move
    for(int i = mBook.getNumberOfNames() - 1; i >= 0; i--)
    {
      mBook.removeName(mBook.getAllNames().get(i));
    }
  }

  /**
   * All names in the workbook's order, or null when there are none.
   */
  public Vector getNames()
  {
    int count = mBook.getNumberOfNames();
    if(count == 0)
      return null;
    Vector answer = new Vector(count);
    for(int i = 0; i < count; i++)
    {
      answer.addElement(new ExcelName(this, i));
    }
    return answer;
  }

  /**
   * The first name with this text, compared ignoring case, or null.
   */
  public IName getName(String name)
  {
    for(int i = 0, count = mBook.getNumberOfNames(); i < count; i++)
    {
      if(name.equalsIgnoreCase(mBook.getNameRecord(i).getNameText()))
        return new ExcelName(this, i);
    }
    return null;
  }

  public int getNumberOfSheets()
  {
    return mBook.getNumberOfSheets();
  }

  /**
   * The sheet with this name, compared ignoring case, or null.
   */
  public ISheet getSheet(String name)
  {
    for(int i = 0, count = mBook.getNumberOfSheets(); i < count; i++)
    {
      if(name.equalsIgnoreCase(mBook.getSheetName(i)))
        return new ExcelSheet(mBook.getSheetAt(i));
    }
    return null;
  }

  public ISheet getSheet(int index)
  {
    if(index < 0 || index >= mBook.getNumberOfSheets())
      return null;
    return new ExcelSheet(mBook.getSheetAt(index));
  }

  /**
   * Loads the default workbook and empties its first sheet.
   */
  public void loadExcel()
  {
    try
    {
      read(new ExcelTemplate().getTemplateBytes());
      HSSFSheet sheet = mBook.getSheetAt(0);
      for(int r = sheet.getLastRowNum(); r >= sheet.getFirstRowNum(); r--)
      {
        if(sheet.getRow(r) != null)
          sheet.removeRow(sheet.getRow(r));
      }
    }
    catch (IOException e)
    {
      Logger.log(e, 1);
    }
  }

  public void loadExcel(String filePath) throws IOException
  {
    FileInputStream is = new FileInputStream(filePath);
    try
    {
      loadExcel(is);
    }
    finally
    {
      is.close();
    }
  }

  public void loadExcel(InputStream templateStream) throws IOException
  {
    read(IOUtils.toByteArray(templateStream));
    if(Logger.isEnabled(1))
      Logger.log(this, "HSSF Workbook has been loaded", 1);
  }

  /**
   * Keeps a setting (the caller sets system-temp-dir); HSSF reads and writes
   * in memory and needs none of them.
   */
  public void setConfig(String key, String value)
  {
    if(mProperties == null)
      mProperties = new Properties();
    mProperties.put(key, value);
  }

  public boolean writeXLS(OutputStream os) throws IOException
  {
    mBook.write(os);
    return true;
  }

  public boolean writeXLS(String xlsFilePath) throws IOException
  {
    FileOutputStream os = new FileOutputStream(xlsFilePath);
    try
    {
      return writeXLS(os);
    }
    finally
    {
      os.close();
    }
  }
}
