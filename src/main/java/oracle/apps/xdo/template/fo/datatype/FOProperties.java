package oracle.apps.xdo.template.fo.datatype;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is extension from Hashtable.
 * This class provides getting {property name, its value} pairs
 * and inheriting inherited properties
 *
 * @see Hashtable
 **/
public class FOProperties extends Hashtable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID, 
                                                             "oracle.apps.xdo.template.fo.datatype");

  /**
   * Pointer to the parent FOProperties object.
   */
  public FOProperties mParent;

  /**
   * Constructor with no parent FOProperties being inherited.
   */
  public FOProperties ()
  {
    super (1);
  }

  /**
   * Constructor
   * This Constructor is to create FOProperties object by computing
   * propeties inherited from the parent.
   *
   * @param  aParent parent FOProperties that is inherited
   * @param  attrs   attribute that is pair of (name, value)
   */
  public FOProperties (FOProperties aParent, Hashtable attrs)
  {
    // With a null attrs this returns before mParent is set. Nothing is inherited from aParent and
    // mParent stays null.
    super (attrs == null ? 1 : attrs.size () + 2);

    if ( attrs == null ) return;

    mParent = aParent;

    AttrKey key;
    String tmpStr;
    for (Enumeration e = attrs.keys () ; e.hasMoreElements () ;)
      {
	key = (AttrKey) e.nextElement ();
        tmpStr = (String)attrs.get (key);

	// if this childs attr is not defined,
	//   but parents is, then pick from parent
	if ( tmpStr == null )
	  tmpStr = (String) aParent.get (key);

	// still not defined then ignore it.
	if ( tmpStr == null ) continue;

	// an "inherit" value is taken from the parent
	if ( isInheritValue (tmpStr) )
	  tmpStr = (aParent == null) ? null : (String) aParent.get (key);

	if ( tmpStr == null ) continue;

        // if this value is relative value (isRelativeValue), 
        // and parent has the value
        // then this value should be computed within parent value
	if ( isRelativeKey (key) && isRelativeNumber (tmpStr) )
	  {
	    // A relative value is resolved against the nearest ancestor value, or the default if none
	    // is set. "2em" over a font-size of "12pt" becomes "24.0pt".
	    tmpStr = getComputedValue (tmpStr, (String)(aParent == null ? getDefaultValue (key) : getCurrentValue (aParent, key)));
	  }

	put (key, tmpStr);
      }

    // retrieve inherited attribute from parent FOProperties
    if ( aParent != null )
      {
        AttrKey propName;

	// Only properties listed in FOPropInheritedList are copied from the parent, and never over a
	// value the child already has.
	for (Enumeration e = aParent.keys () ; e.hasMoreElements () ; )
          {
	    propName = (AttrKey) e.nextElement ();
	    if (FOPropInheritedList.isInherited (propName))
	      if (get(propName) == null)
		put (propName, aParent.get (propName));
          }
      }
  }

 /**
   * Retrieve the value for property name
   *
   * @param aKey property name
   * @param aDefault value returned when the property is not set
   * @return     property value.
   */
  public String getProperty (AttrKey aKey, String aDefault)
  {
    String result = getProperty (aKey);

    return ( result == null )? aDefault: result;
  }

  /**
   * Retrieve the value for property name
   *
   * @param aKey property name
   * @return     property value.
   */
  public String getProperty (AttrKey aKey)
  {
        return (String)get (aKey);
  }

  /**
   * Retrieve the value for property name
   *
   * @param aKey property name
   * @param aDefault value returned when the property is not set
   * @return     property value.
   */
  public String getProperty (String aKey, String aDefault)
  {
    String result = getProperty (aKey);

    return ( result == null )? aDefault: result;
  }

  /**
   * Retrieve the value for property name
   *
   * @param aKey property name
   * @return     property value.
   */
  public String getProperty (String aKey)
  {
    return getProperty (new AttrKey (aKey));
  }
 
  /**
   * Redefined from Hashtable#get(Object)
   * @see Hashtable#get
   **/
  public Object get (Object aKey)
  {
    return super.get (aKey);
  }

  /**
   * Redefined from Hashtable#put(Object, Object)
   * @see Hashtable#put
   **/
  public Object put (Object aKey, Object aValue)
  {
    return super.put (aKey, aValue);
  }


  public Object getCurrentValue (FOProperties aProperties, AttrKey aKey)
  {
    FOProperties parent = aProperties;
    
    do
      {
	// The walk starts at aProperties itself, not at its parent, and climbs mParent links. A
	// keyword without a number ("medium") is no base to compute on, so the default stands in.
	if (parent.get(aKey) != null)
	  return getNumStr ((String)parent.get(aKey)).equals ("") ? getDefaultValue (aKey) : parent.get(aKey);
	
	parent = parent.mParent;
      } while (parent != null);
    
    // Only font-size ("12pt") and margin ("0pt") have defaults. For other keys null comes back,
    // and getComputedValue returns the relative string unchanged.
    return getDefaultValue (aKey);
  }

  public Object getDefaultValue (AttrKey aKey)
  {
    // Identity comparison, so only the shared AttrKey constants match.
    if ( aKey == AttrKey.FO_FONT_SIZE )
      return "12pt";
    else
      if ( aKey == AttrKey.FO_MARGIN )
      return "0pt";

    return null;
  }

  public boolean isRelativeKey (AttrKey aKey)
  {
    // Every key except these is relative, so "%" or "em" values for width, height and the others
    // listed are stored as written.
    if ( aKey != AttrKey.FO_LINE_HEIGHT &&
	 aKey != AttrKey.FO_BACKGROUND_POSITION_HORIZONTAL &&
	 aKey != AttrKey.FO_BACKGROUND_POSITION_VERTICAL &&
	 aKey != AttrKey.FO_WIDTH &&
	 aKey != AttrKey.FO_HEIGHT &&
	 aKey != AttrKey.FO_ID &&
	 aKey != AttrKey.FO_REF_ID ) 
      return true;

    return false;
  }

  public static boolean isRelativeNumber (String aAttrStr)
  {
    // Any trailing "%" counts. "em" counts only with a leading numeric part, so a bare "em" does
    // not.
    if (aAttrStr.endsWith ("%")) // which means percentage
      return true;
    else
      if (aAttrStr.endsWith ("em"))
      {
	if ( getNumStr (aAttrStr).equals ("") )
	    return false;

        return true;
      }

    return false;
  }

  public boolean isInheritValue (String aAttrStr)
  {
    return aAttrStr.equalsIgnoreCase ("inherit");
  }

  /**
   * Computes a relative value (percentage or em) against the current
   * value and appends the unit of the current value.
   * @param aValue string expression of the relative number
   * @param aCurrentStr current value
   **/
  public String getComputedValue (String aValue, String aCurrentStr)
  {
    // With no current value the relative expression is kept unchanged.
    if (aCurrentStr == null) return aValue;

    float currentVal, computedVal;
    
    // The result takes the current value's unit. A percentage is scaled by 0.01, so "200%" of
    // "10pt" gives "20.0pt".
    String unit = getUnitStr (aCurrentStr);

    try
      {
	currentVal = Float.valueOf (getNumStr (aCurrentStr)).floatValue ();
	computedVal = Float.valueOf (getNumStr (aValue)).floatValue ();
	
	if (aValue.endsWith ("%")) // may be something like "200%" (change 200 to 2)
	  computedVal *= 0.01f;
	else if (unit.endsWith ("em"))
	  {
	    
	  }
	
	computedVal *= currentVal;
	
	return Float.toString (computedVal) + unit;
      }
    catch (Exception e)
      {
      }
    
    // When either numeric part fails to parse, including an empty one (a keyword such as
    // "medium"), the relative expression is kept unchanged, as with no current value.
    return aValue;
  }    

  public Object clone(){
    // The clone keeps only inherited properties and drops the rest.
    FOProperties newFO = (FOProperties) super.clone();
    
    // remove element which does not inherit
    AttrKey tmpKey;
    for(Enumeration e = newFO.keys(); e.hasMoreElements();){
      tmpKey = (AttrKey) e.nextElement();
      
      if(!FOPropInheritedList.isInherited(tmpKey))
	newFO.remove(tmpKey);
    }

    return newFO;
  }

  /**
   * Copies every key from aProperties, inherited or not. Existing entries are never overwritten.
   */
  public void inheritAll (FOProperties aProperties)
  {
    if( aProperties == null ) return;

    Object tmpKey;

    for(Enumeration e = aProperties.keys();e.hasMoreElements();){
      tmpKey = e.nextElement();
      if(get(tmpKey) == null)
	put(tmpKey, aProperties.get(tmpKey));        
    }
  }

 
private String getUnitStr (String aNumberStr)
    {
      int i, length = aNumberStr.length ();
      for (i = 0; i < length; i ++)
	{
	  char c = aNumberStr.charAt (i);
	  // A number is a leading run of '-', '.' and digits. "12.5pt" splits into "12.5" and "pt",
	  // and "+5pt" has an empty number part.
	  if (! (c == '-' || c == '.' || Character.isDigit (c)))
	  break;
	}
	
	return aNumberStr.substring (i, length);
    }
    
    private static String getNumStr (String aNumberStr)
    {
      int i, length = aNumberStr.length ();
      for (i = 0; i < length; i ++)
	{
	  char c = aNumberStr.charAt (i);
	  if (! (c == '-' || c == '.' || Character.isDigit (c)))
	  break;
	}
	
	return aNumberStr.substring (0, i);
    }

}
