package oracle.apps.xdo.common.util;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An object that keeps its own context table. ContextCache stores the contexts registered under
 * such a key in the table returned here instead of in its global table, so they live and die with
 * the object.
 */
public interface ContextProvider
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.util");

  /**
   * Returns the table of contexts of this object, keyed by the Integer context type.
   *
   * @return the context table, never null.
   */
  public Hashtable getContext();
}
