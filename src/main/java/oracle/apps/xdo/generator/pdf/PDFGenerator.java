/*
 * Writes a PDF document step by step from drawing calls made through the Generator interface. open
 * writes the header and builds the catalog, info, page tree and shared resources. newPage starts a
 * page with its own content stream, and drawing, text, image, link, clip and SVG calls append
 * operators to that stream, creating font, image, shading and state objects the first time they
 * are needed. Each registered object sits in a list whose index is its object number; objects
 * flagged writable are written when a page closes and the rest at close, which then writes the
 * cross-reference table and trailer. The current colour, line width, font and text mode are cached
 * so repeated settings are skipped and can be replayed on a new page or after a clip;
 * setProperties goes before open, open before drawing, and close once at the end.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.font.BaseFont;
import oracle.apps.xdo.common.font.CharMap;
import oracle.apps.xdo.common.font.DefaultCharMap;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.font.TrueTypeFont;
import oracle.apps.xdo.common.font.Type1Font;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.security.PDFStandardSecurity;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.svg.PDFCommandString;
import oracle.apps.xdo.svg.PDFDrawingString;
import oracle.apps.xdo.svg.PDFGradientString;
import oracle.apps.xdo.svg.PDFPatternString;
import oracle.apps.xdo.svg.PDFSVGImage;
import oracle.apps.xdo.svg.PDFTextString;
import oracle.apps.xdo.svg.SVGTranscoder;
import oracle.apps.xdo.svg.obj.SVGPDFInfo;

/**
 * Generator class.
 *  - Output from layout engine via Generator interface -
 */
public class PDFGenerator extends Generator
{

  public static final String RCS_ID = 
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/generator/pdf/PDFGenerator.java,v 1.44 2004/11/16 22:40:40 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  /**
   * Line terminator for the header and the trailer; the header's byte count below relies on this
   * being plain ASCII.
   */
  private String EOL = "\r\n";
  private OutputStream mOut;     // The outputStream.
  /**
   * Byte offset of the next write, kept in step with every byte sent to mOut so that each
   * cross-reference entry points at the start of its object; the header length seeds it.
   */
  private long mCurOffset;    // Current pos from top of the stream.

  /**
   * Cross-reference table, filled with each object's starting offset as it is written and output
   * by close.
   */
  XRef mXRef = new XRef();
  
  /**
   * Text mode means a BT has been emitted without its matching ET; setMode is the only place that
   * moves between the two.
   */
  private static final int MODE_TEXT   = 0;
  private static final int MODE_GRAPHICS = 1;

  /** Current PDF mode Graphics(default) or Text */
  private int mMode = MODE_GRAPHICS;

  /** True when clipping is being used. */
  boolean mClipStarted = false;  

  /**
   * 1 passes y values through unchanged, using PDF's bottom-up axis; any other value measures y
   * from the top of the page, see transY.
   */
  private int mCoordinateSystem = 1;   

  /**
   * Registered objects indexed by object number; index 0 holds null, and an entry is set back to
   * null once that object has been written.
   */
  private Vector mObjects;

  private PDFCatalog     mRoot;
  private PDFInfo        mInfo;
  private PDFPages       mPages;
  private PDFResources   mResources;
  private PDFPage        mCurPage;
  private PDFStream      mCurStream;
  
  /**
   * The key is built by getBaseFontHash, so two BaseFont objects with the same type and full name
   * share one PDF font.
   */
  private Hashtable      mPDFFonts; // K=BaseFont hash value=PDFFont
  /**
   * The NOT_SET sentinels make the first real value differ from the cached one so it is emitted,
   * and printCurrentStyles skips any state still at its sentinel.
   */
  private static final float FONTSIZE_NOT_SET = -1.0f;
  private Font           mCurFont;  // Current used Font object.
  private PDFFont        mCurPDFFont;
  private float          mCurPDFFontSize;
  private static final float TEXTLINEHEIGHT_NOT_SET = -1.0f;
  private float          mCurTextLineHeight;

  // Color Space
  private static final int COLORSPACE_NOT_SET = 0;
  private static final int COLORSPACE_GRAY =1;
  private static final int COLORSPACE_RGB = 2;

  /**
   * Tells which of mCurGray or mCurR/G/B was emitted last; only that one is replayed by
   * printCurrentStyles.
   */
  private int mCurColorSpace;
  private float mCurGray;
  private float mCurR;
  private float mCurG;
  private float mCurB;

  private static final float LINEWIDTH_NOT_SET = -1.0f;
  private float mCurLineWidth;
  
  /**
   * Loaded images keyed by URI or by a generated memory@N key; its size also numbers the next /Im
   * resource name.
   */
  private Hashtable      mImageReferences;
  /**
   * Link destinations by name, shared by setLinkDest and setLinkSrc so that either call may come
   * first.
   */
  private Hashtable      mLinkDests;
  /**
   * File identifier written twice into the trailer /ID and also handed to the security handler.
   */
  private byte[]         mFileID;
  private PDFEncrypt     mPDFEncrypt;
  private PDFStandardSecurity mSecurity;

  /**
   * Output path, set only by open(String); createFileID mixes it into the digest input.
   */
  private String mOutputFilePath;
  /**
   * True only when this class created the stream in open(String), so close closes it; a
   * caller-supplied stream is flushed but left open.
   */
  private boolean mCloseStreamWhenDone = false;
  
  private String mLocale;

  /**
   * Replaces smart quotes when that property is on, both on strings in drawText and on fonts
   * handed out by getFont.
   */
  private CharMap        mCharMap = new DefaultCharMap();

  private PDFProperties  mProps = new PDFProperties();
  
  /**
   * Shared counter for /GS and /fxo names; it is incremented before use, so the first name ends in
   * 1.
   */
  private int mFxoNo; // form xobject no for gs and pdf drawings.
  
  /**
   * Registers the default fonts and resets the PDF properties, so the generator can be opened
   * without calling setProperties.
   */
  public PDFGenerator()
  {
    super();
    initProperties();
  }

  /**
   *  setup fallback fonts for a specific locale.
   *  @param locale use LocaleUtil. ex. "ja", "kr", "zh_CN"...
   */
  public void setLocale(String locale)
  {
    // A null locale falls back to the default one. close resets fonts to the default locale
    // through initProperties, so a per-document locale has to be set again after each close.
    if (locale == null)
      locale = LocaleUtil.getDefaultLocaleString();
    
    initFallbackFonts(locale);
    initGLFallbackFonts(locale);
    mLocale = locale;
  }
  
  private void initFonts()
  {
    // Clearing first drops every earlier registration, including fonts added through
    // setProperties.
    mFontFactory.clear();
    // Style slots follow setFont's bit scheme: 0 normal, 1 bold, 2 italic, 3 bold italic. The
    // generic and common family names are all aliased to the standard Type1 faces, which need no
    // font file.
    registerType1Font("serif",     0, "Times-Roman");
    registerType1Font("serif",     1, "Times-Bold");
    registerType1Font("serif",     2, "Times-Italic");
    registerType1Font("serif",     3, "Times-BoldItalic");
    
    registerType1Font("sans-serif",     0, "Helvetica");
    registerType1Font("sans-serif",     1, "Helvetica-Bold");
    registerType1Font("sans-serif",     2, "Helvetica-Oblique");
    registerType1Font("sans-serif",     3, "Helvetica-BoldOblique");
    
    registerType1Font("monospace",     0, "Courier");
    registerType1Font("monospace",     1, "Courier-Bold");
    registerType1Font("monospace",     2, "Courier-Oblique");
    registerType1Font("monospace",     3, "Courier-BoldOblique");

    registerType1Font("Courier",     0, "Courier");
    registerType1Font("Courier",     1, "Courier-Bold");
    registerType1Font("Courier",     2, "Courier-Oblique");
    registerType1Font("Courier",     3, "Courier-BoldOblique");

    registerType1Font("Helvetica",     0, "Helvetica");
    registerType1Font("Helvetica",     1, "Helvetica-Bold");
    registerType1Font("Helvetica",     2, "Helvetica-Oblique");
    registerType1Font("Helvetica",     3, "Helvetica-BoldOblique");

    registerType1Font("Times",     0, "Times-Roman");
    registerType1Font("Times",     1, "Times-Bold");
    registerType1Font("Times",     2, "Times-Italic");
    registerType1Font("Times",     3, "Times-BoldItalic");
    
    registerType1Font("Symbol",    0, "Symbol");
    registerType1Font("ZapfDingbats",0, "ZapfDingbats");
    
    registerType1Font("Times New Roman",     0, "Times-Roman");
    registerType1Font("Times New Roman",     1, "Times-Bold");
    registerType1Font("Times New Roman",     2, "Times-Italic");
    registerType1Font("Times New Roman",     3, "Times-BoldItalic");
      
    registerType1Font("CG Times",     0, "Times-Roman");
    registerType1Font("CG Times",     1, "Times-Bold");
    registerType1Font("CG Times",     2, "Times-Italic");
    registerType1Font("CG Times",     3, "Times-BoldItalic");
    
    registerType1Font("Courier New",     0, "Courier");
    registerType1Font("Courier New",     1, "Courier-Bold");
    registerType1Font("Courier New",     2, "Courier-Oblique");
    registerType1Font("Courier New",     3, "Courier-BoldOblique");
    
    // The TrueType families below take their files from the configured font directory; no
    // readability check is made here, unlike in initFallbackFonts. The last argument, always 0
    // here, is the same number setFont reads from a parenthesized suffix, and only some families
    // also get slot 1 from a separate bold file.
    String fontDir = ConfigLocation.getXDOFontDir();
    registerTrueTypeFont("Albany WT", 0,
                         fontDir + "ALBANYWT.ttf", 0);

    registerTrueTypeFont("Albany WT J", 0,
                         fontDir + "ALBANWTJ.ttf", 0);
    
    registerTrueTypeFont("Albany WT K", 0,
                         fontDir + "ALBANWTK.ttf", 0);
    
    registerTrueTypeFont("Albany WT SC", 0,
                         fontDir + "ALBANWTS.ttf", 0);

    registerTrueTypeFont("Albany WT TC", 0,
                         fontDir + "ALBANWTT.ttf", 0);

    registerTrueTypeFont("Andale Duospace WT", 0,
                         fontDir + "ADUO.ttf", 0);
    registerTrueTypeFont("Andale Duospace WT", 1,
                         fontDir + "ADUOB.ttf", 0);
    
    registerTrueTypeFont("Andale Duospace WT J", 0,
                         fontDir + "ADUOJ.ttf", 0);
    registerTrueTypeFont("Andale Duospace WT J", 1,
                         fontDir + "ADUOJB.ttf", 0);

    registerTrueTypeFont("Andale Duospace WT K", 0,
                         fontDir + "ADUOK.ttf", 0);
    registerTrueTypeFont("Andale Duospace WT K", 1,
                         fontDir + "ADUOKB.ttf", 0);

    registerTrueTypeFont("Andale Duospace WT SC", 0,
                         fontDir + "ADUOSC.ttf", 0);
    registerTrueTypeFont("Andale Duospace WT SC", 1,
                         fontDir + "ADUOSCB.ttf", 0);

    registerTrueTypeFont("Andale Duospace WT TC", 0,
                         fontDir + "ADUOTC.ttf", 0);
    registerTrueTypeFont("Andale Duospace WT TC", 1,
                         fontDir + "ADUOTCB.ttf", 0);

    // The fallback families depend on the locale, so they are registered after the fixed ones.
    mLocale = LocaleUtil.getDefaultLocaleString();
    initFallbackFonts(mLocale);
    initGLFallbackFonts(mLocale);
    
  }

  /**
   *  Register fallback fort for the specified locale.
   *  @param locale  use LocaleUtil. ex. "ja", "kr", "zh_CN"...
   */
  private void initFallbackFonts(String locale)
  {
    String fontDir = ConfigLocation.getXDOFontDir();
    
    // For Latin1 locales all four Default slots use the standard Type1 sans faces and no file is
    // needed.
    if (LocaleUtil.isLatin1(locale))
    {
      // No fallback font for Latin1. Use Helvetica instead.
      registerType1Font("Default",     0, "Helvetica");
      registerType1Font("Default",     1, "Helvetica-Bold");
      registerType1Font("Default",     2, "Helvetica-Oblique");
      registerType1Font("Default",     3, "Helvetica-BoldOblique");
      return;
    }

    // setup fallback fonts for the locale
    String fontPath = "";
    // Korean and the two Chinese variants each get their own file; every other non-Latin1 locale
    // uses the last file.
    if (LocaleUtil.isKorean(locale))
    {
      fontPath = fontDir + "ALBANWTK.ttf";
    }
    else if (LocaleUtil.isSimplifiedChinese(locale))
    {
      fontPath = fontDir + "ALBANWTS.ttf";
    }
    else if (LocaleUtil.isTraditionalChinese(locale))
    {
      fontPath = fontDir + "ALBANWTT.ttf";
    }
    else
    {
      fontPath = fontDir + "ALBANWTJ.ttf";
    }

    // Check the fallback font exists.
    if((new File(fontPath)).canRead())
    {
      // All four style slots point at the same file, so bold and italic Default text draws with
      // the regular outlines. An unreadable file falls back to Type1 faces with a level 1 log
      // entry.
      registerTrueTypeFont("Default", 0,
                           fontPath, 0);
      registerTrueTypeFont("Default", 1,
                           fontPath, 0);
      registerTrueTypeFont("Default", 2,
                           fontPath, 0);
      registerTrueTypeFont("Default", 3,
                           fontPath, 0);
    }
    else 
    {
      Logger.log(fontPath + " is not found. Use Helvetica instead for fallback.",
                 1);
      // No appropreate fallback font. Use Helvetica.
      registerType1Font("Default",     0, "Helvetica");
      registerType1Font("Default",     1, "Helvetica-Bold");
      registerType1Font("Default",     2, "Helvetica-Oblique");
      registerType1Font("Default",     3, "Helvetica-BoldOblique");
    }
  }

  /**
   *  Register a fallback fort specifically for Glyph List.
   *  @param locale  use LocaleUtil. ex. "ja", "kr", "zh_CN"...
   */
  private void initGLFallbackFonts(String locale)
  {
    // Picks the file the same way as initFallbackFonts but has no Latin1 branch, registers only
    // the normal slot of GLFallback, and registers nothing when the file cannot be read.
    String fontDir = ConfigLocation.getXDOFontDir();
    
    locale.toLowerCase().substring(0, 2);
    String fontPath = "";
    if (LocaleUtil.isKorean(locale))
    {
      fontPath = fontDir + "ALBANWTK.ttf";
    }
    else if (LocaleUtil.isSimplifiedChinese(locale))
    {
      fontPath = fontDir + "ALBANWTS.ttf";
    }
    else if (LocaleUtil.isTraditionalChinese(locale))
    {
      fontPath = fontDir + "ALBANWTT.ttf";
    }
    else
    {
      fontPath = fontDir + "ALBANWTJ.ttf";
    }

    if((new File(fontPath)).canRead())
    {
      registerTrueTypeFont("GLFallback", 0,
                           fontPath, 0);
    }
  }

  /**
   * Initialize all members.
   */
  public void initProperties()
  {
    // Also called at the end of close, so every document after the first starts from default fonts
    // and properties.
    initFonts();
    mProps.init();
  }

  /**
   * FontProperties to use this generator.
   */
  public Properties getProperties()
  {
    // Registered fonts are collected first, then the PDF properties are added into the same
    // Properties object.
    Properties props = mFontFactory.getRegisteredFonts();
    mProps.getProperties(props);
    
    return props;
  }
  
  /**
   * Set FontProperties and PDF properties before starting output.
   * And then, ready to adjust any properties for the font. Next, call open().
   */
  public void setProperties(Properties props)
  {
    // Must run before open, since initDocument reads the encryption, compression, file ID and
    // viewer flags from mProps. Keys beginning with font. go to setFont and all others go to
    // mProps.
    Enumeration e = props.keys();
    while ( e.hasMoreElements() )
    {
      String key = (String) e.nextElement();
      String value = (String) props.get(key);

      // Font properties
      if ( key.startsWith("font.") )
      {
        setFont(key, value);
        continue;
      }
      // PDF properties.
      mProps.setProperty(key, value);
    }
  }

  /**
   * Set a font property for the backend.
   */
  private void setFont(String key, String fontDef)
  {
    // The key is expected as font.FAMILY.STYLE.WEIGHT; for example font.Serif.italic.bold sets
    // bits 2 and 1, giving slot 3. A key with fewer than four parts is logged and ignored, any
    // word other than italic or bold leaves its bit clear, and * is a wildcard handled below.
    StringTokenizer st = new StringTokenizer(key, ".");
    String style;
    String italic;
    String bold;
    int fontStyle = 0;

    try
    {
      st.nextToken(); // font.
      style = st.nextToken();
      italic = st.nextToken();
      bold = st.nextToken();

      if ( italic.equals("italic") )
        fontStyle |= 2;
      if ( bold.equals("bold") )
        fontStyle |= 1;
    }
    catch(NoSuchElementException ex)
    {
      Logger.log("Invalid font property: " + key + "=" + fontDef,
                 1);
      return; // Invalid property.
    }

    // The type1. prefix is six characters, so substring(6) keeps the name after it. A wildcard
    // registers that name in every slot it covers: *.bold fills slots 1 and 3, italic.* fills 2
    // and 3, and *.* fills all four.
    if ( fontDef.startsWith("type1") )
    {
      String fontName = fontDef.substring(6);
      if ( italic.equals("*") && bold.equals("*") )
      {
        mFontFactory.registerType1Font(style, 0, fontName);
        mFontFactory.registerType1Font(style, 1, fontName);
        mFontFactory.registerType1Font(style, 2, fontName);
        mFontFactory.registerType1Font(style, 3, fontName);
      }
      else if ( italic.equals("*") )
      {
        if ( bold.equals("bold") )
        {
          mFontFactory.registerType1Font(style, 1, fontName);
          mFontFactory.registerType1Font(style, 3, fontName);
        }
        else
        {
          mFontFactory.registerType1Font(style, 0, fontName);
          mFontFactory.registerType1Font(style, 2, fontName);
        }
      }
      else if ( bold.equals("*") )
      {
        if ( italic.equals("italic") )
        {
          mFontFactory.registerType1Font(style, 2, fontName);
          mFontFactory.registerType1Font(style, 3, fontName);
        }
        else
        {
          mFontFactory.registerType1Font(style, 0, fontName);
          mFontFactory.registerType1Font(style, 1, fontName);
        }
      }
      else
      {
        mFontFactory.registerType1Font(style, fontStyle, fontName);
      }
    }
    else if ( fontDef.startsWith("truetype") )
    {
      // The truetype. prefix is nine characters. A trailing parenthesized number is split off, so
      // truetype./f/x.ttc(1) gives the path /f/x.ttc and 1; without a suffix 0 is used. The
      // wildcard rules match the Type1 branch.
      String fontPath = fontDef.substring(9);
      StringTokenizer fontTok = new StringTokenizer(fontPath, "()");
      String ttfName = fontTok.nextToken();
      int i = 0;
      if ( fontTok.hasMoreElements() )
        i = Integer.parseInt(fontTok.nextToken());

      if ( italic.equals("*") && bold.equals("*") )
      {
        mFontFactory.registerTrueTypeFont(style, 0, ttfName, i);
        mFontFactory.registerTrueTypeFont(style, 1, ttfName, i);
        mFontFactory.registerTrueTypeFont(style, 2, ttfName, i);
        mFontFactory.registerTrueTypeFont(style, 3, ttfName, i);
      }
      else if ( italic.equals("*") )
      {
        if ( bold.equals("bold") )
        {
          mFontFactory.registerTrueTypeFont(style, 1, ttfName, i);
          mFontFactory.registerTrueTypeFont(style, 3, ttfName, i);
        }
        else
        {
          mFontFactory.registerTrueTypeFont(style, 0, ttfName, i);
          mFontFactory.registerTrueTypeFont(style, 2, ttfName, i);
        }
      }
      else if ( bold.equals("*") )
      {
        if ( italic.equals("italic") )
        {
          mFontFactory.registerTrueTypeFont(style, 2, ttfName, i);
          mFontFactory.registerTrueTypeFont(style, 3, ttfName, i);
        }
        else
        {
          mFontFactory.registerTrueTypeFont(style, 0, ttfName, i);
          mFontFactory.registerTrueTypeFont(style, 1, ttfName, i);
        }
      }
      else
      {
        mFontFactory.registerTrueTypeFont(style, fontStyle, ttfName, i);
      }
    }
    else
    {
      // Values that start with neither prefix are logged and otherwise ignored.
      Logger.log("Invalid font property: " + key + "=" + fontDef,
                 1);
    }
  }
  
  /**
   * Returns an unused object-number.
   * Object-number starts from 1, not 0.
   */
  private int getNewObjNo()
  {
    // Nothing is reserved: two calls without a registerObj between them return the same number, so
    // each new object must be registered before the next number is taken, which keeps object
    // number equal to list index.
    return mObjects.size();
  }

  /**
   * Lets the library know about the object coming in.
   * For let this library possible of switching on/off compression,
   * this method may be used.
   */
  void registerObj(PDFObject obj)
  {
    // Every object registered while encryption is on gets the shared security handler, and every
    // object gets the document's compression setting.
    if ( mProps.mDoEncrypt )
    {
      obj.setSecurity(mSecurity);
    }
    obj.doCompress(mProps.mDoCompress);
    mObjects.addElement(obj);
  }

  /**
   * Convert hex-string specified by user for file ID in
   * backend properties into bytes.
   */
  private static byte[] fileIDStrToBytes(String str)
  {
    // Each pair of hex digits becomes one byte, so 0aff gives the bytes 0x0a and 0xff. An odd
    // trailing digit is dropped, and a non-hex pair makes parseInt throw NumberFormatException.
    int l = str.length();
    byte[] result = new byte[l/2];
    for(int i=0; i<l/2; i++)
    {
      result[i] = (byte)Integer.parseInt(str.substring(i*2, i*2+2), 16);
    }
    return result;
  }
  
  /**
   * Create a file id.
   */
  private byte[] createFileID()
  {
    try
    {
      // A user-supplied ID wins; otherwise the 16-byte MD5 digest of the current time joined with
      // the output path is used, or joined with a random number when writing to a caller's stream.
      if ( mProps.mFileID != null )
        return fileIDStrToBytes(mProps.mFileID);
      
      MessageDigest md = MessageDigest.getInstance("MD5");
      String str;
      if ( mOutputFilePath != null )
      {
        str = System.currentTimeMillis() + "_" + mOutputFilePath;
      }
      else
      {
        str = System.currentTimeMillis() + "_" + Math.random();
      }
      return md.digest(str.getBytes());      
    }
    catch (NoSuchAlgorithmException e)
    {
      Logger.log("Unexpected error!! MD5 does not supported.",
                 5);
      return null;
    }
  }

  /**
   * Initialize a document.
   */
  private void initDocument()
  {
    // Resets all per-document state; the style fields return to their sentinels so the first page
    // emits only what is set afterwards.
    mMode = MODE_GRAPHICS;
    
    mObjects = new Vector();
    mRoot = null;
    mInfo = null;
    mPages = null;
    mResources = null;
    mCurPage = null;
    mCurStream = null;
    mPDFFonts = new Hashtable();
    mCurFont = null;
    mCurPDFFont = null;
    mCurPDFFontSize = FONTSIZE_NOT_SET;
    mCurTextLineHeight = TEXTLINEHEIGHT_NOT_SET;
    mCurColorSpace = COLORSPACE_NOT_SET;
    mCurR = -1.0f;
    mCurG = -1.0f;
    mCurB = -1.0f;
    mCurGray = -1.0f;
    mCurLineWidth = LINEWIDTH_NOT_SET;
    mImageReferences = new Hashtable();
    // The SVG image cache holds references to the previous document's objects, so it is cleared as
    // well.
    mCachedSVGImages.clear();
    mLinkDests = new Hashtable();
    // The ID is created before the security objects because the security handler is built from it.
    mFileID = createFileID();
    mObjects.addElement(null);  //0 is invalid object num.

    // With encryption on, the /Encrypt dictionary becomes object 1 and shifts the catalog and the
    // objects after it up by one.
    if ( mProps.mDoEncrypt )
    {
      int keyLen = mProps.getRC4KeyLen();
      int permission = mProps.getPermissions();
      createSecurityObjects(mProps.mUserPass,
                            mProps.mOwnerPass,
                            mFileID,
                            permission,
                            keyLen);
    }
    else
    {
      mPDFEncrypt = null;
      mSecurity = null;
    }
    
    // The catalog, info, page tree and shared resources are created in this order and are never
    // marked writable in this class, so close writes them after all pages have been added.
    PDFCatalog fixedRoot = new PDFCatalog(getNewObjNo(), 0 /* genNum */);
    registerObj(fixedRoot);
    fixedRoot.hideMenubar(mProps.mHideMenubar);
    fixedRoot.hideToolbar(mProps.mHideToolbar);

    PDFInfo fixedInfo = new PDFInfo(getNewObjNo(), 0 /* genNum */);
    registerObj(fixedInfo);

    PDFPages fixedPages = new PDFPages(getNewObjNo(), 0 /* genNum */);
    registerObj(fixedPages);
    fixedRoot.addPages(fixedPages);

    PDFResources fixedResources =
      new PDFResources(getNewObjNo(), 0 /* genNum */);
    registerObj(fixedResources);

    mRoot = fixedRoot;
    mInfo = fixedInfo;
    mPages = fixedPages;
    mResources = fixedResources;
  }

  /**
   * Writes the version header and starts the byte offset at its length, which equals its byte
   * count because the text is ASCII.
   */
  private void writePDFHeader()
  {
    String header = "%PDF-1.4" + EOL;
    try
    {
      mOut.write(header.getBytes());
      mCurOffset = header.length();
    }
    catch(IOException e)
    {
      Logger.log(e);
    }
  }
  
  private void debugOut()
  {
    // Only when level 1 logging is on, this logs environment paths, the locale, the Default normal
    // fallback and every property.
    if ( Logger.isEnabled(1) )
    {
      String home = System.getProperty("java.home");
      String xdotop       = ConfigLocation.getXDOTOP();
      String path         = ConfigLocation.getPath(0);
      String debugPath    = ConfigLocation.getPath(2);
      String fontDir      = ConfigLocation.getXDOFontDir();
      Properties props = getProperties();
      String fallbackFont = (String)props.get("font.DEFAULT.normal.normal");
      
      Logger.log("[ PDF GENERATOR ]---------------------------------------------",
                 1);
      Logger.log("XDO version   = Oracle XML Publisher 5.5.0",
                 1);
      Logger.log("java.home     = " + home,
                 1);
      Logger.log("XDO_TOP       = " + xdotop,
                 1);
      Logger.log("Config Path   = " + path,
                 1);
      Logger.log("Debug Cfg Path= " + debugPath,
                 1);
      Logger.log("Font dir      = " + fontDir,
                 1);
      Logger.log("Locale        = " + mLocale,
                 1);
      Logger.log("Fallback font = " + fallbackFont,
                 1);
      PropsUtil.log(props, " PDF GENERATOR PROPERTIES ");
    }
  }
  
  /**
   * Open and start generating PDF document.
   * It is user's responsibility to close the stream just after
   * closing this generator's output.
   */
  public void open(OutputStream os)
  {
    // The header is written before initDocument, and the caller keeps ownership of the stream.
    mOut = os;
    mCloseStreamWhenDone = false;
    mOutputFilePath = null;
    writePDFHeader();
    initDocument();
    
    debugOut();
  }
  
  /**
   * Open and start generating PDF document.
   */
  public void open(String fileName) throws IOException
  {
    // The stream is buffered and owned by this generator; close flushes and closes it.
    mOut = new BufferedOutputStream(new FileOutputStream(fileName));
    mCloseStreamWhenDone = true;
    mOutputFilePath = fileName;
    writePDFHeader();
    initDocument();
    
    debugOut();
  }
  
  /**
   * Close this PDF document.
   */
  public void close()
  {
    try
    {
      // The last page is closed first so its page and stream objects are written by
      // writeWritableObjects.
      closePage();
      // Objects already written were set to null and are skipped; each remaining object has its
      // offset recorded before output, so its cross-reference entry points at its first byte.
      int maxID = mObjects.size()-1;
      int id;
      for(id=1; id<maxID+1; id++)
      {
        PDFObject obj = (PDFObject)mObjects.elementAt(id);
        if ( obj != null )
        {
          mXRef.set(id, mCurOffset);
          long offset = obj.output(mOut);
          mCurOffset += offset;
        }
      }
      // write cross reference table.
      long xrefOffset = mCurOffset;
      // The table starts at the current offset, which the trailer repeats after startxref.
      mXRef.output(mOut);

      // write trailer dict
      StringBuffer buffer = new StringBuffer();
      buffer.append("trailer"+EOL);
      buffer.append("<<"+EOL);
      // /Size counts object 0 too, so it equals mObjects.size().
      buffer.append("/Size " + (maxID+1) + EOL);
      buffer.append("/Root "+mRoot.getIDString()+"R" + EOL);
      buffer.append("/Info "+mInfo.getIDString()+"R" + EOL);
      // Only present when encryption was set up in initDocument.
      if ( mProps.mDoEncrypt )
        buffer.append("/Encrypt "+mPDFEncrypt.getIDString()+"R" + EOL);
      // The same file ID fills both entries of the array.
      buffer.append("/ID [<"+PDFString.dump(mFileID)+
                    "><"+PDFString.dump(mFileID)+
                    ">]"+EOL);
      buffer.append(">>"+EOL);
      buffer.append("startxref"+EOL);
      buffer.append(xrefOffset + EOL);
      buffer.append("%%EOF"+EOL);

      mOut.write(buffer.toString().getBytes());

      mOut.flush();
    }
    catch(IOException e)
    {
      Logger.log(e);
      // A write failure is logged and rethrown unchecked, while the finally block still closes an
      // owned stream and resets state.
      throw new RuntimeException(e);
    }
    finally
    {
      if ( mCloseStreamWhenDone )
      {
        try
        {
          mOut.close();
        }
        catch(IOException e)
        {
          Logger.log(e);
        }
      }
      // The reset also discards fonts and properties given through setProperties or setLocale.
      initProperties(); // reset for next Document if exists.
    }
  }

  /**
   * Adding new page.
   * Default pagesize is 612x792(Letter size).
   */
  public void newPage()
  {
    // Reuses the current page's size, or 612 by 792 points for the first page.
    if ( mCurPage != null )
      newPage(mCurPage.getWidth(), mCurPage.getHeight());
    else
      newPage(612.0f, 792.0f);
  }
  
  /**
   * Adding new page.
   */
  public void newPage(float width, float height)
  {
    // Closing first writes the previous page and its stream and closes any pending clip and text
    // object.
    closePage();               // Close old page if exists.

    // The page and its stream get consecutive numbers. Every page shares mResources, so a font or
    // image added on any page is listed for all of them.
    PDFPage newPage = new PDFPage(getNewObjNo(), 0 /* genNum */,
                                  mPages, mResources);
    registerObj(newPage);
    newPage.setPageSize(width, height);

    // currently, we apply same mResources to all PDFPages.
    mPages.addPage(newPage);

    PDFStream stream = new PDFStream(getNewObjNo(), 0 /* genNum */,
                                     0 /*objStmNum*/);
    registerObj(stream);
    newPage.addContents(stream); 

    mCurPage = newPage;
    mCurStream = stream;

    // A new content stream starts from the default graphics state, so the cached colour, width,
    // font and leading are replayed to match the fields.
    printCurrentStyles(); // bits required for new PDFStream.
  }

  /**
   * Issue the current styles to the current page stream.
   */
  private void printCurrentStyles()
  {
    // Each colour is emitted for both stroke and fill. The font and leading steps switch to text
    // mode, so the stream may be left inside BT.
    if ( mCurColorSpace == COLORSPACE_GRAY )
    {
      setMode(MODE_GRAPHICS);
      mCurStream.appendL(f2s(mCurGray)+" G "+f2s(mCurGray)+" g");
    }
    else if ( mCurColorSpace == COLORSPACE_RGB )
    {
      setMode(MODE_GRAPHICS);
      mCurStream.appendL(f2s(mCurR)+" "+f2s(mCurG)+" "+f2s(mCurB)+" RG "+
                         f2s(mCurR)+" "+f2s(mCurG)+" "+f2s(mCurB)+" rg");
    }
    if ( mCurLineWidth != LINEWIDTH_NOT_SET )
    {
      setMode(MODE_GRAPHICS);
      mCurStream.appendL(f2s(mCurLineWidth)+" w");
    }
    if ( mCurPDFFont != null )
    {
      setMode(MODE_TEXT);
      mCurStream.appendL(
        mCurPDFFont.getFontDisplayName()+
        " " + f2s(mCurPDFFontSize) + " Tf");
    }
    if ( mCurTextLineHeight != TEXTLINEHEIGHT_NOT_SET )
    {
      setMode(MODE_TEXT);
      mCurStream.appendL(f2s(mCurTextLineHeight)+" TL");
    }
  }

  /**
   * Write objects those state is SHOULD_BE_WRITTEN.
   */
  private void writeWritableObjects()
  {
    // Writes every object flagged writable in number order, records its offset and drops it from
    // the list; unflagged objects stay for a later pass or for close. Any failure is logged and
    // rethrown unchecked.
    try
    {
      PDFObject obj;
      for(int i=1; i<mObjects.size(); i++)
      {
        obj = (PDFObject)mObjects.elementAt(i);
        if (   obj != null
            && obj.isWritable())
        {
          mXRef.set(i, mCurOffset);
          mCurOffset += obj.output(mOut);
          mObjects.setElementAt(null, i); // free memory.
        }
      }
    }
    catch(Exception e)
    {
      Logger.log(e);
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Close this page.
   */
  private void closePage()
  {
    if ( mCurStream == null )
      return; // No page has created.

    // The Q that endClip writes is not allowed inside a BT...ET text object in PDF, so the text
    // object is ended first.
    setMode(MODE_GRAPHICS);     // MUST switch mode for endClip().
    
    endClip();  // close pending clip.
      
    // Marking both writable lets writeWritableObjects output them now; newPage then replaces
    // mCurPage and mCurStream.
    mCurPage.setWritable(true);

    mCurStream.setWritable(true);
    writeWritableObjects();
  }

  /**
   * Converts float value type to String, truncated to three decimals.
   */
  public static String f2s(float f)
  {
    // Truncates toward zero rather than rounding: 1.23456 gives 1234 and 1.234, and -0.0009 gives
    // 0 and 0.0. Values beyond about 2147483 saturate at Integer.MAX_VALUE in the int cast.
    int i = (int)(f*1000);
    return Float.toString(i/1000f);
  }

  /**
   * Set coordinate system.
   */
  public void setCoordinateSystem(int newSys)
  {
    // Affects only coordinates passed after the change.
    mCoordinateSystem = newSys;
  }

  /**
   * Transrate y coordinate into PDF one according to the coordinate system.
   **/
  private float transY(float y)
  {
    // In any other system y is measured from the top, so on a 792 point page y=100 becomes 692. A
    // current page is needed for the height.
    if ( mCoordinateSystem == 1 )
      return y;
    else
      return mCurPage.getHeight() - y;
  }

  private void setMode(int newMode)
  {
    // BT or ET is emitted only on an actual change, so repeated calls in the same mode write
    // nothing.
    if ( mCurStream == null )
      return; 					// No page has created.

    if ( mMode != newMode )
    {
      switch(newMode)
      {
      case MODE_TEXT:
        mCurStream.appendL("BT");
        break;
      case MODE_GRAPHICS:
        mCurStream.appendL("ET");
      }
      mMode = newMode;
    }
  }

  /**
   * Set new drawing color.
   * @param r Red(0.0-1.0), g Green(0.0-1.0), b Blue(0.0-1.0)
   */
  public void setColor(float r, float g, float b)
  {
    if ( mCurStream == null )
      return; 					// No page has created.
    
    // Each component is clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
    if ( r < 0f ) r = 0f; else if (r > 1f) r = 1f;
    if ( g < 0f ) g = 0f; else if (g > 1f) g = 1f;
    if ( b < 0f ) b = 0f; else if (b > 1f) b = 1f;
    
    // Don't need to output same color twice, successively.
    if ( mCurColorSpace == COLORSPACE_RGB )
    {
      // Skipped only when RGB was the last space and all three components match; a gray setting in
      // between forces the colour to be written again.
      if ( r == mCurR &&
           g == mCurG &&
           b == mCurB )
      {
        return;
      }
    }

    mCurStream.appendL(f2s(r)+" "+f2s(g)+" "+f2s(b)+" RG "+
                      f2s(r)+" "+f2s(g)+" "+f2s(b)+" rg");
    mCurColorSpace = COLORSPACE_RGB;
    mCurR = r;
    mCurG = g;
    mCurB = b;
  }
  /**
   * Set new drawing color.
   */
  public void setColor(int r, int g, int b)
  {
    // Scales 0..255 to 0..1: 128 gives 0.50196, which f2s writes as 0.501.
    setColor((float)(r/255.0),
             (float)(g/255.0),
             (float)(b/255.0));

  }
  
  /**
   * Set new drawing gray scale.
   * @param gray Gray scale(0.0-1.0)
   */
  public void setGray(float gray)
  {
    if ( mCurStream == null )
      return; 					// No page has created.
      
    if ( gray < 0f ) gray = 0f; else if (gray > 1.0f) gray = 1.0f;
    // Don't need to output same color twice, successively.
    if (    mCurColorSpace == COLORSPACE_GRAY
         && gray == mCurGray)
      return;

    mCurStream.appendL(f2s(gray)+" G "+
                       f2s(gray)+" g");
    mCurColorSpace = COLORSPACE_GRAY;
    mCurGray = gray;
  }

  /**
   * Set linewidth.
   * @param width   linewidth in points(1/72 inch)
   */
  public void setLineWidth(float width)
  {
    if ( mCurStream == null )
      return; 					// No page has created.

    // Unlike colours, the width is not clamped and the comparison uses the raw value.
    if (mCurLineWidth == width)
    {
      return;
    }
    // w is issued in graphics mode, so an open text object is ended first.
    setMode(MODE_GRAPHICS);    
    mCurStream.appendL(f2s(width)+" w");
    mCurLineWidth = width;
  }
  
  /**
   * Draw a line.
   */
  public void drawLine(float x1, float y1, float x2, float y2)
  {
    if ( mCurStream == null )
      return; 					// No page has created.
    
    setMode(MODE_GRAPHICS);    
    // Both end points pass through transY, and the segment is stroked with the current colour and
    // width.
    mCurStream.appendL(f2s(x1)+" "+f2s(transY(y1))+" m "+
                       f2s(x2)+" "+f2s(transY(y2))+" l S");
  }

  /**
   * Draw a path.
   * @param xx x positions array
   * @param yy y positions array
   * @param n  size of array
   */
  public void drawPath(float[] xx, float[] yy, int n)
  {
    if ( mCurStream == null )
      return; 					// No page has created.
    
    setMode(MODE_GRAPHICS);
    
    // The mode switch happens even when fewer than two points are given and nothing is drawn.
    // Indices 0..n-1 must exist in both arrays.
    if ( n <= 1 )
      return;

    mCurStream.appendL(f2s(xx[0])+" "+f2s(transY(yy[0]))+" m");
    for(int i=1; i<n; i++)
    {
      mCurStream.appendL(f2s(xx[i])+" "+f2s(transY(yy[i]))+" l");
    }
    // h closes the path back to the first point before stroking, so the outline is always closed.
    mCurStream.appendL("h S");
  }
  
  /**
   * Draw a rectangle.
   */
  public void drawRect(float x, float y, float w, float h)
  {
    if ( mCurStream == null )
      return; 					// No page has created.
    
    setMode(MODE_GRAPHICS);        

    if (mCoordinateSystem == 1)
    {
      mCurStream.appendL(f2s(x)+" "+f2s(y)+" "+f2s(w)+" "+f2s(h)+" "+"re S");
    }
    else
    {
      // In the top-down system y is the rectangle's top edge, so the bottom-left corner is
      // transY(y) - h: y=100 and h=50 on a 792 point page give 642.
      mCurStream.appendL(f2s(x)+" "+f2s(transY(y) - h)+" "+f2s(w)+" "+f2s(h)+" "+"re S");
    }
  }
  
  /**
   * Fill a path.
   * @param xx x positions array
   * @param yy y positions array
   * @param n  size of array
   */
  public void fillPath(float[] xx, float[] yy, int n)
  {
    if ( mCurStream == null )
      return; 					// No page has created.

    setMode(MODE_GRAPHICS);
    
    if ( n <= 1 )
      return;

    mCurStream.appendL(f2s(xx[0])+" "+f2s(transY(yy[0]))+" m");
    for(int i=1; i<n; i++)
    {
      mCurStream.appendL(f2s(xx[i])+" "+f2s(transY(yy[i]))+" l");
    }
    // f fills with the nonzero winding rule.
    mCurStream.appendL("h f");
  }
  
  /**
   * Fill a path, under the even-odd rule.
   * @param xx x positions array
   * @param yy y positions array
   * @param n  size of array
   */
  public void fillPathEO(float[] xx, float[] yy, int n)
  {
    if ( mCurStream == null )
      return; 					// No page has created.

    setMode(MODE_GRAPHICS);
    
    if ( n <= 1 )
      return;

    mCurStream.appendL(f2s(xx[0])+" "+f2s(transY(yy[0]))+" m");
    for(int i=1; i<n; i++)
    {
      mCurStream.appendL(f2s(xx[i])+" "+f2s(transY(yy[i]))+" l");
    }
    // f* uses the even-odd rule, so overlapping regions can leave holes.
    mCurStream.appendL("h f*");
  }
  
  /**
   * Fill a rectangle. (use setColor for the fill color)
   */
  public void fillRect(float x, float y, float w, float h)
  {
    if ( mCurStream == null )
      return; 					// No page has created.

    setMode(MODE_GRAPHICS);        

    if (mCoordinateSystem == 1)
    {
      mCurStream.appendL(f2s(x)+" "+f2s(y)+" "+f2s(w)+" "+f2s(h)+" "+"re f");
    }
    else
    {
      mCurStream.appendL(f2s(x)+" "+f2s(transY(y) - h)+" "+f2s(w)+" "+f2s(h)+" "+"re f");
    }
  }
  
  /**
   * Set text drawing position.
   */
  public void setTextPosition(float x, float y)
  {
    setTextPosition(x, y, 0.0f);
  }

  /**
   * Set text drawing position by specified radian, angle.
   */
  public void setTextPosition(float x, float y, float angle)
  {
    if ( mCurStream == null )
      return; 					// No page has created.

    setMode(MODE_TEXT);
    
    // The text matrix is cos, -sin, sin, cos, x, y, so the baseline direction becomes (cos a, -sin
    // a) in PDF space and a positive angle in radians turns it clockwise. An angle of zero takes
    // the shorter identity form.
    if ( angle != 0.0f )
    {
      float sina = (float)Math.sin(angle);
      float cosa = (float)Math.cos(angle);
      mCurStream.appendL(f2s(cosa)+' '+f2s(-sina)+' '+
                         f2s(sina)+' '+f2s(cosa)+' '+
                         f2s(x)+' '+f2s(transY(y))+" Tm");
    }
    else
    {
      mCurStream.appendL("1 0 0 1 "+f2s(x)+' '+f2s(transY(y))+" Tm");
    }
  }

  /**
   * Set text line height.
   */
  public void setTextLineHeight(float leading)
  {
    if ( mCurStream == null )
      return; 					// No page has created.

    setMode(MODE_TEXT);

    // The mode switch happens even when the leading is unchanged and nothing else is written.
    if ( mCurTextLineHeight == leading )
      return;
    
    mCurStream.appendL(f2s(leading)+" TL");
    mCurTextLineHeight = leading;
  }

  /**
   * Move to the next line in the text block. 
   */
  public void newLine()
  {
    if ( mCurStream == null )
      return; 					// No page has created.

    setMode(MODE_TEXT);
    // T* moves down by the leading last set with TL.
    mCurStream.appendL("T*");
  }

  /**
   * Draw a text with Type1Font encoding.<br>
   */
  private void drawTextType1(String str, int start, int end)
  {
    drawTextType1(str, start, end, false);
  }

  /**
   * Draw a text with Type1Font encoding.<br>
   * @param str  string that will be drawn.
   * @param start where to start working.
   * @param end   where to end working.
   * @param doStroke  set true for the text-render-mode is stroke.
   */
  private void drawTextType1(String str, int start, int end, boolean doStroke)
  {
    StringBuffer sb = new StringBuffer();
    if ( doStroke )
    {
      // Sets the text rendering mode to stroke; it is not reset here, so it stays in effect for
      // later Tj operators in the stream.
      sb.append("1 Tr" + EOL);        // text render mode - stroke.
    }
    sb.append("(");
    // Parentheses and backslashes are escaped as PDF literal strings require, so a(b becomes
    // (a\(b)Tj.
    for(int i=start; i<end; i++)
    {
      char ch = str.charAt(i);
      if ( ch == '(' || ch == ')' || ch == '\\' )
        sb.append("\\");
      sb.append(ch);
    }
    sb.append(")Tj");
    mCurStream.appendL(sb.toString());
  }
                     
  /**
   * Draw a text with CIDFontType2 encoding.
   */
  private void drawTextCIDType2(String str, int start, int end)
  {
    drawTextCIDType2(str, start, end, false);
  }
  
  /**
   * Draw a text with CIDFontType2 encoding.
   * @param str  string that will be drawn.
   * @param start where to start working.
   * @param end   where to end working.
   * @param doStroke  set true for the text-render-mode is stroke.
   */
  private void drawTextCIDType2(String str, int start, int end, boolean doStroke)
  {
    String substr = str.substring(start, end);
    if ( doStroke )
    {
      mCurStream.appendL("1 Tr");        // text render mode - stroke.
      mCurStream.appendL(EOL);
    }
    // The value returned by the font's addString is written between angle brackets, the PDF hex
    // string form.
    mCurStream.appendL("<"+mCurPDFFont.addString(substr)+"> Tj");
  }


  /**
   * Draw a string with specified font.
   */
  private void drawText(String str, int start, int end, BaseFont font)
  {
    drawText(str, start, end, font, false);
  }

  /**
   * Draw a string with specified font.
   */
  private void drawText(String str, int start, int end, BaseFont font, boolean doStroke)
  {
    // The run is drawn at the current Font's size with the given base font; setCurrentFont emits
    // Tf only when either one changes.
    setCurrentFont(font,
                   mCurFont.getSize());
    // PDF font type 1 comes from a Type1 base font and type 0 from a TrueType one, as
    // createPDFFont maps them; any other type draws nothing.
    switch(mCurPDFFont.getType())
    {
    case 1:
      drawTextType1(str, start, end, doStroke);
      break;
    case 0:
      drawTextCIDType2(str, start, end, doStroke);
      break;
    }
  }

  /**
   * Draw a text.
   */
  public void drawText(String str)
  {
    drawText(str, false);
  }
  
  /**
   * Draw a text.
   * @param doStroke set true when textrendermode is stroke.
   */
  protected void drawText(String str, boolean doStroke)
  {
    // Nothing is drawn without a page, a current Font, or at least one character.
    int len = str.length();
    if ( mCurStream == null ||
         mCurFont == null ||
         len == 0 )
      return; 					// No page or font has created.
    
    setMode(MODE_TEXT);

    // With smart-quote replacement on, the string is mapped before it is split into runs.
    if ( mProps.mReplaceSmartQuotes )
    {
      str = mCharMap.map(str);
    }

    // Check the given char is supported by the current font.
    // If not, switch font and draw the string.
    int start = 0;
    // The string is split into runs of characters served by the same base font, each drawn with
    // its own Tf. For abXc where only X needs a fallback font, the runs are [0,2), [2,3) and
    // [3,4).
    BaseFont curfont = mCurFont.getBaseFontFor(str.charAt(0));
    int i = 0;
    for(i=0; i<len; i++)
    {
      char ch = str.charAt(i);
      BaseFont font = mCurFont.getBaseFontFor(ch);
      if ( font != curfont )
      {
        // different char exists.
        drawText(str, start, i, curfont, doStroke);
        start = i;
        curfont = font;
      }
    }
    // Draws the final run, which always exists because len is at least 1.
    drawText(str, start, i, curfont, doStroke);
  }

  /**
   * Set a font.
   */
  private void setCurrentFont(BaseFont font, float size)
  {
    PDFFont newPDFFont = getPDFFont(font);

    // Fonts are compared as PDFFont objects, which getPDFFont caches per base font, so the same
    // face at the same size never writes Tf twice in a row.
    if ( newPDFFont == mCurPDFFont &&
         size == mCurPDFFontSize )
      return;

    mCurStream.appendL(newPDFFont.getFontDisplayName()+" " +
                       f2s(size)+" Tf");
    mCurPDFFont = newPDFFont;
    mCurPDFFontSize = size;
  }

  private PDFFont createType1Font(String name, BaseFont font)
  {
    // A Type1 font is a single object with no embedded font data; its display name is the /F
    // resource name.
    PDFFont pdfFont = new PDFFont(getNewObjNo(), 0 /*genNum*/,
                                  1);
    pdfFont.setFontDisplayName(name);
    registerObj(pdfFont);

    pdfFont.setBaseFont("/"+((Type1Font)font).getLogicalName());
    pdfFont.setBaseFontObj(font);

    // The encoding entry is written only when the base font supplies one.
    String encoding = ((Type1Font)font).getPDFEncoding();
    if ( encoding != null )
      pdfFont.setEncoding("/" + encoding);
    return pdfFont;
  }
  
  private PDFFont createCIDType2Font(String name, BaseFont font)
  {
    // getNewObjNo reserves nothing, so these five numbers are all equal to fontNo. The five
    // objects registered below take the slots fontNo to fontNo + 4 in this order, and the subset,
    // which writes all five, numbers them the same way from fontNo. Registering anything in
    // between would break that match.
    int fontNo = getNewObjNo();
    int cidfontNo = getNewObjNo();
    int fontDescNo = getNewObjNo();
    int fontFileNo = getNewObjNo();
    int toUnicodeNo = getNewObjNo();
    
    // All five objects share one subset and none is marked writable, so they are written at close,
    // after every page has added its characters to the subset.
    PDFTTFSubset ttfSubset = new PDFTTFSubset((TrueTypeFont)font, fontNo);
    ttfSubset.doCompress(mProps.mDoCompress);
    ttfSubset.setSecurity(mSecurity);
    ttfSubset.addChar('?');  // '?' is default character in case all chars won't exists.
    
    PDFFont pdfFont
      = new PDFFont(fontNo,
                    0 /*genNum*/,
                    0,
                    ttfSubset);
    pdfFont.setFontDisplayName(name);
    registerObj(pdfFont);
    registerObj(new PDFFont(cidfontNo,
                            0 /* genNum */,
                            4,
                            ttfSubset));
    registerObj(new PDFFontDesc(fontDescNo,
                                0 /*genNum*/,
                                ttfSubset));
    registerObj(new PDFFontFile2(fontFileNo,
                                 0 /*genNum*/,
                                 ttfSubset));
    registerObj(new PDFToUnicode(toUnicodeNo,
                                 0 /* genNum */,
                                 ttfSubset));
    return pdfFont;
  }
  
  private PDFFont createPDFFont(BaseFont font)
  {
    // Names follow the cache size, so fonts are /F0, /F1 and so on in order of first use.
    String name = "/F" + mPDFFonts.size();
    PDFFont pdfFont = null;

    switch(font.getFontType())
    {
    case 0:
      pdfFont = createType1Font(name, font);
      break;
      
    case 1:
      pdfFont = createCIDType2Font(name, font);
      break;
    }
    return pdfFont;
  }

  /**
   *  Create BaseFont type + fullname as a key for finding equal PDFFont.
   */
  private String getBaseFontHash(BaseFont font)
  {
    // For example type 1 with the full name Foo gives 1_Foo.
    return font.getFontType() + "_" + font.getFullName();
  }
  
  /**
   * Get a PDFFont which create or regearded as exists before.
   */
  private PDFFont getPDFFont(BaseFont baseFont)
  {
    String baseFontHash = getBaseFontHash(baseFont);
    
    PDFFont pdfFont = (PDFFont)mPDFFonts.get(baseFontHash);
    // A new font is added to the shared resources once, on first use.
    if ( pdfFont == null )
    {
      pdfFont = createPDFFont(baseFont);
      mResources.addFont(pdfFont);
      mPDFFonts.put(baseFontHash, pdfFont);
    }
      
    return pdfFont;
  }

  public void setFont(Font newFont)
  {
    // Only the Font is stored; the PDF font is chosen per character run in drawText.
    mCurFont = newFont;
  }

  /**
   * Get a font with font-family fontName, font-style style,
   * uses font-size size.
   */
  public Font getFont(String fontName, int style, float size)
  {
    Font font = mFontFactory.getFont(fontName, style, size); 
    // Fonts handed out while smart-quote replacement is on get the same character map as drawText
    // uses.
    if ( mProps.mReplaceSmartQuotes )
    {
      font.setCharMap(mCharMap);
    }
    return font;
  }

  //----------------------------------------
  // Hashtable for SVGImage
  private Hashtable mCachedSVGImages = new Hashtable(10);

  /**
   * Creates an ExtGState with the given opacities in the page resources and returns the operator
   * that selects it, such as /GS3 gs. Each call creates a new state object, even for opacities
   * already used.
   */
  private String createGraphState(float strokeOpacity, float fillOpacity)
  {
    String goName = "/GS" + (++mFxoNo);
    PDFExtGState exgs = new PDFExtGState(getNewObjNo(),
                                         0);
    exgs.setOpacity(fillOpacity);
    exgs.setStrokeOpacity(strokeOpacity);
    exgs.setName(goName);
    registerObj(exgs);
    mResources.addExtGState(exgs);
    
    String stream = goName + " gs";

    return stream;
  }

  /**
   * Wraps contentStream in a form XObject whose own resources hold a new ExtGState plus the named
   * patterns and shadings copied from the page resources, skipping names not found there. The form
   * takes the current page size as its extent, is added to the page resources, and the returned
   * text, such as /fxo4 Do, paints it; the form and its state share one counter value.
   */
  private String createFormXObject(float strokeOpacity,
                                   float fillOpacity,
                                   String contentStream,
                                   Vector patterns,
                                   Vector shadings)
  {
    String xoName = "/fxo" + (++mFxoNo);
    String goName = "/GS" + mFxoNo;

    PDFExtGState exgs = new PDFExtGState(getNewObjNo(),
                                         0);
    exgs.setOpacity(fillOpacity);
    exgs.setStrokeOpacity(strokeOpacity);
    exgs.setName(goName);
    registerObj(exgs);

    //---
    int id = getNewObjNo();
    PDFResources resources = new PDFResources(id, 0);

    resources.addExtGState(exgs);
    resources.setForXObject(true);

    for(int i=0; i<patterns.size(); i++)
    {
      String name = (String)patterns.elementAt(i);
      String patternID = mResources.getPatternIDByName(name);
      if (patternID != null)
        resources.addPattern(patternID, name);
    }
    for(int i=0; i<shadings.size(); i++)
    {
      String name = (String)shadings.elementAt(i);
      String shadingID = mResources.getShadingIDByName(name);
      if (shadingID != null)
        resources.addShading(shadingID, name);
    }
    registerObj(resources);
    
    //---
    id = getNewObjNo();
    String stream = goName + " gs " + contentStream;
    PDFFormXObject fxo = new PDFFormXObject(id, 0 /* genNum */, xoName,
                                            mCurPage.getWidth(), mCurPage.getHeight(),
                                            stream,
                                            resources);
    registerObj(fxo);
    
    mResources.addFormXObject(fxo);

    String doStream = xoName + " Do";
    return doStream;
  }
    
  /**
   * Opens a tiling pattern: the pattern and its own resources are registered, then mCurStream and
   * mResources are swapped for a temporary stream and the pattern's resources, so following
   * drawing and images land in the pattern. finalizePattern must follow, and only one pattern can
   * be open at a time because a second call would overwrite the saved page stream and resources.
   */
  private PDFPattern createPattern(String name, float tileW, float tileH)
  {
    int resID = getNewObjNo();
    PDFResources resources = new PDFResources(resID, 0);
    registerObj(resources);

    int pID = getNewObjNo();
    PDFPattern pattern = new PDFPattern(pID, 0, name,
                                         tileW, tileH,
                                         resources);
    registerObj(pattern);
    mResources.addPattern(pattern);
    
    // The temporary stream is never registered; it only collects operators until finalizePattern
    // copies them.
    PDFStream pStream = new PDFStream(pID, 0, 0);
    mSavedStream = mCurStream;
    mSavedResources = mResources;
    mCurStream = pStream;
    mResources = resources;
    
    return pattern;
  }

  /**
   * The page stream and resources set aside by createPattern while a pattern is being drawn.
   */
  private PDFStream mSavedStream;
  private PDFResources mSavedResources;
  /**
   * Moves the temporary stream's bytes into the pattern, restores the page stream and resources,
   * and marks the pattern and its resources writable so they go out with the next page flush.
   */
  private void finalizePattern(PDFPattern pattern)
  {
    pattern.setData(mCurStream.getStreamAsBytes());

    PDFResources patternResources = mResources;
    mCurStream = mSavedStream;
    mResources = mSavedResources;
    
    pattern.setWritable(true);
    patternResources.setWritable(true);
  }

  /**
   * Builds an exponential interpolation function of exponent 1 over the domain 0..1 from the start
   * to the end RGB colour, then an axial shading from (x1, y1) to (x2, y2) with no extension past
   * either end, listed under name in the current resources. The parameters come in the order x1,
   * x2, y1, y2, unlike the coordinate array.
   */
  private void createAxialShading(String name, double[] startColor, double[] endColor,
                                  double x1, double x2, double y1, double y2)
  {
    int functionID = getNewObjNo();
    PDFExpInterpolationFunction function
      = new PDFExpInterpolationFunction
      (functionID, 0,
       new float[] {0.0f, 1.0f},
       null,
       new float[]{(float)startColor[0], (float)startColor[1], (float)startColor[2]},
       new float[]{(float)endColor[0], (float)endColor[1], (float)endColor[2]},
       1.0f);
    registerObj(function);

    int axialID = getNewObjNo();
    PDFAxialShading axial
      = new PDFAxialShading(axialID, 0,
                            function,
                            new float[] {0.0f, 1.0f},
                            new float[] {(float)x1, (float)y1,
                                         (float)x2, (float)y2},
                            new boolean[]{false, false});
    registerObj(axial);

    mResources.addShading(axial.getIDString(), name);
  }
    
  private ImageReference getCachedImage(String uid)
  {
    // Lookups are per document, since initDocument clears the cache.
    ImageReference image = (ImageReference)mCachedSVGImages.get(uid);
    return image;
  }

  private void cacheImage(String uid, ImageReference reference)
  {
    // Hashtable rejects null values; failed loads are not cached.
    if (reference != null && !mCachedSVGImages.containsKey(uid))
    {
      mCachedSVGImages.put(uid, reference);
    }
  }

  /**
   * Draw a SVG Image.
   * SVG 1.0 with some restrictions is supported.
   */
  public void drawSVG(float x, float y,
                      float w, float h,
                      String svg)
  {
    // Requires a current page; a null string is ignored.
    if ( mCurStream == null ||
         svg == null)
      return; 					// No page has created.
    
    setMode(MODE_GRAPHICS);

    //--- Create SVGPDFInfo ---
    SVGPDFInfo svgInfo = new SVGPDFInfo(this,
                                        mCurPage.getWidth(), mCurPage.getHeight(),
                                        x, y,
                                        w, h,
                                        (mCoordinateSystem != 1));
    //------------------------

    if ( svg.length() == 0 )
      return;

    // The transcoder returns raw operator strings mixed with command objects, handled in list
    // order; a null list draws nothing.
    Vector psList = SVGTranscoder.transcode(new StringReader(svg), svgInfo);

    // Text drawn below changes the current PDF font, so the field is saved here and restored at
    // the end.
    PDFFont backupCurPDFFont = mCurPDFFont;

    PDFPattern curPattern = null;
    PDFPatternString curPS = null;
    
    if ( psList != null )
    {
      for(int i=0; i<psList.size(); i++)
      {
        Object o = psList.elementAt(i);

        if ( o instanceof String )
        {
          mCurStream.appendL((String)o);
        }
        else if ( o instanceof PDFCommandString )
        {
          int type = ((PDFCommandString)o).getType();
          if ( type == 1 )
          {
            // drawing commands
            PDFDrawingString ds = (PDFDrawingString)o;
            // Opacity below 1 selects a fresh ExtGState before the drawing commands; fully opaque
            // drawings add none.
            if (ds.getStrokeOpacity() < 1.0f ||
                ds.getFillOpacity() < 1.0f)
            {
                mCurStream.appendL(createGraphState(ds.getStrokeOpacity(),
                                                    ds.getFillOpacity()));
            }

            mCurStream.appendL(ds.getCommands());
          }
          else if ( type == 2 )
          {
            // text
            setMode(MODE_TEXT);
            PDFTextString ts = (PDFTextString)o;
            
            String transform = ts.getTransform();  // nullok
            if (transform != null) mCurStream.appendL(transform);

            // Colour, transform, position and font come from the text item, and position and font
            // go through the same methods as ordinary text.
            mCurStream.appendL(ts.getColorString());
            setTextPosition((float)ts.getX(), (float)ts.getY(), (float)ts.getAngle());
            setFont(ts.getFont());
            // Clearing the cached PDF font forces setCurrentFont to write Tf, since no font
            // compares equal to null.
            mCurPDFFont = null;
            this.drawText(ts.getText());

            // Returns to graphics mode so later SVG drawing operators fall outside a text object.
            setMode(MODE_GRAPHICS);
          }
          else if ( type == 3 )
          {
            // image
            PDFSVGImage si =  (PDFSVGImage)o;
            
            // Inside a pattern the image is loaded on every occurrence with the pattern's mask
            // colours, not cached, and drawn to fill the pattern tile.
            if (curPattern != null)
            {
              drawImage((float)si.getX(), (float)si.getY(),
                        (float)si.getW(), (float)si.getH(),
                        this.getImage(si.getData(), curPS.getMaskColors()), 
                        true,
                        curPattern.getWidth(), curPattern.getHeight());
            }
            else
            {
              ImageReference image = null;
              String uid = si.getUid();
              // Images carrying a uid are loaded once per document and reused; others are loaded
              // on every occurrence.
              if ( uid != null )
              {
                image = this.getCachedImage(uid);
                if (image == null)
                {
                  image = (ImageReference)this.getImage(si.getData());
                  this.cacheImage(uid, image);
                }
              }
              else
              {
                image = (ImageReference)this.getImage(si.getData());
              }
              
              drawImage((float)si.getX(), (float)si.getY(),
                        (float)si.getW(), (float)si.getH(),
                        image,
                        false, (float)si.getW(), (float)si.getH());
            }
          }
          else if ( type == 4 )
          {
            // pattern start (1) / end (2)
            curPS = (PDFPatternString)o;
            // Status 1 opens a pattern and 2 closes the open one; a close with no open pattern is
            // ignored.
            if (curPS.getStatus() == 1)
              curPattern = createPattern(curPS.getName(),
                                         (float)curPS.getWidth(),
                                         (float)curPS.getHeight());
            else if (curPS.getStatus() == 2)
            {
              if (curPattern != null)
              {
                finalizePattern(curPattern);
                curPattern = null;
                curPS = null;
              }
            }
          }
          else if ( type == 5 )
          {
            // axial gradient
            PDFGradientString gs = (PDFGradientString)o;
            // The shading is only registered by name; drawing operators elsewhere in the list
            // refer to it.
            createAxialShading(gs.getName(),
                               gs.getStartColor().getColorAsArray(),
                               gs.getEndColor().getColorAsArray(),
                               gs.getX1(), gs.getX2(), gs.getY1(), gs.getY2());
          }
        }
        
      }    
    }    

    mCurPDFFont = backupCurPDFFont;
  }
  
  /**
   * Draw a image.
   * w, h can be 0 if use image-width/height.
   */
  public void drawImage(float x, float y, float w, float h, Image image)
  {
    drawImage(x, y, w, h, image, false, w, h);
  }

  protected ImageReference drawImage(float x, float y, float w, float h, Image image,
                        boolean isInPattern,
                        float pW, float pH)
  {    
    // Returns null without a page or image. The image is painted by its resource name, so it has
    // to come from this generator's getImage.
    if ( mCurStream == null ||
         image == null)
      return null; 					// No page has created.
    
    setMode(MODE_GRAPHICS);

    ImageReference imageRef = (ImageReference)image;
    String name = imageRef.getName();
    if (name != null)
    {
      String cs;
      if ( !isInPattern )
      {
        // The cm matrix scales the unit-square image to w by h and moves it to x, y inside q/Q so
        // the transform does not leak: w=100, h=50, x=10, y=700 give q 100.0 0 0 50.0 10.0 700.0
        // cm /Im0 Do Q. In the top-down system y is the top edge, hence transY(y) - h.
        if (mCoordinateSystem == 1)
        {
          cs = "q " +
            f2s(w) + " 0 0 " + f2s(h) + " " + f2s(x) + " " + f2s(y) + " cm " +
            name +
            " Do Q";
        }
        else
        {
          cs = "q " +
            f2s(w) + " 0 0 " + f2s(h) + " " + f2s(x) + " " + f2s(transY(y) - h) + " cm " +
            name +
            " Do Q";
        }
      }
      else
      {
        // In a pattern the image fills the tile from the origin with no q/Q, so the scaling stays
        // in effect for the rest of the pattern stream.
        cs = f2s(pW) + " 0 0 " + f2s(pH) + " 0 0 cm " +
          name +
          " Do";

      }
      mCurStream.appendL(cs);

      return imageRef;
    }
    else
    {
      // A reference without a name is logged and nothing is drawn.
      Logger.log("drawImage: wrong Image object is specified.",
                 5);
    }
    return null;
  }

  private ImageReference createPDFImageReference(String uri, byte[] imageData)
  {
    return createPDFImageReference(uri, imageData, null);
  }

  private ImageReference createPDFImageReference(String uri, byte[] imageData, int[] maskColors)
  {
    // Names count the images stored so far, so the third stored image gets /Im2.
    String name = "/Im" + mImageReferences.size();
    
    ImageReader reader = new ImageReader();
    
    boolean status = false; 
    
    // Without bytes the uri is loaded as a location; with bytes it serves only as a label.
    if(imageData == null)
      status = reader.load(uri);
    else 
      status = reader.load(imageData, maskColors);
    
    if (status == false)
    {
      return null; // failed.
    }
    
    int format = reader.getFormat();
    PDFImage image = new PDFImage(getNewObjNo(),
                                  0,
                                  name,
                                  reader.getWidth(),
                                  reader.getHeight(),
                                  format);
    registerObj(image);
    mResources.addImage(image);
    // Format 0 passes the compressed DCT bytes through unchanged; every other format is embedded
    // as RGB data.
    switch(format)
    {
    case 0:
      // DCT (JPEG) data
      image.setDCTData(reader.getBytes());
      break;
    default:
      image.setRGBData(reader.getRGBData());
    }
    
    ImageReference imageRef
      = new ImageReference(uri,
        format,
        reader.getWidth(), reader.getHeight(),
        reader.getXResolution(),
        reader.getYResolution(),
        image);
    // Marked writable at once, so the image data goes out with the next writeWritableObjects pass.
    image.setWritable(true);

    return imageRef;
  }

  /**
   * Get a image resource identified by "uri".
   */
  public Image getImage(String uri)
  {
    // Each URI is loaded once per document; a failed load is logged, returns null and is not
    // stored, so a later call tries again.
    if (uri == null)
    {
      Logger.log("getImage(): Null uri specified.", 5);
      return null;
    }

    ImageReference imageRef
        = (ImageReference)mImageReferences.get(uri);
    if ( imageRef == null )
    {
      imageRef = createPDFImageReference(uri, null);
      if ( imageRef == null )
      {
        Logger.log("Failed to load the image: " + uri, 5);
        return null; // FAilED.
      }
      mImageReferences.put(uri, imageRef);
    }
    
    return imageRef;
  }

  /**
   * Get a image resource from byte[].
   */
  public Image getImage(byte [] imageData)
  {
    return getImage(imageData, null);
  }
  
  private Image getImage(byte [] imageData, int [] maskColors)
  {
    //  Key name for the in-memory image.
    String keyName = "memory@" + mImageReferences.size();

    // Every call loads and stores a new image under a fresh memory@N key, so identical bytes are
    // not shared.
    ImageReference imageRef
        = createPDFImageReference(keyName, imageData, maskColors);
    if ( imageRef == null )
    {
      Logger.log("Failed to load the image: " + keyName, 5);
      return null; // FAilED.
    }
    mImageReferences.put(keyName, imageRef);

    return imageRef;    
  }
  
  /**
   * Set the link destination.
   */
  public void setLinkDest(String name, float x, float y)
  {
    // Creating the destination on first use lets a link source name it before its target is set.
    // It is never marked writable here, so it is written at close, and a later call with the same
    // name moves it.
    PDFLinkDest dest = (PDFLinkDest)mLinkDests.get(name);
    if ( dest == null )
    {
      dest = new PDFLinkDest(getNewObjNo(), 0 /*genNum */, name);
      registerObj(dest);
      mLinkDests.put(name, dest);
    }
    // y goes through transY with no height adjustment because a destination is a point.
    dest.setDest(mCurPage, x, transY(y));
  }
  
  /**
   * Set the LINK source which links to the destination named
   * by dest. Use setLinkDest to set the dest.
   */
  public void setLinkSrc(String dest, float x, float y, float w, float h)
  {
    float nx, ny;

    // The link rectangle is converted like drawRect, with y as its top edge in the top-down
    // system.
    if (mCoordinateSystem == 1)
    {
      nx = x;
      ny = y;
    }
    else
    {
      nx = x;
      ny = transY(y) - h;
    }

    PDFLinkDest pdfdest = (PDFLinkDest)mLinkDests.get(dest);
    if ( pdfdest == null )
    {
      pdfdest = new PDFLinkDest(getNewObjNo(), 0 /* genNum */, dest);
      registerObj(pdfdest);
      mLinkDests.put(dest, pdfdest);
    }
    // The source is marked writable and goes out with the next page flush, while its destination
    // may still wait for setLinkDest until close.
    PDFLinkSrc src = new PDFLinkSrc(getNewObjNo(), 0 /* genNum */,
                                    nx, ny, w, h, pdfdest);
    registerObj(src);
    mCurPage.addAnnot(src);
    src.setWritable(true);
  }

  /**
   * Set the LINK source which links to the uri.
   */
  public void setLinkURI(float x, float y, float w, float h, String uri)
  {
    float nx, ny;

    if (mCoordinateSystem == 1)
    {
      nx = x;
      ny = y;
    }
    else
    {
      nx = x;
      ny = transY(y) - h;
    }
    // The URI link becomes an annotation of the current page and is written with the next page
    // flush.
    PDFLinkURI action = new PDFLinkURI(getNewObjNo(), 0 /* genNum */, 
                                       nx,ny,w,h, uri);
    registerObj(action);
    mCurPage.addAnnot(action);
    action.setWritable(true);
  }

  /**
   *  Clear the two lowest permission bits and set the reserved
   *  high bits according to the security handler revision.
   */
  private int checkPermissions(int permissions, int keylen)
  {
    // The mask clears bits 1 and 2. The second argument is compared with 2: for 2, every bit from
    // 7 up is set; otherwise bits 7 and 8 and bits 13 up are set, leaving 3 to 6 and 9 to 12 as
    // given. For example 0x3c with 2 gives 0xfffffffc.
    permissions = permissions & 0xfffffffc;
    permissions = 
      (keylen == 2) ?
      (permissions | 0xffffffc0) :
      (permissions | 0xfffff0c0);
    return permissions;
  }
  
  private void createSecurityObjects(String userPass,
                                     String ownerPass,
                                     byte [] fileID,
                                     int permissions, int keylen)
  {
    int r;
    // A 128-bit key selects revision 3; any other length becomes revision 2 with a 40-bit key, so
    // 64 is treated as 40. The revision, not the key length, is passed to checkPermissions.
    if (keylen == 128)
      r = 3;
    else
    {
      r = 2;
      keylen = 40;
    }

    permissions = this.checkPermissions(permissions, r);
    
    mProps.mDoEncrypt = true;
    mSecurity
      = new PDFStandardSecurity(userPass, ownerPass,
                                fileID,
                                r,
                                permissions,
                                keylen);
    mPDFEncrypt = new PDFEncrypt(this.getNewObjNo(),
                                 0, mSecurity);
    registerObj(mPDFEncrypt);
  }

  /**
   * Does nothing unless startClip opened a clip on the current stream. Q restores the state saved
   * by startClip, which also undoes colour, width and font changes made inside the clip, so the
   * cached styles are replayed to keep the stream in step with the fields.
   */
  public void endClip()
  {
    if ( !mClipStarted )
      return;

    if ( mCurStream == null )
      return;

    setMode(MODE_GRAPHICS);
    
    mCurStream.appendL("Q");
    mClipStarted = false;

    printCurrentStyles();
  }
  
  /**
   * q saves the graphics state, re W makes the rectangle the clip and n ends the path without
   * painting it. mClipStarted tracks a single level, which endClip or closePage pops.
   */
  public void startClip(float x, float y, float w, float h)
  {
    if ( mCurStream == null )
      return;
    
    setMode(MODE_GRAPHICS);
    
    if (mCoordinateSystem == 1)
    {
      mCurStream.appendL("q "+
                         f2s(x)+" "+
                         f2s(y)+" "+
                         f2s(w)+" "+
                         f2s(h)+" "+
                         "re W n");
    }
    else
    {
      mCurStream.appendL("q "+
                         f2s(x)+" "+
                         f2s(transY(y) - h)+" "+
                         f2s(w)+" "+
                         f2s(h)+" "+
                         "re W n");
    }
    mClipStarted = true;
  }
};
