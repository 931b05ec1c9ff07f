package oracle.apps.xdo.excel.dom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Excel workbook object. All other objects will be originated from this object.
 * resposible for objects initilizations
 *
 *
 */
public interface IWorkbook
{
  static final String RCS_ID = "$Header:$";
  static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  /**
   * XDOWorkbook's clone builds a new wrapper over the same Excel object and takes its workbook
   * from that object.
   */
  public Object clone();
  public IName createName();
  /**
   * XDOWorkbook gives a new name a range of all zeros. Its index is the last position in the name
   * list, which formula name tokens refer to.
   */
  public IName createName(String name);
  
  public void deleteName(String name);
  public void deleteNames();

  /**
   * Returns all name objects of the workbook.
   */
  public Vector getNames();
  /**
   * Names compare ignoring case.
   */
  public IName getName(String name);  
  public int getNumberOfSheets();  

  /**
   * Sheet names compare ignoring case. The index form gives null when the API has no sheet at that
   * index.
   */
  public ISheet getSheet(String name);
  public ISheet getSheet(int index);
  
  /**
   * Function that loads default Excel template stream.
   */
  public void loadExcel();    

  /**
   * Function that loads Excel template from a file.
   */
  public void loadExcel(String filePath) throws IOException;
  
  public void loadExcel(InputStream templateStream) throws IOException;

  /**
   * Sets configuration infromation using key/value pairs.
   * @param key Configuration item key
   * @param value Configuration item value
   */
  public void setConfig(String key, String value);
  
  /**
   * Write the excel document to an output stream.
   * 
   *
   * @param os The stream to which the created document should be written.
   * @return true if the document was written.
   */
  public boolean writeXLS(OutputStream os) throws IOException;
  
  /**
   * Write the excel document to a file.
   *
   * @param xlsFilePath The file to which the created document should be written.
   * @return true if the document was written.
   */
  public boolean writeXLS(String xlsFilePath) throws IOException;  
}
