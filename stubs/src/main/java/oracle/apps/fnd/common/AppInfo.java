/*
 * Stand-in for the enterprise-suite host's application record: the id and
 * short name of one row of FND_APPLICATION.
 */
package oracle.apps.fnd.common;

public class AppInfo
{
  private final int mId;
  private final String mShortName;

  public AppInfo(int id, String shortName)
  {
    mId = id;
    mShortName = shortName;
  }

  public int getId()
  {
    return mId;
  }

  public String getShortName()
  {
    return mShortName;
  }
}
