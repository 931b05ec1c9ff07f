package oracle.apps.xdo.template.fo.datatype;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The attributes of one FO element as they were read: AttrKey keys, String values. No
 * inheritance is applied here; FOProperties does that from this table.
 */
public class SimpleProperties extends Hashtable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID,
                                                             "oracle.apps.xdo.template.fo.datatype");

  public SimpleProperties()
  {
    super();
  }

  /**
   * @param size initial capacity
   */
  public SimpleProperties(int size)
  {
    super(size);
  }

  /**
   * @param aKey property name
   * @return the value, or null when the element does not carry it.
   */
  public String getProperty(AttrKey aKey)
  {
    return (String)get(aKey);
  }

  /**
   * @param aKey property name
   * @param aDefault value returned when the property is not set
   * @return the value, or aDefault.
   */
  public String getProperty(AttrKey aKey, String aDefault)
  {
    String result = getProperty(aKey);
    return (result == null) ? aDefault : result;
  }

  /**
   * Adds the entries of an attribute set. Keys already present are kept, so attributes written
   * on the element win over the set's values.
   * @param aProps attribute set (AttrKey to String); null adds nothing.
   */
  public void addProperties(Hashtable aProps)
  {
    if (aProps == null)
      return;

    for (Enumeration e = aProps.keys(); e.hasMoreElements(); )
    {
      Object key = e.nextElement();
      if (get(key) == null)
        put(key, aProps.get(key));
    }
  }
}
