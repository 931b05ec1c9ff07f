package oracle.apps.xdo.template;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.LogOutputStream;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTF2XSLParser;
import oracle.apps.xdo.template.rtf.StubFormatException;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;

/**
 * Processes an RTF template and produces an XSL stylesheet.
 */
public final class RTFProcessor
{
  /** Version Control ID */
  public static final String RCS_ID = "$Header: /home/cvs/xdo/java/oracle/apps/xdo/template/RTFProcessor.java,v 1.24 2004/12/22 02:44:03 devuser Exp $";

  /**
   * Version Control ID registration result.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template" );

  /**
   * Constructor - takes name of RTF file containing template to be
   * processed
   */
  public RTFProcessor( String RTFFilename )
    throws IOException
  {
    _in = new FileInputStream( RTFFilename );
  }

  /**
   * Constructor - takes an input stream of the RTF template to be
   * processed
   */
  public RTFProcessor( InputStream RTFInputStream )
  {
    _in = new BufferedInputStream( RTFInputStream, 4096 );
  }

  /**
   * Set the file name of the output XSL:FO file.
   */
  public void setOutput( String XSLFilename )
    throws IOException
  {
    _out = new FileOutputStream( XSLFilename );
  }

  /**
   * Set the file name of the XLIFF output and enable XLIFF extraction.
   */
  public void setXLIFFOutput( String XLIFFFilename )
    throws IOException
  {
    _xliffOut = new FileOutputStream( XLIFFFilename );
    // Giving an XLIFF target also turns extraction on. A later setExtractXLIFF(false) turns it
    // off, yet writeBPXML still runs while _xliffOut is set.
    setExtractXLIFF( true );
  }

  /**
   * Set attributes for extract.
   */
  public void setExtractAttributeSet( int attributes)
  {
	// A value of zero or less is never passed to the parser in process.
	_toExtractAttributes =  attributes;
	_modifiedExtractAttributes = true;
  }

  /**
   * Sets the outputstream of the output XSL:FO.
   */
  public void setOutput( OutputStream XSLOutputStream )
  {
    _out = new BufferedOutputStream( XSLOutputStream, 4096 );
  }

  /**
   * Set the output stream of the XLIFF output and enable XLIFF extraction.
   */
  public void setXLIFFOutput( OutputStream XLIFFOutputStream )
  {
    _xliffOut = new BufferedOutputStream( XLIFFOutputStream, 4096 );
    setExtractXLIFF( true );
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
    OutputStream xliff2XMLOut = null;

    try
    {
      Logger.init();
      String timestamp = Logger.getTimeStampStr();
      StringBuffer filename = new StringBuffer( 40 );

      // All three log names share one timestamp so files from one run pair up, e.g.
      // xdo_<ts>_rtf_out.xsl.
      filename.append("xdo_").append( timestamp )
        .append("_rtf_template.rtf");
      xslIS = Logger.logFile( _in, filename.toString() );

      filename.setLength(0);
      filename.append("xdo_").append( timestamp )
        .append("_rtf_out.xsl");
      xsl2FOOut =
        new LogOutputStream( _out, filename.toString() );

      filename.setLength(0);
      filename.append("xdo_").append( timestamp )
        .append("_rtf_out_xliff.xml");
      // This wrapper is built even with no XLIFF target, but it is written only when _xliffOut is
      // set.
      xliff2XMLOut =
        new LogOutputStream( _xliffOut, filename.toString() );

      _parser = new RTF2XSLParser();
      _parser.setLocale( _locale );
      // Building the runtime properties also empties the config inputs queued so far.
      _parser.setProperties( _propertyManager.getRuntimeProperties() );
      // Should only attempt to enable XLIFF extract if asked
      _parser.setExtractXLIFF( _toExtractXLIFF );

	  // If extract attributes are modified
	  if ( _toExtractAttributes > 0 && _modifiedExtractAttributes) 
	  	_parser.setExtractAttributes(_toExtractAttributes);	  

		// Extract attributes reach the parser only after setExtractAttributeSet with a value above
		// zero. A sequence ID is passed only if one was set.
		if (_seqID != null) {
			_parser.setSequenceID(_seqID);
		}

      _parser.generateXSL(xslIS);

      if ( _out != null )
      {
        _parser.writeFO( xsl2FOOut );
        xsl2FOOut.flush();
      }

      if (_xliffOut != null )
      {
        _parser.writeBPXML( xliff2XMLOut, true );
        xliff2XMLOut.flush();
      }

      // Stays null for a stub template.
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
    catch (IOException ex)
    {
      // Only the message survives the wrap.
      throw new XDOException( ex.getMessage());
    }
    finally
    {
      // Wrappers and the streams beneath them are all closed, and errors on close are swallowed.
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

        if ( xliff2XMLOut != null )
        {
          xliff2XMLOut.close();
        }

        if (_out != null )
        {
          _out.close();
        }

        if(_xliffOut != null)
        {
          _xliffOut.close();
        }
      }
      catch ( Exception up )
      {
        // Errors on close are ignored.
      }
      finally
      {
        // The fields are nulled so the instance keeps no closed streams. Nothing can set _in
        // again, so each instance processes one template.
        xslIS = null;
        _in = null;
        xsl2FOOut = null;
        xliff2XMLOut = null;
        _out = null;
        _xliffOut = null;
      }
    }

    return xdoc;
  }

  /**
   * This sets the locale both for the parser and for reading config inputs, so call it before
   * process.
   */
  public void setLocale( String locale ) {
	  _locale = locale;
      _propertyManager.setLocale( locale );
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
   * Sets a flag to extract XLIFF into querable structures.
   */
  public void setExtractXLIFF( boolean b )
  {
    _toExtractXLIFF = b;
  }

  /**
   * Returns hashtable of values storing the XLIFF trans-units.
   */
  public Hashtable getTransUnits()
  {
    // Null until process has created a parser.
    return (_parser != null ? _parser.getTransUnits() : null);
  }

  /**
   * Sets sequence ID.
   */
  public void setSequenceID (String id)
  {
	  // A null ID is ignored, keeping any earlier one.
	  if (id != null) {
		  _seqID = id;
  	  }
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
   * Returns the field names in the RTF template after processing.
   */
  public String[] getFieldNames()
    throws XDOException
  {
    // This runs process only if no parser exists yet, and later calls reuse it. After a stub
    // template the parser still exists, since it is created before generateXSL.
    if ( _parser == null )
    {
      process();
    }

    return _parser.getFieldNames();
  }

  /**
   * Main entry.
   */
  public static final void main( String[] argv )
    throws XDOException
  {
    // At least input and output are required, otherwise exit with status -1.
    if ( argv.length < 2 )
    {
      usage();
      System.exit(-1);
    }

    int current = 0;
    String configfile = null;
    // -config options come first, each taking one file, and the last one wins. After them come
    // input, output, then an optional XLIFF file.
    while( current < argv.length && "-config".equalsIgnoreCase( argv[ current ]))
    {
      configfile = argv[ ++current ];
      current++;
    }

    try
    {
      // Create processor
      RTFProcessor processor = new RTFProcessor( argv[current++] );
      // Name the output file
      processor.setOutput( argv[current++] );

      // Are we extracting XLIFF?
      if (current < argv.length)
      {
        // Name the XLIFF output
        processor.setXLIFFOutput( argv[ current ]);
      }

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
    Logger.log( "Usage: java oracle.apps.xdo.template.RTFProcessor [-config <config file>]" +
      " <input_file.rtf> <output_file.xsl> [output_xliff_file.xml]",
      5 );
  }

  private InputStream                   _in;
  private OutputStream                  _out;
  private OutputStream                  _xliffOut;
  private RTF2XSLParser                 _parser;
  private String                        _locale = LocaleUtil.getDefaultLocaleString();
  private PropertyManager               _propertyManager;
  private boolean                       _toExtractXLIFF;
  private String						_seqID;
  private int							_toExtractAttributes;
  private boolean                       _modifiedExtractAttributes;

  public static final int EXTRACT_ENABLE = 1;
  public static final int EXTRACT_AUTO = 2;
  public static final int EXTRACT_DISABLE = 3;

  { 
  	_propertyManager  = new PropertyManager(); 
  	_toExtractXLIFF = false;
  	_modifiedExtractAttributes = false;
  }
}
