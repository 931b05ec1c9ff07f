package oracle.apps.xdo.oa.util;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Minimal object pool keyed by the hex hash code of each object
 */
public class InstancePool
{
  public static final String RCS_ID = "$Header: InstancePool.java 115.0 2003/09/26 22:06:04 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  private static Hashtable pool = null;
  

  protected InstancePool() {
  }


  /**
   * Store an object and return its key
   */
  public static synchronized String put(Object pObject) 
  {
    if (pool == null) {
      pool = new Hashtable(10);
    }

    // The key is the hex hash code, so objects with equal hash codes overwrite each other. Entries
    // are never removed here. The table is created lazily, so get needs an earlier put.
    String key = Integer.toHexString(pObject.hashCode());
    pool.put(key, pObject);

    return key;
  }

  public static Object get(Object pKey) {
    return pool.get(pKey);
  }

} // InstancePool
