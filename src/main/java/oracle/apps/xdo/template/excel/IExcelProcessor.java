package oracle.apps.xdo.template.excel;

import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
* This is the interface of Excel-based template processor.
* $Header:$
* <p>
*/
public interface IExcelProcessor {
  /**
   * The template, configuration and XML data are set before process() runs. Both setOutput
   * overloads name one destination. None of these methods declare checked exceptions.
   */
  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel");
  
  /**
   * Sets the template as a xls file.
   */
  void setTemplate(InputStream is);
  
  /**
   * Sets the template as a xls file.
   */
  void setTemplate(String path);
  
  /**
   * Set the configuration which defines and affects from the user.
   */
  void setConfig(InputStream is);
  
  /**
   * Specifies data by String. String must be XML.
   */
  void setData(String data);
  
  /**
   * Specifies data by InputStream. InputStream must be XML.
   */
  void setData(InputStream data);
  
  /**
   * Starts various processing against the template.
   */
  void process();
  
  /**
   * Specifies output. It is OutputStream.
   */
  void setOutput(OutputStream os);
  
  /**
   * Specifies output. It is output file path.
   */
  void setOutput(String path);
  
}
