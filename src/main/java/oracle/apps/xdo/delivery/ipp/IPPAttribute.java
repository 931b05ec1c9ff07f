package oracle.apps.xdo.delivery.ipp;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * One IPP attribute: its value tag, its name and its values.
 * <p>
 * Value types by tag: Integer for integer and enum, Boolean for boolean,
 * String for the text and name kinds, keyword, uri, charset, language,
 * MIME type and member names, int[] {lower, upper} for rangeOfInteger,
 * int[] {x, y, units} for resolution, a Vector of member IPPAttributes for a
 * collection, and byte[] for octetString, dateTime and unknown tags. An
 * out-of-band value (unsupported, unknown, no-value) is the empty String.
 * <p>
 * getValue() is the first value; a multi-valued attribute (1setOf) keeps the
 * others in order, see getValues().
 */
public class IPPAttribute
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

  private int mTag;
  private String mName;
  private Vector mValues = new Vector();
  /**
   * The value tag of each value; the values of one attribute may differ in
   * kind, e.g. a keyword and a name.
   */
  private Vector mValueTags = new Vector();
  /**
   * The occurrence of the attribute group this attribute came from: 1 for
   * the first job group of a response, 2 for the second, and so on. 0 when
   * the attribute was not decoded from a message.
   */
  private int mAttributeSetId = 0;

  /**
   * @param valueTag the value tag, e.g. 0x45 (uri)
   * @param name the attribute name
   * @param value the first value
   */
  public IPPAttribute(int valueTag, String name, Object value)
  {
    mTag = valueTag;
    mName = (name == null) ? "" : name;
    addValue(valueTag, value);
  }

  public String getName()
  {
    return mName;
  }

  /**
   * Gets the first value.
   */
  public Object getValue()
  {
    return mValues.elementAt(0);
  }

  /**
   * Replaces the values with this one.
   */
  public void setValue(Object value)
  {
    mValues.removeAllElements();
    mValueTags.removeAllElements();
    addValue(mTag, value);
  }

  /**
   * Adds a further value (1setOf).
   */
  public void addValue(Object value)
  {
    addValue(mTag, value);
  }

  /**
   * Adds a further value of another kind than the first.
   */
  public void addValue(int valueTag, Object value)
  {
    mValues.addElement(value == null ? "" : value);
    mValueTags.addElement(new Integer(valueTag));
  }

  /**
   * Gets the value tag of the value at this index.
   */
  public int getValueTag(int index)
  {
    return ((Integer) mValueTags.elementAt(index)).intValue();
  }

  /**
   * Gets all values, the first one first.
   */
  public Vector getValues()
  {
    return mValues;
  }

  public int getAttributeSetId()
  {
    return mAttributeSetId;
  }

  public void setAttributeSetId(int attributeSetId)
  {
    mAttributeSetId = attributeSetId;
  }

  public String toString()
  {
    return mName + "=" + mValues;
  }
}
