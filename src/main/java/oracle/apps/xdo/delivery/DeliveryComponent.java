/*
 * Keeps a component's settings in one Hashtable of string keys and offers merging, lookup and
 * typed reads over it. The no-argument constructor starts with an empty table, while the other
 * adopts the caller's table as it is, so later puts are visible to that caller too. addProperties
 * merges another table in, either replacing or keeping keys that already exist. The typed getters
 * fall back to a default when a key is absent or its value cannot be read. validateProperties
 * accepts everything here.
 */
package oracle.apps.xdo.delivery;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 DeliveryComponent is the base class for all the classes in the delivery system.
 DeliveryComponent has basic features such as properties storage, management and validation.
 **/
public abstract class DeliveryComponent implements PropertyHandler
{
    public static final String RCS_ID=
    "$Header: DeliveryComponent.java 115.0 2003/08/26 00:00:00 devuser noship $";

    public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.delivery");

    protected Hashtable mProps;

    public DeliveryComponent()
    {
        mProps = new Hashtable();
    }

    /**
     * The table is stored itself, not copied; passing null leaves mProps null, and any later
     * lookup then throws NullPointerException.
     */
    public DeliveryComponent( Hashtable props )
    {
        mProps = props;
    }

    /**
     Add properties to 'this' object from the given Hashtable. <br>
     if duplicate properties exist in the current and the given Hashtable, 
     properties in the given Hashtable will be used.
     @param props is a Hashtable that has properties to be used.
     **/
    public void addProperties( Hashtable props )
    {
        addProperties( props, true );
    }

    public void addProperties( Hashtable props, boolean override )
    {
        // A null table is a no-op rather than an error.
        if( props == null ) {
            return;
        }

        Enumeration en;
        String key;
        en = props.keys();
        while( en.hasMoreElements() ) {
            key = (String)en.nextElement();

            // With override false, a key that already has a value keeps it: if PORT is 21 and the
            // incoming table has 2121, the result is still 21. With override true, every incoming
            // entry replaces the current one.
            if( mProps.get(key) != null && override == false ) {
                ; // does nothing
            } else {
                mProps.put( key, props.get(key) );
            }
        }
    }

    public void addProperty( String key, Object prop )
    {
        // Hashtable.put throws on a null key or value, so such pairs are dropped silently here
        // instead.
        if( key == null || prop == null ) {
            return;
        } 

        mProps.put( key, prop );
    }


    /**
     Get the property specified.
     @param key The key to identify the value.
     @return Object.
     **/
    public Object getProperty( String key )
    {
        return mProps.get( key );
    }

    public Hashtable getProperties()
    {
        return mProps;
    }

    /**
     * A null argument keeps the current table.
     */
    protected void setProperties( Hashtable props )
    {
        if( props != null ) {
            mProps = props;
        }
    }

    public void validateProperties()
    throws MissingRequiredPropertyException,
    InvalidPropertyValueException,
    UndefinedPropertyException
    {
    }

    public int getIntegerProperty( String key )
    {
        return getIntegerProperty( key, 0 );
    }

    /**
     * An Integer is unboxed and a String is parsed, so "8080" gives 8080. "80a" fails parsing, and
     * the exception is swallowed so defVal is kept. A missing key or a value of any other type
     * also gives defVal.
     */
    public int getIntegerProperty( String key, int defVal )
    {
        int ret = defVal;
        Object ii = mProps.get( key );
        if( ii != null ) {
            if( ii instanceof Integer ) {
                ret = ((Integer)ii).intValue();
            } else if( ii instanceof String ){
                try {
                    ret = Integer.parseInt( (String)ii );
                } catch( Exception ex ) {
                }
            }
        }
        return ret;
    }

    public boolean getBooleanProperty( String key )
    {
        return getBooleanProperty( key, false );
    }

    /**
     * Only "true" or "false", in any letter case, change the result. "yes" keeps defVal, and a
     * missing key yields null, which fails both instanceof tests.
     */
    public boolean getBooleanProperty( String key, boolean defVal )
    {
        boolean ret = defVal;
        Object ii = mProps.get( key );
        if( ii instanceof Boolean ) {
            ret = ((Boolean)ii).booleanValue();
        } else if( ii instanceof String ){
            if( ((String)ii).equalsIgnoreCase("true") ) {
                ret = true;
            } else if( ((String)ii).equalsIgnoreCase("false") ) {
                ret = false;
            }
        }

        return ret;
    }

    public String getStringProperty( String key )
    {
        // The cast throws ClassCastException if the key holds a non-String value, such as an
        // Integer port.
        return (String)mProps.get( key );
    }

    /**
     * Builds a text listing of every entry in Hashtable enumeration order; non-String values are
     * shown by their class name instead of their content.
     */
    String dumpProperties()
    {
        StringBuffer sbuf = new StringBuffer();
        String key = null;
        sbuf.append("\n----\n");
        Enumeration en = mProps.keys();
        while( en.hasMoreElements() ) {
            key = (String)en.nextElement();
            if( mProps.get(key) instanceof String ){
                sbuf.append("[").append(key).append("] ")
                    .append("[").append( (String)mProps.get(key) ).append("] ")
                    .append("\n");
            } else {
                sbuf.append("[").append(key).append("] ")
                    .append("[(").append( mProps.get(key).getClass().getName() ).append("] ")
                    .append("\n");
            }
        }
        sbuf.append("----\n");
        return sbuf.toString();
    }
}
