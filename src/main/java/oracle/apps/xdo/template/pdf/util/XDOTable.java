package oracle.apps.xdo.template.pdf.util;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * XDO  Table Class :<br><br>
 */
public class XDOTable {

  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  /**
   * keys and values are parallel vectors, and the same index pairs a key with its value. Every
   * change must touch both.
   */
  private Vector keys;
  private Vector values;

  /**
   * constructor
   */
  public XDOTable() {
    keys = new Vector();
    values = new Vector();
  }

  /**
   * constructor
   * @param keys
   * @param values
   */
  public XDOTable(Vector keys, Vector values) {
    // The given vectors are shared, not copied, and must be the same length.
    this.keys = keys;
    this.values = values;
  }

  /**
   * constructor
   * @param initialCapacity
   * @param capacityIncrement
   */
  public XDOTable(int initialCapacity, int capacityIncrement) {
    keys = new Vector(initialCapacity, capacityIncrement);
    values = new Vector(initialCapacity, capacityIncrement);
  }

  /**
   * @param fieldName
   * @param fieldValue
   */
  public void addFieldInfo(Object fieldName, Object fieldValue) {
    put(fieldName, fieldValue);
  }

  /**
   * @param aKey
   * @return
   */
  public boolean containsKey(Object aKey) {
    return keys.contains(aKey);
  }

  /**
   * @param key
   * @param value
   */
  public void put(Object key, Object value) {
    // Appends without checking for duplicates. Key lookups use indexOf, so they find only the
    // first entry with an equal key.
    keys.addElement(key);
    values.addElement(value);
  }

  /**
   * @param i
   * @return
   */
  public Object getKey(int i) {
    return keys.elementAt(i);
  }

  /**
   * @return
   */
  public Vector getKeys() {
    // Returns the live vector, so changes through it affect this table.
    return keys;
  }

  /**
   * @return
   */
  public Vector getValues() {
    return values;
  }

  /**
   * @param i
   * @return
   */
  public String getValue(int i) {
    // Throws ClassCastException if the stored value is not a String.
    return (String)values.elementAt(i);
  }

  /** get the object value
   * @param i
   * @return
   */
  public Object getObject(int i) {
    return values.elementAt(i);
  }

  /**
   * @param key
   * @return
   */
  public Object getObject(Object key) {
    int idx = keys.indexOf(key);
    if (idx != -1) {
      return values.elementAt(idx);
    }
    return null;
  }

  /**
   * @param key
   * @return
   */
  public String getValue(String key) {
    int idx = keys.indexOf(key);
    if (idx != -1) {
      return (String)values.elementAt(idx);
    }
    return null;
  }

  /**
   * @param idx
   * @return
   */
  public boolean removeCurrentData(int idx) {
    boolean isSuccess = true;
    try {
      // An index out of range is logged and reported as false.
      keys.removeElementAt(idx);
      values.removeElementAt(idx);
    } catch (Exception e) {
      Logger.log(e);
      isSuccess = false;
    }
    return isSuccess;
  }

  /**
   *
   * @return
   */
  public int size() {
    return keys.size();
  }

  /**
   *
   * @param i
   * @param key
   * @param value
   */
  public void set(int i, Object key, Object value) {
    keys.setElementAt(key, i);
    values.setElementAt(value, i);
  }
}
