package oracle.apps.xdo.excel.dom;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.api.CellRange;
import oracle.apps.xdo.excel.api.Excel;
import oracle.apps.xdo.excel.api.Name;
import oracle.apps.xdo.excel.api.Sheet;
import oracle.apps.xdo.excel.api.Workbook;

/**
 * A XDO workbook oeject implements IWorkbook interface. Internally it use excel.api
 * package to visit and modify an Excel object.
 *
 * @see oracle.apps.xdo.excel.dom.IWorkbook
 *
 */
public class XDOWorkbook implements IWorkbook
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  /**
   * Both stay null after the public constructor until a loadExcel call. Most methods dereference
   * mWorkbook, so a template must be loaded first.
   */
  private Excel mExcel;
  private Workbook mWorkbook;
  /**
   * Built up by setConfig. It is applied only when a template is read later, so configuration must
   * come before loadExcel.
   */
  private Properties mProperties;
  /**
   * Filled only by loadExcel() from row 0 of the default template's first sheet.
   */
  private ICellStyle mLabelCellStyle;
  private ICellStyle mFieldCellStyle;
  private boolean mIsDefaultTemplateUsed = false;
  
  /**
   * Allows user to initiate instance directly.
   */
  public XDOWorkbook()
  {
  }
  
  /**
   * Wraps the workbook of the given Excel object.
   */
  protected XDOWorkbook(Excel excel)
  {
    // An IOException from getWorkbook is logged and leaves mWorkbook null.
    try
    {
      mExcel = excel;
      mWorkbook = mExcel.getWorkbook();
    }
    catch (IOException e)
    {
      Logger.log(this, e);
    }
  }
  
  /**
   * This function is for loading template contained in a stream, either the
   * default template or a user-specified template file.
   *
   * @param is the stream which contains the excel binary data.
   * @throws IOException when the template cannot be read
   */
  private void readExcelTemplate(InputStream is) throws IOException
  {
    // A null stream leaves the current Excel object and workbook untouched, and the initialized
    // message is still logged.
    if(is != null)
    {
      // A fresh Excel object is made for each load, which is why properties are set on it before
      // open.
      mExcel = new Excel();
      if(mProperties != null)
      {
        mExcel.setProperties(mProperties);
      }
      mExcel.open(is);
      mWorkbook = mExcel.getWorkbook();
    }

    if(Logger.isEnabled(1))
    {
      String msg = "Excel Workbook has been initialized";
      Logger.log(this, msg, 1);
    }
  }
  
  public Object clone()
  {
    // Shares this object's Excel. The copy's workbook comes from mExcel.getWorkbook(), not from
    // this mWorkbook.
    return new XDOWorkbook(mExcel);
  }
  
  /**
   * Closes the current Excel workbook.
   */
  public void close()
  {
    try
    {
      // Throws NullPointerException when nothing has been loaded.
      mExcel.close();
    }
    catch (IOException e)
    {
      Logger.log(e, 1);
    }
  }
  
  /**
   * @see oracle.apps.xdo.excel.dom.IWorkbook#createName()
   */
  public IName createName()
  {
    return createName("XDO_DEFAULT");
  }
  
  public IName createName(String nameStr)
  {
    // The real area is set afterwards through IName.setNameRange.
    CellRange cr = new CellRange(0, 0, 0, 0, 0);
    Name name = mWorkbook.createName(nameStr, cr);

    // Relies on the API appending the new name at the end. For example, a workbook holding 3 names
    // before the call gives this name index 3.
    return new XDOName(name, mWorkbook.getNameCount() - 1, this);
  }
  
  /**
   * Not implemented; always returns null.
   */
  public ISheet createSheet()
  {
    return null;
  }

  public void deleteName(String name)
  {
    mWorkbook.deleteName(name);
  }
  
    /**
     * Removes every defined name, last first, so the indexes still to go do not move.
     */
    public void deleteNames()
    {
      for(int i = mWorkbook.getNameCount() - 1; i >= 0; i--)
      {
        mWorkbook.deleteName(i);
      }
    }
  
  /**
   * This function returns the cell style involved with the field style in
   * the templates. This is used for cloning the style when preprocessing templates.
   */
  public ICellStyle getCellStyleOfField()
  {
    return mFieldCellStyle;
  }
  
  /**
   * This function get the cell style of field in the templates. This is used for
   * cloning the style when preprocessing templates.
   */
  private void getFieldCellStyle()
  {
    try
    {
      mFieldCellStyle = getSheet(0).getRow(0).getCell((short)1).getCellStyle();  
    }
    catch (Exception e)
    {
      Logger.log(e, 1);
    }
  }
  
  private void obtainCellStyle4FieldAndLabel()
  {
    try
    {
      // Column 0 gives the field style and column 1 the label style. A missing sheet, row or cell
      // is logged, and the styles read so far are kept.
      IRow r = getSheet(0).getRow(0);
      mFieldCellStyle = r.getCell((short)0).getCellStyle();
      mLabelCellStyle = r.getCell((short)1).getCellStyle();
    }
    catch (Exception e)
    {
      Logger.log(e, 1);
    }
  }
  
  /**
   * Get the cell style of label in templates. This is used for cloning the style
   * when preprocessing templates.
   */
  private void getLabelCellStyle()
  {
    try
    {
      mLabelCellStyle = getSheet(0).getRow(0).getCell((short)0).getCellStyle();  
    }
    catch (Exception e)
    {
      Logger.log(e, 1);
    }
  }   
  
  public ICellStyle getCellStyleOfLabel()
  {
    return mLabelCellStyle;
  }
   
  public int getNumberOfSheets() 
  {
    return mWorkbook.getNumberOfSheets();
  }
  
  public Vector getNames()
  {
    // Null rather than an empty Vector when there are no names or counting fails.
    Vector answer = null;
    try 
    {
      int count = mWorkbook.getNameCount();
      if(count > 0)
      {
        answer = new Vector(count);
        for(int i = 0; i < count; i ++)
        {
          Name name = mWorkbook.getName(i);   
          // The index i equals the name's position, which formula name tokens use.
          answer.addElement(new XDOName(name, i, this));
        }
      }
    } 
    catch (Exception e) 
    {
      Logger.log(this, e);
    }
    finally
    {
      return answer;
    }
  }
  
  /**
   * Get a excel name object.
   * 
   * @param name The name of the cell in current document.
   * @return the <code>IName</code> object
   */
  public IName getName(String name)
  {
    XDOName answer = null;
    try 
    {
      int count = mWorkbook.getNameCount();
      for(int i = 0; i < count; i ++)
      {
        Name n = mWorkbook.getName(i); 
        // Compared ignoring case, in index order. A null argument throws NullPointerException,
        // which is caught and logged.
        if(name.equalsIgnoreCase(n.getNameString()))
        {
          answer = new XDOName(n, i, this);
          break;
        }
      }
    } 
    catch (Exception e) 
    {
      Logger.log(this, e);
    }
    finally
    {
      return answer;
    }
  }
  
  /**
   * Return the sheet with the sheet name as the current name.
   * 
   * @param name The name of the sheet in the current workbook
   * @return the <code>ISheet</code> object
   */
  public ISheet getSheet(String name)
  {
    XDOSheet answer = null;
    try 
    {
      int count = getNumberOfSheets();
      for(int i = 0; i < count; i ++)
      {
        Sheet s = mWorkbook.getSheet(i);
        // Compared ignoring case, in index order. Null sheets are skipped.
        if(s != null && name.equalsIgnoreCase(s.getSheetName()))
        {
          answer = new XDOSheet(s);
          break;
        }
      }
    } 
    catch (Exception e) 
    {
      Logger.log(this, e);
    }
    finally
    {
      return answer;
    }
  }
  
  /**
   * Return the sheet with the sheet index in the current workbook as the input.
   *
   * @return the <code>ISheet</code> object
   */  
  public ISheet getSheet(int sheetIndex)
  {
    Sheet sheet = mWorkbook.getSheet(sheetIndex);
    if(sheet != null)
      return new XDOSheet(sheet);
    else
      return null;
  }

  /**
   * Return the sheet index by the sheet name.
   *
   * @param sheetName
   * @return sheet index, or 0 if sheetName is null, "" or not found
   */
  public int getSheetIndex(String sheetName)
  {
    // Null, empty and unknown names all give 0, the first sheet. A miss cannot be told apart from
    // a match on the first sheet.
    if(sheetName == null || "".equals(sheetName)) return 0;
    
    int count = mWorkbook.getNumberOfSheets();
    for(int i = 0; i < count; i ++)
    {
      String name = mWorkbook.getSheet(i).getSheetName(); 
      if(sheetName.equalsIgnoreCase(name)) 
      {
        return i;
      }
    }
    return 0;
  }

  /**
   * Return the sheet name by the sheet index.
   *
   * @param sheetIndex
   * @return sheet name
   */  
  public String getSheetName(int sheetIndex) 
  {
    try
    {
      // Any failure, such as an index with no sheet, gives null instead of an exception.
      return mWorkbook.getSheet(sheetIndex).getSheetName();
    }
    catch(Exception e)
    {
      return null;
    }
  }

  /**
   * load default Excel template stream.
   */
  public void loadExcel()
  {
    ExcelTemplate template = null;
    ByteArrayInputStream bais = null;
    try
    {
      template = new ExcelTemplate();
      bais = new ByteArrayInputStream(template.getTemplateBytes());
      readExcelTemplate(bais);
      bais.close();
      mIsDefaultTemplateUsed = true;
      // Order matters: the styles are read from row 0 before deleteAllRows clears the sheet. The
      // result is an empty first sheet whose styles are kept for later cells.
      this.obtainCellStyle4FieldAndLabel();
      this.deleteAllRows();
    }
    catch(IOException e)
    {
      Logger.log(e, 1);
    }
    finally
    {
      template = null;
      bais = null;
    }
  }

  private void deleteAllRows()
  {
    try
    {
      ISheet sheet = this.getSheet(0);
      int first = sheet.getFirstRowNumber();
      int last = sheet.getLastRowNumber();
      // Inclusive on both ends. A row that fails to delete is skipped silently. A missing first
      // sheet ends in the outer catch.
      for(int ix = first; ix <= last; ix++)
      {
        try
        {
          sheet.deleteRow(ix);
        }
        catch (Exception e)
        {
        }
      }
    }
    catch(Exception e)
    {
      Logger.log(e, 1);
    }
  }
        
  /**
   * Function that loads Excel template from a file.
   */
  public void loadExcel(String excelTemplatePath) throws IOException
  {
    // A file that cannot be opened or read throws IOException.
    FileInputStream is = new FileInputStream(excelTemplatePath);
    readExcelTemplate(is);
    is.close();
  }
  
  /**
   * This function gives excel command a InputStream instance and let it build.
   * @param is the stream containing the template
   */  
  public void loadExcel(InputStream is) throws IOException
  {
    // A stream that cannot be read throws IOException.
    readExcelTemplate(is);
  }
  
  /**
   * Sets configuration infromation using key/value pairs.
   * @param key Configuration item key
   * @param value Configuration item value
   */
  public void setConfig(String key, String value) 
  {
    if(mProperties == null)
      mProperties = new Properties();
      
    // Properties rejects a null key or value with NullPointerException. A repeated key replaces
    // the earlier value.
    mProperties.put(key, value);
  }
  
  /**
   *    Write the excel document to a file.
   *
   *    @param fileName The file to which the created document should be written.
   */
  public boolean writeXLS(String fileName) throws IOException
  {
    boolean answer = false;

    FileOutputStream os = new FileOutputStream(fileName);
    try
    {
      answer = writeXLS(os);
    }
    finally
    {
      os.close();
    }
    os = null;
    return answer;
  }
  
  /**
   * Write the excel document to an output stream.
   *
   * @param os The stream to which the created document should be written.
   */
  public boolean writeXLS(OutputStream os) throws IOException
  {
    try
    {
      // mWorkbook is pushed into the Excel object first, so saveAs writes the workbook edited
      // through this wrapper.
      mExcel.setWorkbook(mWorkbook);
      mExcel.saveAs(os);
      return true;
    }
    catch (IOException e)
    {
      // An IOException goes to the caller. Any other exception is logged and reported as false.
      throw e;
    }
    catch (Exception e)
    {
      Logger.log(e);
      return false;
    }
  }
}
