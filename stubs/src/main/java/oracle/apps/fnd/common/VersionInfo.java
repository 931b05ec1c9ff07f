/*
 * Stand-in for the enterprise-suite host's version registry: it records the
 * source-control header of each class that loads, so that a run can tell
 * which file versions it used.
 */
package oracle.apps.fnd.common;

import java.util.Hashtable;

public class VersionInfo
{
  private static final Hashtable sVersions = new Hashtable();

  /**
   * Records the identification string of a class under its package name.
   * @return always true, so that the result can initialise a constant.
   */
  public static boolean recordClassVersion(String rcsId, String packageName)
  {
    if (rcsId != null && packageName != null)
    {
      sVersions.put(packageName + ":" + rcsId, rcsId);
    }
    return true;
  }
}
