package oracle.apps.xdo.template;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.excel.ExcelController;

/**
 * Main class for generating Excel output from XML data and an Excel
 * template.
 */
public class ExcelProcessor
{
  /** Version Control ID */
  public static final String RCS_ID = "$Header$";

  /**
   * Version Control ID registration result.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template" );

  /**
   * Every call on this class is passed straight to this controller, one per instance.
   */
  private ExcelController      mExcelCtl;

  {
    mExcelCtl = new ExcelController();
  }

  /**
   * Execute transformation on the loaded template and XML data.
   * @throws IOException, XDOException
   */
  public void process()
    throws java.io.IOException, XDOException
  {
    mExcelCtl.process();
  }

  /**
   *  Sets processor configuration values using the config file stream.
   *  @param      InputStream - config file stream
   */
  public void setConfig(InputStream isConfig)
    throws java.io.IOException
  {
    mExcelCtl.setConfig(isConfig);
  }

   /**
   *  Sets processor configuration values using the config file.
   *  @param      String - config file name
   */
  public void setConfig(String sConfigFile)
    throws java.io.IOException
  {
    mExcelCtl.setConfig(sConfigFile);
  }
  /**
   *  Sets a single processor configuration property by name and value.
   * @param      String property name
   * @param		 String property value
   */
  public void setConfig(String sPropName, String sPropVal)
  {
    mExcelCtl.setConfig(sPropName,sPropVal);
  }
  /**
   * Parse and convert XML data document,  then set the document
   * tree for process()
   * @param      String - data filename
   */
  public void setData(String sFilename)
    throws Exception
  {
    mExcelCtl.parseXML(sFilename);
  }
  /** 
   * Parse and convert XML data document,  then set the document
   * tree for process()
   * @param      InputStream - data file stream
   */
  public void setData(InputStream isXML)
    throws Exception
  {
    mExcelCtl.parseXML(isXML);
  }
  /**
   * Set output stream 
   * @param rdOut is a reference to the output stream
	 */
	public void setOutput(java.io.OutputStream rdOut)
	{
	  mExcelCtl.setOutput(rdOut);
	}
  /**
   * Set output stream 
   * @param sFilename is a reference to the output file
	 */
  public void setOutput(String sFilename)
  {
     mExcelCtl.setOutput(sFilename);
  }
  /**
   * Set template via file name
   */
  public void setTemplate(String sFilename)
    throws java.io.IOException
  {
    mExcelCtl.parseXLS(sFilename);
  }
  /**
   * Set template via input stream  
   */
  public void setTemplate(InputStream templateStream)
  {
    mExcelCtl.parseXLS(templateStream);
  }
  
  /**
   * Main method and entry point
   * @param xargs Command-line arguments. 3 are required
   * in this order: XML-Input-File, XLS-Template-File, Output-File.
   * <br>Optional -d or -debug switch will turn on log tracing.
   * <br>Optional -property PropName PropValue sets a config property.
   */
  static public void main(String xargs[])
  {
    ExcelProcessor excelXMLProc = new ExcelProcessor();
	  String xdmp[] = new String[3];
	  int k = 0;
	  // Switches may appear anywhere. The other arguments fill xdmp in order as data, template and
	  // output, and any beyond the third are ignored.
	  for(int i = 0; i < xargs.length; i++)
	    if(xargs[i].equals("-property"))
	    {
	      // -property takes the next two arguments as name and value, so i skips past them.
	      excelXMLProc.setConfig(xargs[i+1], xargs[i+2]);
	      i += 2;
	    }
	    else if(xargs[i].equals("-d") || xargs[i].equals("-debug"))
	    {
	      // -d or -debug turns on log tracing and writes a banner first.
	      Logger.setLevel(1);
      	Logger.log("Oracle XML Publisher 5.5.0", 2);
	    }
	    else if(k <= 2)
	      xdmp[k++] = xargs[i];

  	// Exactly three positional arguments are needed, e.g. data.xml tmpl.xls out.xls gives k == 3.
  	// Otherwise the usage message is printed.
  	if(k == 3)
  	  try
  	  {
        // Data, template and output are all handed over before process runs the transformation.
        excelXMLProc.setData(xdmp[0]);
        excelXMLProc.setTemplate(xdmp[1]);
        excelXMLProc.setOutput(xdmp[2]);
        excelXMLProc.process();
  	  }
      catch(Exception iox)
      {
        // Failures are only logged, and main returns normally.
        Logger.log(iox);
      }
	  else
	  {
      Logger.setLevel(1);
      Logger.log("Oracle XML Publisher 5.5.0", 2);
	    Logger.log("Usage: java oracle.apps.xdo.template.ExcelProcessor [-d] [-property PropName PropValue] XMLInput XLSTemplate XLSOutput", 5);
	  }
  }
}
