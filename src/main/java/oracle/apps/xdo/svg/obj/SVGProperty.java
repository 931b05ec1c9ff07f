package oracle.apps.xdo.svg.obj;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.svg.SVGConstants;

import org.xml.sax.AttributeList;

/**
 * <p/>
 * Abstract class handling processing for properties, used by tag classes to
 * separate out tag properties.
 * <p/>
 * Classes extending this class should provide 1. setXyz(String) and
 * setXyz(AttributeList) methods for each property 2. doAttributeListProcess()
 * to handle the processing once all properties are set.
 */
public abstract class SVGProperty
  implements Cloneable,SVGConstants {
  @SuppressWarnings("unused")
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGProperty.java,v 1.6 2005/05/11 22:34:09 jdoe Exp $";
  @SuppressWarnings("unused")
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion( RCS_ID , "oracle.apps.xdo.svg.obj" );


  static private final Hashtable _methodCache = new Hashtable(100);
  static protected final String ELEMENT_METHOD_SURFIX = "/e";

  public SVGProperty() {
  }

  /**
   * Indexes every public one-argument method of c whose name starts with "set". A String setter is
   * stored under parseKey(name), and an AttributeList setter under the same key plus "/e", so
   * setFill(String) and setFill(AttributeList) can both exist. Other setters are ignored.
   */
  static protected final synchronized void loadMethods(Class c,Hashtable hash) {
    Method[] methods = c.getMethods();

    Class attribClass = null;
    Class c1 = "".getClass(); // Class type for a setter method is java.lang.String.
    try {
      // If this lookup fails, attribClass stays null; since parameter types are never null, no
      // AttributeList setter is indexed then.
      attribClass = Class.forName( "org.xml.sax.AttributeList" );  //Class type for a setter method is org.xml.sax.AttributeList
    } catch( Exception ex ) {};

    for( int i=0;i<methods.length;i++ ) {
      Method m = methods[i];
      String name = m.getName();
      if( name.startsWith( "set" ) ) {
        Class[] pc = m.getParameterTypes(); // get parameter types array
        if( pc.length == 1 ) {
          if( pc[0] == c1 ) {
            hash.put( parseKey( name ),m );
          } else {
            if( pc[0] == attribClass ) {
              hash.put( parseKey( name ) + ELEMENT_METHOD_SURFIX,m );
            }
          }
        }
      }
    }

  }


  /**
   * Turns a setter name into its property key. The name must start with "set" and be at least four
   * characters long. Only ASCII upper case is shifted, and the fourth character is shifted even
   * when it is not an upper-case letter. Example: "setStrokeWidth" gives "stroke-width", and
   * "setXdofo_x" gives "xdofo_x".
   */
  static protected final String parseKey(String mname) {

    StringBuffer sb = new StringBuffer( mname.length() + 5 );
    sb.append( (char) ( mname.charAt( 3 ) + 0x20 ) );
    for( int i = 4;i < mname.length();i++ ) {
      char ch = mname.charAt( i );
      if( ( ch >= 'A' ) && ( ch <= 'Z' ) ) {
        sb.append( '-' ).append( (char) ( ch + 0x20 ) ); // Add a '-'
                                                         // before
                                                         // uppercases.
      } else {
        sb.append( ch );
      }
    }
    return sb.toString();
  }

  /**
   * Builds the setter table of a class on first use and shares it only once filled, then reuses
   * it for every instance of that class. Returns null when no setter has the key.
   */
  static protected final Method findMethod(Object obj,String mn) {
    Class c = obj.getClass();
    Hashtable contains = (Hashtable) _methodCache.get( c );

    if( contains == null ) {
      contains = new Hashtable(50);
      loadMethods( c,contains );
      _methodCache.put( c,contains );
    }
    return (Method) contains.get( mn );
  }

  /**
   * process an attribute list
   */
  public void parseAttributeList(AttributeList attr) {
    // Attributes without a matching setter are skipped. doAttributeListProcess runs only after
    // every attribute has been applied, so it sees final values.
    for( int i=0,j=attr.getLength();i<j;i++ ) {
      String name = attr.getName( i );
      String value = attr.getValue( i );

      invokeSetting( name,value );
    }
    doAttributeListProcess();
  }

  /*
   * convert a name to the lower-case key, with ':' replaced by '_', used to invoke the setting method.
   */
  static private final String nameToKey(String name,boolean isAttributeList) {
    StringBuffer sb = new StringBuffer( name.length() + 10 );
    // Lower-casing and mapping ':' to '_' make attribute names meet parseKey output: "viewBox"
    // gives "viewbox", and "xdofo:x" gives "xdofo_x".
    sb.append( name.toLowerCase().replace( ':','_' ) );
    if( isAttributeList )
      sb.append( ELEMENT_METHOD_SURFIX );
    return sb.toString();
  }

  /**
   * This method should be overwrited by derive classes
   *
   * @param tagname
   * @param attr
   */
  public void parseElement(String tagname,AttributeList attr) {
    // A child element reaches only AttributeList setters ("stop" looks up "stop/e"). Unknown tags
    // are ignored, and a failing setter is logged and not rethrown.
    Method m = findMethod( this,nameToKey( tagname,true ) );

    if( m != null ) {
      Object[] args = { attr };
      try {
        m.invoke( this,args );
      } catch( Exception ex ) {
        Logger.log( "Unsupported element: " + tagname,
                    5 );
      }
    }
  }

  /*
   * trim quote before invoke method
   */
  static private final String stripQuote(String str) {
    // Quotes are removed only when both ends carry the same quote character, so "'a\"" is kept as
    // is.
    if( ( str.startsWith( "'" ) && str.endsWith( "'" ) ) ||
        ( str.startsWith( "\"" ) && str.endsWith( "\"" ) ) ) {
      return str.substring( 1,str.length() - 1 );
    } else {
      return str;
    }
  }

  /**
   * Returns true whenever a setter exists, even if calling it threw.
   */
  public boolean invokeSetting(String name,String value) {
    Method m = findMethod( this,nameToKey( name,false ) );
    if( m != null ) {
      Object[] args = { value };
      try {
        m.invoke( this,args );
      } catch( Exception ex ) {
        Logger.log( "Unsupported attribute: " + name,
                    5 );
      }
      return true;
    }
    return false;
  }

  // ///////////////////////////////////////////////////////
  // parse style declarations
  // //////////////////////////////////////////////////////
  /**
   * Set the style of a svg element. Handles all attributes defined by 'style'
   * attribute.
   *
   * @param styledeclarations style string
   */
  public void setStyle(String styledeclarations) {
    // Splits on ';' and then at the first ':', so a value may itself contain ':'. Declarations
    // with no ':' or an empty name are dropped. Example: "fill: red; stroke:'blue'" sets fill=red
    // and stroke=blue.
    StringTokenizer st = new StringTokenizer( styledeclarations,";" );
    while( st.hasMoreTokens() ) {
      String property = ( st.nextToken() ).trim();
      if( property.length() > 0 ) {
        int pos = property.indexOf( ":" );
        if( pos > 0 ) {
          String value = property.substring( pos + 1,property.length() );
          invokeSetting( property.substring( 0,pos ).trim(),
                         stripQuote( value.trim() ) );
        } // end if
      } // end if
    } // end while

  }

  
  /**
   * Implements {@see java.lang.Cloneable}.
   */
  protected synchronized Object clone() throws CloneNotSupportedException  {
      try {
          // A shallow copy: mutable fields are shared with the original.
          return (SVGProperty)super.clone();       
      } catch( CloneNotSupportedException e ) {
          throw e;
      }
  }


  /**
   * Called once per parseAttributeList, after all attribute setters.
   */
  protected abstract void doAttributeListProcess();

} // End of SVGProperty abstract class
