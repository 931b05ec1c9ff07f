package oracle.apps.xdo.template;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.LogOutputStream;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.eft.RTF2EFTParser;
import oracle.apps.xdo.template.rtf.StubFormatException;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;

/**
 * Processes an RTF template and produces an XSL stylesheet.
 */
public final class EFTProcessor
{
  /** Version Control ID */
  public static final String RCS_ID = "$Header$";

  /**
   * Version Control ID registration result.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template" );

  /**
   * Constructor - takes name of RTF file containing template to be
   * processed
   */
  public EFTProcessor( String FOFilename )
    throws IOException
  {
    _in = new FileInputStream( FOFilename );
  }

  /**
   * Constructor - takes an input stream of the RTF template to be
   * processed
   */
  public EFTProcessor( InputStream FOInputStream )
  {
    _in = new BufferedInputStream( FOInputStream, 4096 );
  }

  /**
   * Set the file name of the output XSL file.
   */
  public void setOutput( String XMLFilename )
    throws IOException
  {
    _out = new FileOutputStream( XMLFilename );
  }

  /**
   * Sets the outputstream of the output XSL.
   */
  public void setOutput( OutputStream XMLOutputStream )
  {
    _out = new BufferedOutputStream( XMLOutputStream, 4096 );
  }

  /**
   * Executes the parsing process.
   */
  public Document process()
    throws XDOException
  {
    XMLDocument xdoc = null;
    InputStream xslIS = null;
    OutputStream xsl2FOOut = null;

    try
    {
      Logger.init();
      String timestamp = Logger.getTimeStampStr();
      StringBuffer filename = new StringBuffer( 40 );

      filename.append("xdo_").append( timestamp )
        .append("_eft_template.rtf");
      // Both log names share one timestamp so the template and XSL of one run pair up, e.g.
      // xdo_<ts>_eft_template.rtf and xdo_<ts>_eft_out.xsl.
      xslIS = Logger.logFile( _in, filename.toString() );

      filename.setLength(0);
      filename.append("xdo_").append( timestamp )
        .append("_eft_out.xsl");
      xsl2FOOut =
        new LogOutputStream( _out, filename.toString() );

      _parser = new RTF2EFTParser();
      // _locale is never reassigned in this class, so the parser always gets the default locale
      // string.
      _parser.setLocale( _locale );
      // Building the runtime properties also empties the config inputs queued by setConfig.
      _parser.setProperties( _propertyManager.getRuntimeProperties() );

      // The parser reads xslIS, the stream returned by Logger.logFile, not _in directly. Both
      // streams are closed in finally.
      _parser.generateXSL(xslIS);

      // With no setOutput call nothing is written, but the parsed document is still returned.
      if ( _out != null )
      {
        _parser.writeFO( xsl2FOOut );
        xsl2FOOut.flush();
      }

      xdoc = _parser.getDocument();
    }
    catch (StubFormatException e)
    {
      // Ignored for stub templates.
    }
    catch (XDOException e)
    {
      throw e;
    }
    catch (IOException e)
    {
      // Only the message is kept; the IOException itself is dropped.
      throw new XDOException( e.getMessage());
    }
    finally
    {
      // This closes the input, both output wrappers and the underlying output, so the streams
      // given to this instance are spent after one call. Errors on close are swallowed.
      try
      {
        // Close our streams
        if ( xslIS != null )
        {
          xslIS.close();
        }

        if ( _in != null )
        {
          _in.close();
        }

        if ( xsl2FOOut != null )
        {
          xsl2FOOut.close();
        }

        if (_out != null )
        {
          _out.close();
        }
      }
      catch ( Exception e )
      {
        // Errors on close are ignored.
      }
    }

    // Stays null when the parser raised StubFormatException.
    return xdoc;
  }

  /**
   * Sets the user config data.
   */
  public void setConfig( Properties props )
  {
    _propertyManager.setConfig( props );
  }

  /**
   * Sets the user config data.
   */
  public void setConfig( InputStream configStream )
  {
    _propertyManager.setConfig( configStream );
  }

  /**
   * Sets the user config data.
   */
  public void setConfig(
    String   configFilename )
  {
    _propertyManager.setConfig( configFilename );
  }


  /**
   * Main entry.
   */
  public static final void main( String[] argv )
    throws XDOException
  {
    // Fewer than two arguments cannot name both input and output, so exit with status -1.
    if ( argv.length < 2 )
    {
      usage();
      System.exit(-1);
    }

    int current = 0;
    String configfile = null;
    // Each -config option takes the next argument as its file, and if repeated the last one wins.
    // For example, -config a.cfg in.rtf out.xsl leaves current at 2.
    while( current < argv.length && "-config".equalsIgnoreCase( argv[ current ]))
    {
      configfile = argv[ ++current ];
      current++;
    }

    try
    {
      // Create processor
      EFTProcessor processor = new EFTProcessor( argv[current++] );
      // Name the output file
      processor.setOutput( argv[current] );
      // Read any configured properties
      if ( configfile != null )
      {
        processor.setConfig( configfile );
      }
      // Go
      processor.process();
    }
    catch ( Exception e )
    {
      throw new XDOException( e.getMessage() );
    }

    System.exit(0);
  }

  /**
   * Displays usage message.
   */
  protected static final void usage()
  {
    Logger.log( "Usage: java oracle.apps.xdo.template.EFTProcessor [-config <config file>]" +
      " <input_file.rtf> <output_file.xsl>",
      5 );
  }

  private InputStream                   _in;
  private OutputStream                  _out;
  private RTF2EFTParser                 _parser;
  private String                        _locale = LocaleUtil.getDefaultLocaleString();
  /**
   * Created in the instance initializer, so both constructors get one.
   */
  private PropertyManager               _propertyManager;

  { _propertyManager  = new PropertyManager(); }
}
