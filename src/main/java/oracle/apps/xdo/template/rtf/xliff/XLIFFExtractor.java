/*
 * Command-line tool that reads an RTF template and writes its translatable text to an XLIFF file.
 * It parses the options first, optionally loading runtime properties from a config file and
 * setting a product name. The final two arguments are the input and output paths. The properties,
 * with the product name and a recon-name default added, go to RTF2XSLParser in extraction mode,
 * which parses the input and then writes the result to the output stream.
 */
package oracle.apps.xdo.template.rtf.xliff;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.PropertyManager;
import oracle.apps.xdo.template.rtf.RTF2XSLParser;

public class XLIFFExtractor
{
  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/xliff/XLIFFExtractor.java,v 1.11 2005/05/10 21:43:01 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.xliff");
  /**
   * A name's position in this list picks the switch case in main, so the order config, divxparam,
   * product must stay in step with the case labels.
   */
  protected final static Vector PARAMS = new Vector(10);

  public XLIFFExtractor()
  {
  }

  static
  {
    PARAMS.addElement("config");
    PARAMS.addElement("divxparam");
    PARAMS.addElement("product");
  }

  public static final String PRODUCT_NAME = "xliff_product_name";

  /**
   * Prints the command line usage
   */
  protected static final void usage()
  {
    Logger.log("Usage: java oracle.apps.xdo.template.rtf.XLIFFExtrator [-config <config.xml>] [-product <product_name>] input.rtf output.xliff", 5);
   }

  public static final void main(String[] args) throws XDOException
  {
    Logger.init();
    Logger.setLevel(5);

    String pXSLFile = "";
    String productName = "XDO";
    int index = 0;
    Properties property = new Properties();

    FileInputStream rtfIS = null;
    FileOutputStream xliffOS = null;

    try
    {
      while(index < args.length)
      {
        if(args[index].startsWith("-"))
        {
          // The leading dash is stripped and the name is looked up in PARAMS; an unknown name
          // gives -1 and, like divxparam, falls to the usage branch, which exits with status -1.
          switch(PARAMS.indexOf(args[index].substring(1,args[index].length())))
          {
          case 0: // "config"
            index ++;
            property = new PropertyManager(args[index]).getRuntimeProperties();
            break;
          case 2: // "product"
            index ++;
            productName = args[index];
            break;
          default:
            usage();
            System.exit(-1);
          }
        }

        // Stops once only the two path arguments remain; e.g. with "-config c.xml in.rtf
        // out.xliff" the loop ends with index 2.
        if(index >= args.length-2)
          break;
        index ++;
      }

      // If fewer than two arguments are left for the paths, usage is printed and the program exits
      // with status 0.
      if(index > args.length-2)
      {
        usage();
        System.exit(0);
      }

      // A recon name from the config file is kept; otherwise an empty name is stored.
      if(property.getProperty("xliff-trans-recon-name") == null)
        property.put("xliff-trans-recon-name", pXSLFile);
      property.put(PRODUCT_NAME, productName);

      rtfIS = new FileInputStream(args[index]);
      RTF2XSLParser parser = new RTF2XSLParser();
      parser.setProperties(property);
      parser.setExtractXLIFF(true);
      parser.generateXSL(rtfIS);

      // The output file is opened only after parsing returns, so a parse that throws creates no
      // output file.
      xliffOS = new FileOutputStream(args[index+1]);
      parser.writeBPXML(xliffOS, true);
    }
    catch(IOException e)
    {
      throw new XDOException(e.getMessage());
    }
    finally
    {
      // Close failures are swallowed so they cannot replace an exception already thrown from the
      // try block.
      try
      {
        if(rtfIS!=null) rtfIS.close();
        if(xliffOS!=null) xliffOS.close();
      }
      catch(Exception e1){}
    }

  } // end of main


} // end of class
