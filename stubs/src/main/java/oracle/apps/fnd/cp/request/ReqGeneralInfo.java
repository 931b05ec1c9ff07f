/*
 * Stand-in for the general part of the enterprise-suite host's request
 * details: the program, its application and the request's output file.
 */
package oracle.apps.fnd.cp.request;

public class ReqGeneralInfo
{
  private final String mApplShortName;
  private final String mProgName;
  private final int mProgAppId;
  private final String mOutFileName;

  public ReqGeneralInfo(String applShortName, String progName, int progAppId, String outFileName)
  {
    mApplShortName = applShortName;
    mProgName = progName;
    mProgAppId = progAppId;
    mOutFileName = outFileName;
  }

  public String getApplShortName()
  {
    return mApplShortName;
  }

  public String getProgName()
  {
    return mProgName;
  }

  public int getProgAppId()
  {
    return mProgAppId;
  }

  public String getOutFileName()
  {
    return mOutFileName;
  }
}
