package oracle.apps.xdo.common.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Cache of contexts shared by the classes that work on one document. A context is any object
 * registered under a key object (a document, an element, a string such as "#", or null) and an int
 * type; the type ids are defined by subclasses such as the RTF template's ContextPool.
 * <p>
 * A key that is a ContextProvider keeps its contexts in its own table. Other keys share one global
 * table, which removeAllContexts() cleans up.
 * <p>
 * makeKey() gives a string that names one context, so that it can be handed through code that
 * carries only strings (e.g. an XSLT parameter) and be resolved later by getContext(String).
 */
public class ContextCache
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.util");

  // Stands for the null key in the hashtables
  private static final Object NULL_KEY = new Object();

  // key object -> Hashtable(Integer type -> context), for keys that are not ContextProviders
  protected static final Hashtable mContexts = new Hashtable(50);

  // string key made by makeKey() -> Object[] {key object, Integer type}
  protected static final Hashtable mStringKeys = new Hashtable(20);

  // Sequence used by makeKey()
  private static long mKeySeq = 0;

  protected ContextCache()
  {
  }

  /**
   * Returns the context table of a key, or null if none exists and create is false.
   */
  private static Hashtable getTable(Object key, boolean create)
  {
    if (key instanceof ContextProvider)
    {
      return ((ContextProvider)key).getContext();
    }

    Object k = (key == null) ? NULL_KEY : key;
    Hashtable table = (Hashtable)mContexts.get(k);
    if ((table == null) && create)
    {
      table = new Hashtable(20);
      mContexts.put(k, table);
    }
    return table;
  }

  /**
   * Registers a new empty Hashtable as the context of the given key and type, replacing any
   * earlier one.
   *
   * @param key  key object.
   * @param type context type.
   */
  public static synchronized void addContext(Object key, int type)
  {
    addContext(key, type, new Hashtable(20));
  }

  /**
   * Registers a context under the given key and type, replacing any earlier one. A null value
   * removes the context.
   *
   * @param key   key object.
   * @param type  context type.
   * @param value context object.
   */
  public static synchronized void addContext(Object key, int type, Object value)
  {
    Hashtable table = getTable(key, true);
    if (value == null)
    {
      table.remove(new Integer(type));
    }
    else
    {
      table.put(new Integer(type), value);
    }
  }

  /**
   * Returns the context registered under the given key and type.
   *
   * @param key  key object.
   * @param type context type.
   *
   * @return the context, or null if none is registered.
   */
  public static synchronized Object getContext(Object key, int type)
  {
    Hashtable table = getTable(key, false);
    return (table == null) ? null : table.get(new Integer(type));
  }

  /**
   * Returns the context named by a string key made by makeKey().
   *
   * @param key string key from makeKey().
   *
   * @return the context, or null if the key is unknown or its context has been removed.
   */
  public static synchronized Object getContext(String key)
  {
    Object[] ref = (key == null) ? null : (Object[])mStringKeys.get(key);
    if (ref == null)
    {
      return null;
    }
    return getContext((ref[0] == NULL_KEY) ? null : ref[0], ((Integer)ref[1]).intValue());
  }

  /**
   * Makes a string that names the context of the given key and type. The string stays valid until
   * removeAllContexts() is called for the key.
   *
   * @param key  key object.
   * @param type context type.
   *
   * @return the string key.
   */
  public static synchronized String makeKey(Object key, int type)
  {
    String strKey = "ctx" + (++mKeySeq) + "_" + type;
    mStringKeys.put(strKey, new Object[] {(key == null) ? NULL_KEY : key, new Integer(type)});
    return strKey;
  }

  /**
   * Returns all contexts registered under the given key.
   *
   * @param key key object.
   *
   * @return the contexts, in no particular order; empty if there are none.
   */
  public static synchronized Vector getAllContexts(Object key)
  {
    Hashtable table = getTable(key, false);
    return (table == null) ? new Vector(0) : new Vector(table.values());
  }

  /**
   * Removes the contexts that the global table holds for the given key, and the string keys made
   * for it. A ContextProvider keeps its own table: it is left as it is, since the object may still
   * be read after the work on it is done.
   *
   * @param key key object.
   */
  public static synchronized void removeAllContexts(Object key)
  {
    Object k = (key == null) ? NULL_KEY : key;
    if (!(key instanceof ContextProvider))
    {
      mContexts.remove(k);
    }

    Vector names = new Vector();
    for (Enumeration e = mStringKeys.keys(); e.hasMoreElements(); )
    {
      Object name = e.nextElement();
      if (((Object[])mStringKeys.get(name))[0].equals(k))
      {
        names.addElement(name);
      }
    }
    for (int i = 0; i < names.size(); i++)
    {
      mStringKeys.remove(names.elementAt(i));
    }
  }
}
