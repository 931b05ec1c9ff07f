package oracle.apps.xdo.template.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.template.excel.object.Group;
import oracle.apps.xdo.template.excel.object.GroupManager;
import oracle.apps.xdo.template.excel.util.ExcelUtil;
import oracle.apps.xdo.template.excel.xml.DataManagerAsDOM;

import org.w3c.dom.Document;

/**
* This class processes Excel-based template.
* $Header:$
* <p>
*/
public class ExcelController {
  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel");
    
  /**
   * Excel object model (Workbook) as the input template.
   */
  private oracle.apps.xdo.excel.dom.IWorkbook mWorkbook_template;
  
  /**
   * The output Excel object model (Workbook)
   */
  private oracle.apps.xdo.excel.dom.IWorkbook mWorkbook_output;
  
  /**
   * All names under this workbook.
   */
  private Vector mNamesVector;
  
  /**
   * XML data provided as Document.
   */
  private Document mXMLDocument;
  
  /**
   * The collection of all root <code>Group</code> objects
   * under this workbook, corresponding to root nodes.
   */
  private Vector mRootGroupVector;
  
  /**
   * The output. It can be the stream or file path.
   */
  private Object mOutput;
  
  private Properties mProperties;
  
  /**
   * Records the template source. Loading waits until process(), unless a workbook is handed in
   * directly.
   */
  private TemplateArgument mTemplate = new TemplateArgument();
  
  /**
   * Only checks that the file exists and stores the path. Any exception from that check is
   * reported as the same IOException.
   */
  public void parseXLS(String path) throws IOException {
    try {
      File file = new File(path);
      if ( file.exists() ) {
        mTemplate.mPath = path;
        return;
      }
    }
    catch (Exception e) { }
    throw new IOException(path + " is not existed or accessible.");
  }
  
  /**
   * Stores the stream unread; it is consumed when process() loads the template.
   */
  public void parseXLS(InputStream is) throws NullPointerException {
    if ( is != null ) {
      mTemplate.mInputStream = is;
      return;
    }
    else {
      throw new NullPointerException("The argument is null.");
    }
  }
  
  private void parseExcelTemplate() 
    throws IOException, XDOException {
    mWorkbook_template = ExcelUtil.getWorkbook(mProperties);
    
    String sysTempDir = ExcelUtil.getSystemTempDir(mProperties);
    // The temp-dir setting is applied before loading, and only when that directory exists.
    if (  sysTempDir != null && 
          (new File(sysTempDir)).exists() ) {
        mWorkbook_template.setConfig(
          "system-temp-dir",
          sysTempDir );
    }
    // When both a path and a stream were given, the path is used.
    if ( mTemplate.mPath != null ) {
      mWorkbook_template.loadExcel(mTemplate.mPath);
    }
    else {
      mWorkbook_template.loadExcel(mTemplate.mInputStream);
    }
    
    // The template stays as loaded and the groups read from it; the output is a copy whose first
    // sheet is emptied.
    mWorkbook_output = (oracle.apps.xdo.excel.dom.IWorkbook)mWorkbook_template.clone();
    deleteAllRows(mWorkbook_output);
  }
  
  /**
   * Specifies the template of Excel workbook.
   * The object model processed is IWorkbook.
   */
  public void parseXLS(oracle.apps.xdo.excel.dom.IWorkbook workbook) 
    throws IOException, XDOException {
    mWorkbook_template = workbook;
    mWorkbook_output = (oracle.apps.xdo.excel.dom.IWorkbook)mWorkbook_template.clone();
    // prepare for the output.
    deleteAllRows(mWorkbook_output); //Get the only one sheet right now.
  }
  
  /**
   * Collects the defined names.
   */
  private void collectNames() {
    mNamesVector = mWorkbook_template.getNames();
  }
  
  /**
   * collects all XML groups.
   */
  private void collectGroups4AllSheets() {
    GroupManager gm = new GroupManager(mNamesVector,mWorkbook_template);
    mRootGroupVector = gm.getRootGroups();
  }
  
  /**
   * Deletes the existing rows of the first sheet.
   */
  private void deleteAllRows(oracle.apps.xdo.excel.dom.IWorkbook wb) {
    // Only sheet 0 is cleared, and row numbers that hold no row are skipped.
    oracle.apps.xdo.excel.dom.ISheet sheet = wb.getSheet(0);
    int firstRowNum = sheet.getFirstRowNumber();
    int lastRowNum = sheet.getLastRowNumber();
    for ( int r = firstRowNum; r <= lastRowNum; r++ ) {
      if ( sheet.getRow(r) != null ) {
        sheet.deleteRow(r);
      }
    }
  
  }

  /*
   * Starts to process.
   */
  public void process() throws IOException, XDOException {
    
    ExcelUtil.logProperties(mProperties);
    
    // A workbook passed to parseXLS(IWorkbook) is used as is, without the temp-dir setting.
    if ( mWorkbook_template == null ) {
      parseExcelTemplate();
    }
    collectNames();
    
    // With no defined names nothing is merged and nothing is written, even if an output was set.
    if (mNamesVector == null || mNamesVector.size() == 0) {
      return;
    }
  
    collectGroups4AllSheets();
    
    mergeData();
    
    // Removes names from the output only; the template's names, from which the groups were built,
    // stay.
    if (needOutputFlat()) {
        mWorkbook_output.deleteNames();
    }
    
    // A caller's stream is written but not closed; a path is opened and closed here.
    if ( mOutput instanceof OutputStream ) {
      writeXLS( (OutputStream)mOutput );
    }
    else if ( mOutput != null ) {
      writeXLS( (String)mOutput );
    }
    
  }
  
  /**
   * Whether the output should be written without markup (defined names).
   */
  private boolean needOutputFlat() {
    // With no properties set, getProperty throws and the result is treated as not flat.
    try {
      return "yes".equalsIgnoreCase(
        mProperties.getProperty("output-no-markup"));
    }
    catch (Exception e ) {
      // ignore
      return false;
    }
  }
  
  /**
   * Sets the configuration properties. These properties
   * may effect functionalities.
   */
  public void setConfig(Properties props) {
    mProperties = props;
  }
  
  /**
   * Sets the configuration. It is the
   * path of the configuration file.
   */
  public void setConfig(String configfile) throws IOException {
    FileInputStream fis = new FileInputStream(configfile);
    try {
      setConfig(fis);
    }
    finally {
      fis.close();
    }
  }
  
  /**
   * Sets the configuration provided as java.io.InputStream.
   */
  public void setConfig(InputStream is) throws IOException {
      // Replaces any properties set earlier, including single values from setConfig(name, value).
      mProperties = new Properties();
      mProperties.load(is);
  }
  
  /**
   * Sets a property.
   */
  public void setConfig(String name, String value) {
      // Adds to the existing properties rather than replacing them.
      if (mProperties == null) {
          mProperties = new Properties();
      }
      mProperties.put(name, value);
  }
  
  /**
   * Goes through the tree and generates the content
   * as the output Excel.
   */
  private void mergeData() {
    if ( mRootGroupVector == null ) {
      return;
    }
    for ( int i = 0, count = mRootGroupVector.size(); i < count; i++ ) {
      Group g = (Group)mRootGroupVector.elementAt(i);
      g.generate(mWorkbook_output, mXMLDocument);
    }
   
  }
  
  
  
  /**
   * Data in XML format specified as <code>Document</code> object.
   */
  public void parseXML(Document doc)
    throws Exception {
    mXMLDocument = doc;
  }
  
  /**
   * Data in XML format provided as <code>InputStream</code>.
   */
  public void parseXML(InputStream is)
    throws Exception {
    DataManagerAsDOM dmd = new DataManagerAsDOM();
    dmd.parseXML(is);
    
    mXMLDocument = dmd.getDocument();
  }
  
  /**
   * The data in XML format can be provided to the processor in this way.
   */
  public void parseXML(String path)
    throws Exception {
    FileInputStream fis = new FileInputStream(path);
    try {
      parseXML(fis);
    }
    finally {
      fis.close();
    }
  }
  
  /**
   * Destination can be determined by this.
   * If nothing is specified, nothing to be output.
   */
  public void setOutput(OutputStream os) {
    // Both setOutput overloads share one field, so the last call decides the destination.
    mOutput = os;
  }
  
  /**
   * Destination can be determined by this.
   * If nothing is specified, nothing to be output.
   */
  public void setOutput(String path) {
    mOutput = path;
  }
  
  private void writeXLS(OutputStream os) throws IOException {
    mWorkbook_output.writeXLS( os );
  }
  
  private void writeXLS(String path) throws IOException {
    FileOutputStream fos = new FileOutputStream(path);
    try {
      mWorkbook_output.writeXLS( fos );
    }
    finally {
      fos.close();
    }
  }
  
}
