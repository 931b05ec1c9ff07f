/*
 * Parses the delivery configuration XML with a SAX handler and keeps the result in static tables
 * that every caller shares: servers by name, default servers by type, global properties, and
 * channel factory class names by channel. Both load methods first replace all four tables; one
 * then reads the file whose path ConfigLocation gives, and the other reads the supplied stream.
 * While parsing, startElement records the current element, server and property name, and
 * characters stores text under those names, joining text that arrives in several pieces. The
 * getters return the live static tables, which are null before the first load.
 */
package oracle.apps.xdo.delivery;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 ConfigRedear class reads and manages the delivery configuration file
 **/
class DeliveryConfigReader extends HandlerBase
{

   public static final String RCS_ID =
   "$Header: DeliveryConfigReader.java 115.0 2003/08/26 00:00:00 devuser noship $";

   public static final boolean RCS_ID_RECORDED =
   VersionInfo.recordClassVersion(RCS_ID,
   "oracle.apps.xdo.delivery");

   /**
    * Maps a server type to a table holding the default server's name plus every property set while
    * that server was being parsed.
    */
   private static Hashtable mDefaultServers = null; // This stores the default server
   /**
    * Maps a server name to its property table, which always holds a server-type entry and then the
    * values read from the server's child elements.
    */
   private static Hashtable mServers = null; // This stores all servers
   private static Hashtable mProps = null;
   private static Hashtable mFactories = null;

   private static String mConfigFile = null;

   // Sections
   private static final byte SECTION_SERVERS = 1; // Servers sections
   private static final byte SECTION_PROPERTIES = 2; // Properties sections
   private static final byte SECTION_CHANNELS = 3; // Channels sections

   private static final String SERVER_NAME = "server-name";
   private static final String SERVER_TYPE = "server-type";   
   private static final String PROPERTY = "property";   

   /**
    * Tables are replaced before parsing, so a reload drops all earlier entries. If parsing fails,
    * they keep whatever was read up to the error.
    */
   static void load()
   throws Exception
   {
      mDefaultServers = new Hashtable();
      mServers = new Hashtable();
      mProps = new Hashtable();
      mFactories = new Hashtable();

      loadConfigFile();
   }

   static void load( InputStream is )
   throws Exception
   {
      mDefaultServers = new Hashtable();
      mServers = new Hashtable();
      mProps = new Hashtable();
      mFactories = new Hashtable();

      loadConfigFile( is );
   }

   static String getConfigFile()
   {
      return mConfigFile;
   }

   static Hashtable getServers()
   {
      return mServers;
   }

   static Hashtable getFactories()
   {
      return mFactories;
   }

   static Hashtable getProperties()
   {
      return mProps;
   }

   static Hashtable getDefaultServerProperties( String serverType )
   {
      return (Hashtable)mDefaultServers.get( serverType );
   }

   static Hashtable getDefaultServers() 
   {
      return mDefaultServers;
   }

   /**
    * The order follows Hashtable enumeration, not file order. Calling this before any load throws
    * NullPointerException because mServers is still null.
    */
   static String[] getServerNames() {

      String[] serverNames = new String[ mServers.size() ];
      int index = 0;

      Enumeration en = mServers.keys();
      while( en.hasMoreElements() ) {
         String sn = (String)en.nextElement();
         serverNames[index++] = sn;
      }

      return serverNames;
   }

   /**
    * Filters on the server-type entry that startElement stored for each server. An unknown type
    * gives an empty array, not null.
    */
   static String[] getServerNames( String serverType ) {

      Vector serverNamesV = new Vector();
      String[] serverNames = null;
      Hashtable serverProps = null;
      String sn =null;

      Enumeration en = mServers.keys();
      while( en.hasMoreElements() ) {
         sn = (String)en.nextElement();
         serverProps = (Hashtable)mServers.get( sn );
         String st = (String)serverProps.get( SERVER_TYPE );
         if( st.equals(serverType) ) {
            serverNamesV.addElement( sn );
         }
      }   

      serverNames = new String[ serverNamesV.size() ];
      for( int i=0; i<serverNames.length ; i++ ) {
         serverNames[i] = (String)serverNamesV.elementAt(i);
      }

      return serverNames;
   }

   static Hashtable getServerProperties( String serverName ) 
   {
      return (Hashtable)mServers.get( serverName );
   }

   /**
    * Returns null both for an unknown name and for a type mismatch. For example, asking for
    * myprinter_01 with type "ftp" gives null when it was declared as ipp_printer.
    */
   static Hashtable getServerProperties( String serverName, String serverType ) 
   {
      Hashtable props = (Hashtable)mServers.get( serverName );
      if( props == null ) {
         return null;
      } else {
         String st = (String)props.get( SERVER_TYPE );
         if( st == null || !(st.equals(serverType)) ) {
            return null;
         }
      }

      return props;
   }

   private static void loadConfigFile()
   throws Exception
   {
      // When no path is returned, nothing is parsed and the freshly emptied tables stay empty.
      mConfigFile = ConfigLocation.getPath( 1 ); 

      if( mConfigFile != null ) {
         InputStream is = null;

         try {
            is = new BufferedInputStream( new FileInputStream(mConfigFile) );
            loadConfigFile( is );
         } catch( Exception ex ) {

            // Parse and I/O errors are passed to the caller. The finally block still closes the
            // stream and ignores failures on close.
            throw ex;
         } finally {

            if( is != null ) {
               try {
                  is.close();
               } catch( IOException ioex ) {
               }
            }
         }
      }
   }

   private static void loadConfigFile( InputStream is )
   throws Exception
   {
      // A new handler is made for each parse, so the per-parse fields start fresh, while results
      // go into the static tables.
      SAXParser parser = new SAXParser();
      DeliveryConfigReader handler = new DeliveryConfigReader();
      // Validation is off, so an element the handler does not recognise is skipped rather than
      // rejected.
      parser.setValidationMode( false );
      parser.setDocumentHandler( handler );
      parser.setPreserveWhitespace( false );

      parser.parse( is );
      return;
   }

   /**
    * Maps the name attribute of a property element to its key in mProps. For example, a property
    * named ds-temp-dir with text /tmp stores "/tmp" under TEMP_DIR:String. The value is kept as
    * text even for the Boolean key.
    */
   private static final String[][] GLOBAL_PROPS = {
      { DeliveryConfigReader.PROPERTY_TEMP_DIR, "TEMP_DIR:String" },
      { DeliveryConfigReader.PROPERTY_BUFFERING, 
        "BUFFERING_MODE:Boolean" },
      { DeliveryConfigReader.PROPERTY_CACERTFILE,
        "CA_CERT_FILE:String" },
   };   

   /**
    * Maps a child element inside a server to a common property key. For example, a port element
    * with text 21 stores the String "21" under PORT:Integer in that server's table.
    */
   private static final String[][] SERVER_PROPS = {
      { DeliveryConfigReader.SERVER_HOST, 
        CommonPropertyDefinitions.HOST  },
      { DeliveryConfigReader.SERVER_PORT, 
        CommonPropertyDefinitions.PORT }, 
      { DeliveryConfigReader.SERVER_URI, 
        CommonPropertyDefinitions.URI },
      { DeliveryConfigReader.SERVER_USERNAME, 
        CommonPropertyDefinitions.USERNAME },
      { DeliveryConfigReader.SERVER_PASSWORD, 
        CommonPropertyDefinitions.PASSWORD }, 
      { DeliveryConfigReader.SERVER_AUTHTYPE, 
        CommonPropertyDefinitions.AUTHTYPE },
      { DeliveryConfigReader.SERVER_ENCTYPE, 
        CommonPropertyDefinitions.ENCTYPE },
      { DeliveryConfigReader.SERVER_PROXY_HOST, 
        CommonPropertyDefinitions.PROXY_HOST },
      { DeliveryConfigReader.SERVER_PROXY_PORT, 
        CommonPropertyDefinitions.PROXY_PORT },
      { DeliveryConfigReader.SERVER_PROXY_USERNAME, 
        CommonPropertyDefinitions.PROXY_USERNAME },
      { DeliveryConfigReader.SERVER_PROXY_PASSWORD, 
        CommonPropertyDefinitions.PROXY_PASSWORD },
      { DeliveryConfigReader.SERVER_PROXY_AUTHTYPE, 
        CommonPropertyDefinitions.PROXY_AUTHTYPE },   
   };

   // These elements are expected to be defined in Config file
   private static final String PROPERTY_TEMP_DIR = "ds-temp-dir";
   private static final String PROPERTY_BUFFERING = "ds-buffering";
   private static final String PROPERTY_CACERTFILE = "ds-ca-cert-file";

   private static final String CHANNEL= "channel";
   private static final String SERVER = "server";
   private static final String SERVERS= "servers";
   private static final String PROPERTIES= "properties";
   private static final String CHANNELS= "channels";
   private static final String NAME= "name";
   private static final String TYPE= "type";
   private static final String DEFAULT= "default";
   private static final String TRUE= "true";
   private static final String SERVER_HOST= "host";
   private static final String SERVER_PORT= "port";
   private static final String SERVER_URI= "uri"; 
   private static final String SERVER_USERNAME= "username"; 
   private static final String SERVER_PASSWORD= "password"; 
   private static final String SERVER_AUTHTYPE= "authType";
   private static final String SERVER_ENCTYPE= "encType"; 
   private static final String SERVER_PROXY_HOST = "proxyHost";
   private static final String SERVER_PROXY_PORT = "proxyPort";
   private static final String SERVER_PROXY_USERNAME = "proxyUsername";
   private static final String SERVER_PROXY_PASSWORD = "proxyPassword";
   private static final String SERVER_PROXY_AUTHTYPE = "proxyAuthType";

   // These variables are used as session vairiables
   private byte mCurrentSection;
   private String mCurrentElementName;
   private String mCurrentServerType;
   private String mCurrentServerName;
   private String mCurrentPropertyName;
   private boolean mIsDefaultServer = false;
   private String name;
   private String value;
   private String type;
   /**
    * Set to true after the first text chunk of the current element and cleared in startElement, so
    * later chunks of the same element are appended rather than replacing it.
    */
   private boolean mAppendText = false;

   /**
    * Dispatches on the current element name. Property text is stored only when its name is listed
    * in GLOBAL_PROPS, and channel text is always stored under the channel name. Any other element
    * is checked against SERVER_PROPS, and text of elements that match nothing is ignored.
    */
   public void characters( char[] chars, int int1, int int2 )
   throws SAXException
   {
      // <property name="ds-temp-dir">/tmp</property> item is specified.
      if( mCurrentElementName.equals(PROPERTY) ) {
         for( int loop = 0; loop < DeliveryConfigReader.GLOBAL_PROPS.length; loop++ ) {
            if( DeliveryConfigReader.GLOBAL_PROPS[loop][0].equals(mCurrentPropertyName) ){
               DeliveryConfigReader.mProps.put( DeliveryConfigReader.GLOBAL_PROPS[loop][1],
                  joinText( mProps, DeliveryConfigReader.GLOBAL_PROPS[loop][1],
                     new String(chars, int1, int2) ) );
               break;
            }
         }

      // <channel name="webdav">oracle.apps.xdo.delivery.webdav</channel> is specified. 
      } else if( mCurrentElementName.equals(CHANNEL) ) {
         DeliveryConfigReader.mFactories.put( mCurrentPropertyName, 
            joinText( mFactories, mCurrentPropertyName, new String(chars, int1, int2) ) );

      // Server properties (host name, port number etc, are specified.
      } else {
         for( int loop = 0; loop < SERVER_PROPS.length; loop++ ) {
            if( SERVER_PROPS[loop][0].equals(mCurrentElementName) ) {
               setServerProperty( SERVER_PROPS[loop][1],
                  joinText( (Hashtable)mServers.get( mCurrentServerName ), SERVER_PROPS[loop][1],
                     new String(chars,int1,int2) ) );
               break;
            }
         }
      }

      // The flag is set even when nothing was stored, which is harmless because joinText only
      // reads it for a table that was written.
      mAppendText = true;
      return;
   }

   /**
    * A SAX parser may split one element's text across several calls. On the first call prev is
    * null and the text is used alone, and later calls append to the stored value, so "/t" followed
    * by "mp" gives "/tmp".
    */
   private String joinText( Hashtable table, Object key, String text ) {
      String prev = mAppendText ? (String)table.get( key ) : null;
      return prev == null ? text : prev + text;
   }

   /**
    * Writes into the current server's table and, for a default server, also into its type's
    * default table, so the default entry carries the same properties.
    */
   private void setServerProperty( String propName, String value ) {
      Hashtable hashServerProps = (Hashtable)mServers.get( mCurrentServerName );
      hashServerProps.put( propName, value );
      if( mIsDefaultServer ) {
         Hashtable defhashServerProps = (Hashtable)mDefaultServers.get( mCurrentServerType );
         defhashServerProps.put( propName, value );
      }
   }

   public void endDocument()
   throws SAXException 
   {
   }

   /**
    * The default flag is cleared only when a server closes, so every property inside a default
    * server is copied to the default table. Other closing tags leave all state as it is.
    */
   public void endElement( String name ) 
   throws SAXException
   {
      if( name.equals(SERVER) ) {
         mIsDefaultServer = false;
      }

   }

   public void startDocument()
   throws SAXException
   {
   }

   public void startElement( String elementName, AttributeList attrs )
   throws SAXException 
   {
      // Resetting the append flag makes each new element's text start fresh instead of joining the
      // previous element's value.
      mCurrentElementName = elementName;
      mAppendText = false;

      // Check if the Sections start
      if( elementName.equals(SERVERS) ) {
         mCurrentSection = SECTION_SERVERS;
         return;
      }

      if( elementName.equals(PROPERTIES) ) {
         mCurrentSection = SECTION_PROPERTIES;
         return;
      }

      if( elementName.equals(CHANNELS) ) {
         mCurrentSection = SECTION_CHANNELS;
         return;
      }

      // Find an attribute

      // <server type="ipp_printer" name="myprinter_01" default="true">

      if( elementName.equals(SERVER) ) {
         // Reads the name, type and default attributes. Only the exact value "true" makes the
         // server a default; a missing default attribute keeps the flag false, as left by the
         // previous endElement.
         for( int loop = 0; loop < attrs.getLength(); loop++ ) {
            name = attrs.getName( loop );
            type = attrs.getType( loop );
            value = attrs.getValue( loop );

            if( name.equals(NAME) ) {
               mCurrentServerName = value;
            }
   
            if( name.equals(TYPE) ) {
               mCurrentServerType= value;
            }

            if( name.equals(DEFAULT) ) {
               if( value.equals(TRUE)) {
                  mIsDefaultServer = true;
               } else {
                  mIsDefaultServer = false;
               }
            }
         }

         // A fresh table replaces any earlier server of the same name. If no name or type has been
         // seen yet, the null value makes Hashtable.put throw NullPointerException.
         Hashtable typeHash = new Hashtable();
         typeHash.put( SERVER_TYPE, mCurrentServerType );
         mServers.put( mCurrentServerName, typeHash );

         // The default table starts with the server name only; a later default server of the same
         // type replaces it.
         if( mIsDefaultServer ) {
            Hashtable defaultHash = new Hashtable();
            defaultHash.put( DeliveryConfigReader.SERVER_NAME, mCurrentServerName );
            mDefaultServers.put( mCurrentServerType, defaultHash );
         }

         return;
      }

      // <property name="ds-temp-dir">/tmp</property>
      // <channel name="webdav">oracle.apps.xdo.delivery.webdav.factoryclass</channel>
      if( elementName.equals(PROPERTY) || 
          elementName.equals(CHANNEL) ) {
         // Only the name attribute is used. It becomes the key under which characters stores the
         // element's text, as a global property or a channel factory class name.
         for( int loop = 0; loop < attrs.getLength(); loop++ ) {
            name = attrs.getName( loop );
            type = attrs.getType( loop );
            value = attrs.getValue( loop );

            if( name.equals(NAME) ) {
               mCurrentPropertyName = value;
            }
         }
         return;
      }

      // Other elements, such as host or port inside a server, need no setup, because characters
      // handles their text through mCurrentElementName.
      return;
   }

}
