/*
 * Parses an XML configuration document with SAX into a flat Properties of font mappings and named
 * settings. The read methods fill a new table, while the update methods fill a copy of a starting
 * table so that parsed entries override it, and parse failures are logged rather than thrown.
 * During parsing, startElement uses the locales attribute of each fonts or properties group to
 * decide whether its children apply, remembers the current font key, and passes font files to
 * putFont, which expands wildcard styles and weights. Property text arrives through characters and
 * is stored under the property name.
 */
package oracle.apps.xdo.common.config;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 *  This class reads a configuration file and fills a given Properties.
 */
public class ConfigReader extends HandlerBase
{
  public static final String RCS_ID = "$Header: /home/cvs/xdo/java/oracle/apps/xdo/common/config/ConfigReader.java,v 1.14 2004/06/23 22:37:54 devuser2 Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.config");

  /**
   * Parser states. characters acts only in PROPERTY; the other states just record the kind of
   * element last seen, and endElement never resets them.
   */
  private static final int ROOT         = 0;
  private static final int FONTS        = 1;
  private static final int FONT         = 2;
  private static final int TRUETYPE     = 3;
  private static final int TYPE1        = 4;
  private static final int PROPERTIES   = 5;
  private static final int PROPERTY     = 6;
  private static final int OTHER        = 7;

  private int mState = OTHER;
  /**
   * The target table: a fresh one from the one-argument constructor, or the caller's table, filled
   * in place, from the two-argument one.
   */
  protected Properties mProps;
  /**
   * The key from the last matched font, font-substitute or property element; truetype and type1
   * children store their file under it.
   */
  private String mKey;
  private StringBuffer mValue; // text of the current property
  private String mLocale;      // [language-region]
  /**
   * Starts false and is set only by fonts and properties elements, so font or property elements
   * that come before any such group are ignored; the value carries over until the next group
   * begins.
   */
  private boolean mLocaleMatched;

  public ConfigReader( String locale )
  {
    // language-region
    // e.g.: ja-JP, en-US, ja-JP_PRIVATE
    if (locale == null) {
      // A null locale falls back to the default locale string from LocaleUtil.
      mLocale = LocaleUtil.getDefaultLocaleString();
    }
    else {
      mLocale = locale;
    }

    mProps = new Properties();
  }

  public ConfigReader( Properties props, String locale )
  {
    // language-region
    // e.g.: ja-JP, en-US, ja-JP_PRIVATE
    if (locale == null) {
      mLocale = LocaleUtil.getDefaultLocaleString();
    }
    else {
      mLocale = locale;
    }

    // The given table is written to directly; the static update methods pass in a copy so the
    // caller's table stays unchanged.
    mProps = props;
  }

  public void startDocument()
    throws SAXException
  {
  }

  public void endDocument()
    throws SAXException
  {
  }

  //=========================================================================== 
  // Description::
  //   Private method used by testLocales().
  // Input::
  //   String locale - [language-region] to be testd
  //   String candidate - [language-region]
  //=========================================================================== 
  private boolean testLocale( String locale, String candidate )
  {
    // Matches when either string is a prefix of the other. Example: locale ja-JP matches
    // candidates ja, ja-JP and ja-JP_PRIVATE, but not en.
    if ( locale.equals( candidate ) )
    {
      return true;
    }
    else if ( locale.length() <= candidate.length() )
    { // locale is shorter
      if ( candidate.startsWith( locale ) )
        return true;
    }
    else
    { // locale is longer
      if ( locale.startsWith( candidate ) )
        return true;
    }
    return false;
  }
  //=========================================================================== 
  // Description::
  //   Returns true if locales is null or one of its whitespace separated
  //   entries matches locale.
  //=========================================================================== 
  private boolean testLocales( String locales, String locale )
  {
    // A group without a locales attribute applies to every locale.
    if ( locales == null )
    {
      return true;
    }

    // The default StringTokenizer delimiters split on spaces, tabs and line breaks. The first
    // matching entry ends the search, and an attribute with no entries matches nothing.
    StringTokenizer tokens = new StringTokenizer( locales );
    while ( tokens.hasMoreTokens() )
    {
      if ( testLocale( locale, tokens.nextToken() ) )
      {
        return true;
      }
    }
    return false;
  }
  //=========================================================================== 
  // Description::
  //   This is a callback of SAX HandlerBase API.
  //=========================================================================== 
  public void startElement( String name, AttributeList attrList )
    throws SAXException
  {
    // Attributes are copied into a Properties so they can be looked up by name below.
    Properties attr = new Properties();
    for (int i=0; i < attrList.getLength(); i++)
    {
      attr.put( attrList.getName(i), attrList.getValue(i) );
    }

    if ( name.equals( "config" ) )
    {
      mState = ROOT;
    }
    else if ( name.equals( "fonts" ) )
    {
      mState = FONTS;

      // get match information
      String locales = (String) attr.get( "locales" );
      // Decided once per group; the font, font-substitute, truetype and type1 children all read
      // this flag.
      mLocaleMatched = testLocales( locales, mLocale );
    }
    else if ( name.equals( "font" ) )
    {
      if ( mLocaleMatched )
      {
        mState = FONT;

        // Example: family Arial, style * and weight bold give font.Arial.*.bold, which putFont
        // expands later. A missing attribute is appended as the text null.
        mKey = new StringBuffer()
                         .append( "font." )
                         .append( ( String ) attr.get( "family" ) )
                         .append( "." )
                         .append( ( String ) attr.get( "style" ) )
                         .append( "." )
                         .append( ( String ) attr.get( "weight" ) )
                         .toString();
      }
    }
    else if ( name.equals( "font-substitute" ) )
    {
      if ( mLocaleMatched )
      {
        // Shares the FONT state with font elements; the key takes the form font-substitute.<name>,
        // which putFont stores without expansion.
        mState = FONT;

        mKey = new StringBuffer()
                         .append( "font-substitute." )
                         .append( ( String ) attr.get( "name" ) )
                         .toString();
      }
    }
  //
  // TRUETYPE
  //
    else if ( name.equals( "truetype" ) )
    {
      if ( mLocaleMatched )
      {
        mState = TRUETYPE;

        String path = "";
        String ttcno = "";
        path = ( String ) attr.get( "path" );
        ttcno = ( String ) attr.get( "ttcno" );
        // Example: path /fonts/a.ttc with ttcno 1 gives truetype./fonts/a.ttc(1); without ttcno it
        // gives truetype./fonts/a.ttc.
        if (ttcno != null) {
          path = new StringBuffer()
                         .append( "truetype." )
                         .append( path )
                         .append( "(" )
                         .append( ttcno )
                         .append( ")" )
                         .toString();
        }
        else {
          path = new StringBuffer()
                         .append( "truetype." )
                         .append( path )
                         .toString();
        }

      // Stored as soon as the element starts, under the mKey that the enclosing font or
      // font-substitute element set, so a truetype or type1 element needs one of those before it.
      putFont( mKey, path );
      }
    }
    else if ( name.equals( "type1" ) )
    {
      if ( mLocaleMatched )
      {
        mState = TYPE1;
        String fname = new StringBuffer()
                           .append( "type1." )
                           .append( ( String ) attr.get( "name" ) )
                           .toString();

        putFont( mKey, fname );
      }
    }
  //
  // PROPERTIES
  //
    else if ( name.equals( "properties" ) )
    {
      mState = PROPERTIES;

      // get match information
      String locales = (String) attr.get( "locales" );
      mLocaleMatched = testLocales( locales, mLocale );
    }
    else if ( name.equals( "property" ) )
    {
      if ( mLocaleMatched )
      {
        mState = PROPERTY;
        mKey = ( String ) attr.get( "name" );
        // A fresh buffer for each property, so text from an earlier property never carries into
        // this one.
        mValue = new StringBuffer();
      }
    }
    else
    {
      // Unknown elements are logged and otherwise ignored; the state and the locale flag stay as
      // they were.
      Logger.log( new StringBuffer()
                         .append( "ConfigReader: Unknown element:" )
                         .append( name )
                         .toString(), 1 );
    }
  }

  //=========================================================================== 
  // Description::
  //   This is a callback of SAX HandlerBase API.
  //=========================================================================== 
  public void endElement( String name )
    throws SAXException
  {
  }

  //=========================================================================== 
  // Description::
  //   
  //   key                  
  //   ---                  
  //   font.<family>.normal.normal
  //   font.<family>.italic.normal
  //   font.<family>.normal.bold
  //   font.<family>.italic.bold
  //   font.<family>.<style>.normal
  //   font.<family>.<style>.bold
  //   font.<family>.<style>.<weight>
  //
  //   font-substitute.<name>
  //
  //   truetype.path/to/file.ttc(1)
  //   type1.MingLiU
  //=========================================================================== 
  public void putFont( String key, String value )
  {
    // Keys that do not start with font., such as font-substitute.<name>, are stored unchanged.
    if ( !key.startsWith( "font." ) )
    {
      mProps.put( key, value );
      return;
    }

    // for "font."
    String family = "";
    String style = "";
    String weight = "";

    // The key is split on every dot, so a family name that contains a dot shifts the tokens. Fewer
    // than three parts after font is logged, and nothing is stored.
    StringTokenizer tokens = new StringTokenizer( key, "." );
    try
    {
      // skip "font"
      tokens.nextToken();

      family = tokens.nextToken();
      style = tokens.nextToken();
      weight = tokens.nextToken();
    }
    catch ( NoSuchElementException e )
    {
      Logger.log( new StringBuffer()
                         .append( "Invalid font property: " )
                         .append( key )
                         .append( "=" )
                         .append( value )
                         .toString(), 1 );
      return;
    }
    // A wildcard * in style expands to normal and italic, and in weight to normal and bold.
    // Example: font.Arial.*.bold with value v stores font.Arial.normal.bold and
    // font.Arial.italic.bold; font.Arial.*.* stores all four combinations; a key without * is
    // stored as it is.
    if ( style.equals( "*" ) && weight.equals( "*" ) )
    {
      mProps.put( new StringBuffer()
                      .append( "font." )
                      .append( family )
                      .append( ".normal.normal" )
                      .toString(),
                  value );

      mProps.put( new StringBuffer()
                      .append( "font." )
                      .append( family )
                      .append( ".italic.normal" )
                      .toString(),
                  value );

      mProps.put( new StringBuffer()
                      .append( "font." )
                      .append( family )
                      .append( ".normal.bold" )
                      .toString(),
                  value );

      mProps.put( new StringBuffer()
                      .append( "font." )
                      .append( family )
                      .append( ".italic.bold" )
                      .toString(),
                  value );
    }
    else if ( style.equals( "*" ) )
    {
      // font.<family>.normal.<weight>
      mProps.put( new StringBuffer()
                      .append( "font." )
                      .append( family )
                      .append( ".normal." )
                      .append( weight )
                      .toString(),
                  value );

      // font.<family>.italic.<weight>
      mProps.put( new StringBuffer()
                      .append( "font." )
                      .append( family )
                      .append( ".italic." )
                      .append( weight )
                      .toString(),
                  value );

    }
    else if ( weight.equals( "*" ) )
    {
      // font.<family>.<style>.normal
      mProps.put( new StringBuffer()
                      .append( "font." )
                      .append( family )
                      .append( "." )
                      .append( style )
                      .append( ".normal" )
                      .toString(),
                  value );
      // font.<family>.<style>.bold
      mProps.put( new StringBuffer()
                      .append( "font." )
                      .append( family )
                      .append( "." )
                      .append( style )
                      .append( ".bold" )
                      .toString(),
                  value );
    }
    else
      mProps.put( key, value );
  }

  //=========================================================================== 
  // Description::
  //   This is a callback of SAX HandlerBase API.
  //=========================================================================== 
  public void characters( char[] chars, int start, int length )
    throws SAXException
  {
    // endElement never resets mState. If the parser splits one text value over several calls, the
    // chunks are joined and the whole value is stored.
    if ( mState == PROPERTY && mLocaleMatched )
    {
      String value = new String( chars, start, length );
      // A property without a name attribute leaves mKey null, so its text is dropped here.
      if ( mKey == null || value == null )
        return;

      mValue.append( value );
      // A later property with the same name overwrites this entry.
      mProps.put( mKey, mValue.toString() );
    }
  }

  /**
   * This method read a configuration file and returns a Properties object.
   * @param filename A String, name of the configuration file.
   */
  static public Properties read( String filename, String locale )
    throws IOException
  {
    // A missing file throws FileNotFoundException before any parsing; parse errors are logged by
    // the stream overload rather than thrown.
    FileInputStream fis = new FileInputStream( filename );
    Properties props = read( fis, locale );
    // The stream overload does not close the stream, so it is closed here once parsing returns.
    fis.close();
    return props;
  }

  static public Properties read( InputStream is, String locale )
  {
    // Each call gets a new parser and handler, so calls share no parse state.
    SAXParser parser = new SAXParser();
    ConfigReader mySAXHandler = new ConfigReader( locale );

    // No DTD validation is done.
    parser.setValidationMode(false);
    parser.setDocumentHandler(mySAXHandler);
    parser.setPreserveWhitespace(false);

    try
    {
      parser.parse( is );
    }
    catch ( Exception e )
    {
      // Any failure, malformed XML included, is logged rather than thrown, and the entries
      // collected before it are still returned.
      Logger.log( e );
    }
    return mySAXHandler.mProps;
  }

  /**
   * This method read a configuration file and returns a Properties object.
   * @param filename A String, name of the configuration file.
   */
  static public Properties update( Properties startProps, String filename, String locale )
    throws FileNotFoundException
  {
    // Opened before the try, so a missing file throws FileNotFoundException with nothing to close.
    FileInputStream fis = new FileInputStream( filename );
    Properties props;
    try
    {
      props = update( startProps, fis, locale );
    }
    finally
    {
      // A failed close is logged, not thrown, so the parsed result is still returned.
      try
      {
        fis.close();
      }
      catch ( IOException e )
      {
        Logger.log( e );
      }
    }
    return props;
  }

  // Create brand new object with the same content
  private static Properties cloneProps(Properties source)
  {
    // Copies only the entries held directly in source; keys() does not include the defaults of a
    // Properties, and the copy has none.
    Properties cloned = new Properties();

    Enumeration e = (Enumeration) source.keys();
    String key;
    while ( e.hasMoreElements() )
    {
      key = (String) e.nextElement();
      cloned.put(key, (String) source.get(key));
    }

    return cloned;
  }
    
  //=========================================================================== 
  // Description::
  //   Parses the stream into a copy of "startProps".
  //=========================================================================== 
  static public Properties update( Properties startProps, InputStream is, 
    String locale )
  {
    SAXParser parser = new SAXParser();
    // Parsing writes into this copy, so startProps itself is never modified and parsed keys
    // override the copied ones.
    Properties startPropsClone = cloneProps(startProps);
    ConfigReader mySAXHandler = new ConfigReader( startPropsClone, locale );

    parser.setValidationMode(false);
    parser.setDocumentHandler(mySAXHandler);
    parser.setPreserveWhitespace(false);

    try
    {
      parser.parse( is );
    }
    catch ( Exception e )
    {
      // As in read, errors are logged and the partly updated copy is returned.
      Logger.log( e );
    }
    return mySAXHandler.mProps;
  }

  //=========================================================================== 
  // Description::
  //   Returns a copy of "startProps" overridden with the entries of "update"
  //=========================================================================== 
  static public Properties update( Properties startProps, Properties update )
  {
    // Neither argument is modified. Example: start {a=1, b=2} with update {b=3} gives {a=1, b=3}.
    Properties clone = cloneProps(startProps);
    // update
    Enumeration e = update.keys();
    String key;
    while ( e.hasMoreElements() )
    {
      key = (String) e.nextElement();

      // Only the entries held directly in update are applied; its defaults are ignored.
      clone.put(key, (String) update.get(key));
    }

    return clone;
  }
}
