package oracle.apps.xdo.template.excel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
* It is an object model of Workbook.
* $Header:$
* <p>
*/
public interface IWorkbook {
  /**
   * Sheets are found by index or by name. clone returns Object, so callers cast it back.
   * createName(String) may create a sheet-level name. The path and stream forms of loadExcel may
   * throw IOException, and writeXLS returns a boolean result.
   */
  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel");
  
  /**
   * Clones this instance and returns new one.
   */
  Object clone(); 
  
    
  /**
   * Creates a new defined name.
   */
  IName createName();
  
  /**
   * Creates a new defined name. This name might be
   * Sheet-level's.
   */
  IName createName(String nameName);
  
  /**
   * Creates a new sheet object.
   */
  ISheet createSheet();
    
  /**
   * Deletes the name.
   */
  void deleteName(String name);
  
  /**
   * Deletes all names.
   */
  void deleteNames();
  
  /**
   * CellStyle objet model for field.
   */
  ICellStyle getCellStyleOfField();
  
  /**
   * CellStyle objet model for label.
   */
  ICellStyle getCellStyleOfLabel();
  
  /**
   * Gets all defined names.
   */
  Vector/*IName*/ getNames();
  
  /**
   * Gets the IName instance for the given name.
   */
  IName getName(String nameName);
  
  /**
   * Gets the number of sheets.
   */
  int getNumberOfSheets();
  
  /**
   * Gets the sheet for the given name.
   */
  ISheet getSheet(String sheetName);
  
  /**
   * Gets the sheet for the given index.
   */
  ISheet getSheet(int index);
  
  /**
  * Loads Excel workbook.
  */
  void loadExcel();
  
  /**
  * Loads Excel workbook.
  */
  void loadExcel(String path) throws IOException;
  
  /**
  * Loads Excel workbook.
  */
  void loadExcel(InputStream is) throws IOException;
  
  /**
   * Sets configuration.
   */
  void setConfig(String key, String value);
  
  /**
   * Outputs this workbook to OutputStream.
   */
  boolean writeXLS(OutputStream os) throws IOException;
  
}
