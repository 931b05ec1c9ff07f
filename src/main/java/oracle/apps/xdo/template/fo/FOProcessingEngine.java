package oracle.apps.xdo.template.fo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.XDOIOException;
import oracle.apps.xdo.XDOSAXException;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.ProxyGenerator;
import oracle.apps.xdo.generator.pdf.PDFGenerator;
import oracle.apps.xdo.generator.pseudo.FlowExcelGenerator;
import oracle.apps.xdo.generator.pseudo.FlowHTMLGenerator;
import oracle.apps.xdo.generator.pseudo.FlowRTFGenerator;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * FO Processing Engine can process XSL-FO data and generate PDF.
 */
public class FOProcessingEngine
{
  public static final String  RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo");

  public static final byte FORMAT_AWT           = 0;
  public static final byte FORMAT_PDF           = 1;
  public static final byte FORMAT_RTF           = 2;
  public static final byte FORMAT_HTML          = 3;

  /**
   *   Format for uix. This is the same with the <code>FORMAT_HTML</code>.
   *   The definition is just an alias.
   */
  public static final byte FORMAT_UIX           = FORMAT_HTML;

  public static final byte FORMAT_EXCEL         = 4;
  public static final byte FORMAT_USERSPECIFIED = -1;

  protected final static byte FONT_TYPE1     = 0;
  protected final static byte FONT_TRUETYPE  = 1;

  protected final static int STYLE_PLAIN  = 0;
  protected final static int STYLE_BOLD   = 1;
  protected final static int STYLE_ITALIC = 2;
  
  private OutputStream mOutStream = null;
  private Object mFoInput;
  private Generator mGen;
  private FOHandler mFoH;

  private byte mFormatID = -2;
  private Properties mProp;
  private String mLocale;
  
  /**
   * Instantiate a new <code>FOProcessingEngine</code> object.
   */
  public FOProcessingEngine()
  {
    mFoH = new FOHandler();
    mLocale = mLocale = LocaleUtil.getDefaultLocaleString();
  }

  /**
   * Instantiate a new <code>FOProcessingEngine</code> object.
   * @param formatId Output format.  Specify any one of the following:
   * <code>
   * FOProcessingEngine.FORMAT_AWT
   * FOProcessingEngine.FORMAT_PDF
   * FOProcessingEngine.FORMAT_RTF
   * FOProcessingEngine.FORMAT_HTML
   * FOProcessingEngine.FORMAT_EXCEL
   * </code>
   */
  public FOProcessingEngine(byte formatId)
  {
    this();
    setOutputFormat(formatId);
  }
  
  /**
   * Setup the input.
   * @param ins Input source.
   */
  public void setXSLFO(InputStream ins)
  {
    mFoInput = ins;
  }

  /**
   * Setup the input.
   * @param reader Input source.
   */
  public void setXSLFO(Reader reader)
  {
    mFoInput = reader;
  }
  

  /**
   * Sets the output stream where the output of the engine will be written to.
   * @param outStream Output stream
   */
  public void setOutput(OutputStream outStream)
  {
    mOutStream = outStream;
  }
  
  /**
   * Set the output format.
   * @param formatID formatID Output format.  Specify any one of the following:
   * <code>
   * FOProcessingEngine.FORMAT_AWT
   * FOProcessingEngine.FORMAT_PDF
   * FOProcessingEngine.FORMAT_RTF
   * FOProcessingEngine.FORMAT_HTML
   * FOProcessingEngine.FORMAT_EXCEL
   * </code>
   */
  public boolean setOutputFormat(byte formatID)
  {
    // A repeated call with the current ID returns without rebuilding the generator. mFormatID
    // starts at -2, which is no format, so the first call always makes a generator.
    if (mFormatID == formatID)
      return true;
    
    String gClass;
    
    switch (formatID)
    {
      case FORMAT_PDF:
      // Any unlisted ID, FORMAT_AWT included, gets a PDF generator. An existing PDF mGen is passed
      // along so getPDFGenerator can reuse it.
      default:
        mGen = getPDFGenerator((mGen instanceof PDFGenerator) ? mGen : null);
        break;
        
      case FORMAT_USERSPECIFIED:
        // A user-specified generator needs setProperties to have been called first. Without
        // properties this returns false.
        if (mProp == null)
          return false;

        // When "generator-class" is absent, the class named here is loaded reflectively instead.
        gClass = mProp.getProperty("generator-class", 
                                           "oracle.apps.xdo.generator.pdf.PDFGenerator");
        try
        {
          // The named class needs an accessible no-argument constructor and must implement
          // Generator. Any failure is logged and returns false.
          mGen = (Generator)Class.forName(gClass).newInstance();
          mGen.setCoordinateSystem(0);
        }
        catch (Exception e)
        {
          Logger.log(e, 4);
          return false;
        }
        break;
        
      case FORMAT_RTF:
        mGen = new FlowRTFGenerator();
        break;
      case FORMAT_HTML:
        mGen = new FlowHTMLGenerator();
        break;
      case FORMAT_EXCEL:
        mGen = new FlowExcelGenerator();
        break;
    }

    mFormatID = formatID;
    return mFoH.setGenerator(mGen);
  }
  

  /**
   * Process the data.
   */
  public void process() throws XDOException
  {
    // Only PDF insists on an output stream. Other formats go ahead with a null mOutStream.
    if ((mFormatID == FORMAT_PDF) &&
        (mOutStream == null))
      throw new XDOException("Invalid output");

    mFoH.setProperties(mProp);
    mFoH.setLocale(mLocale);
    mFoH.setOutput(mOutStream);
    
    InputSource source;

    if (mFoInput instanceof InputStream)
      source = new InputSource((InputStream)mFoInput);
    else if (mFoInput instanceof Reader)
      source = new InputSource((Reader)mFoInput);
    else
      throw new XDOException("Invalid input");

    boolean preserveWhiteSpace = false;
    
    // Whitespace is preserved only when the property is exactly "true". "TRUE" or "yes" leave it
    // off.
    if (mProp != null && mProp.getProperty("fo-preserve-whitespace", "false").equals("true"))
      preserveWhiteSpace = true;

    SAXParser parser = new SAXParser();
    parser.setPreserveWhitespace(preserveWhiteSpace);
    parser.setValidationMode(false);
    // Every external entity resolves to empty input, so the parser reads nothing outside the FO
    // document itself.
    parser.setEntityResolver(new EntityResolver()
    {
      public InputSource resolveEntity(String publicId, String systemId)
      {
        return new InputSource(new StringReader(""));
      }
    });
    parser.setDocumentHandler(mFoH);
    boolean parsed = false;

    try
    {
      parser.parse(source);
      parsed = true;
    }
    catch (IOException e)
    {
      throw new XDOIOException(e);
    }
    catch (SAXException e)
    {
      throw new XDOSAXException(e);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new XDOException(e);
    }
    finally 
    {

      // This runs after success and failure alike, so the generator is always closed. After a
      // failed parse, a RuntimeException here is swallowed so it cannot replace the exception
      // already being thrown.
      try
      {
    	  Generator gen = mFoH.getGenerator();
          mFoH.init();
    	  gen.close();
          mFoH.cleanup();
      }
      catch(RuntimeException e)
      {
    	  // Ignored when the parse failed; after a successful parse it is raised.
          if (parsed)
          {
            mFoH.cleanup();
            throw e;
          }

  }
    }
  }
  
  public void setProperties(Properties prop)
  {
    mProp = prop;
    
    // When properties change, a PDF generator is passed through getPDFGenerator again so the proxy
    // decision sees the new "system-temp-dir".
    if (mGen instanceof PDFGenerator)
    {
      mGen = getPDFGenerator(mGen);
      mFoH.setGenerator(mGen);
    }
  }
  
  /**
   * The returned generator is wrapped in a ProxyGenerator only when properties are set, the JVM
   * system property "use-proxy-generator" is not "false" (any case; absent counts as true), and
   * "system-temp-dir" is given. Otherwise gen, or a new PDFGenerator when gen is null, is returned
   * as is.
   */
  public Generator getPDFGenerator(Generator gen)
  {
    Generator origGen = null;
    boolean useProxy = false;
    String tmpDir = null;
    
    if (gen == null)
    {
      gen = new PDFGenerator();
      gen.setCoordinateSystem(0);
    }
    
    if (mProp != null)
    {
      // This reads a JVM system property, not a key in mProp.
      String useProxyStr = System.getProperty("use-proxy-generator");
      
      if (useProxyStr == null)
      {
        useProxyStr = "true";
      }
      
      if (!(useProxyStr.equalsIgnoreCase("false")))
      {
        tmpDir = mProp.getProperty("system-temp-dir");
        
        if (tmpDir != null)
        {
          useProxy = true;
        }
        else
        {
          Logger.log(this, "WARNING: Trying to use ProxyGenerator, but system temp dir NOT specified... sorry cannot use proxy generator.", 5);
        }
      }      
    }
    
    if (useProxy)
    {
      Logger.log(this, "Using proxy for PDF Generator", 1);
      origGen = gen;
      gen = new ProxyGenerator(origGen);
      ((ProxyGenerator)gen).setTmpFileDir(tmpDir);
      gen.setCoordinateSystem(0);
    }
    
    return gen;
  }
  
  public void setLocale(String localeString)
  {
    mLocale = localeString;
  }
}
