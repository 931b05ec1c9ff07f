package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A printer found on a print server: its name, URI and printer-state
 * (3 idle, 4 processing, 5 stopped; -1 when not known).
 */
public class IPPPrinter
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

  private String mName;
  private String mUri;
  private int mStatus = -1;

  public IPPPrinter()
  {
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String name)
  {
    mName = name;
  }

  public String getUri()
  {
    return mUri;
  }

  public void setUri(String uri)
  {
    mUri = uri;
  }

  public int getStatus()
  {
    return mStatus;
  }

  public void setStatus(int status)
  {
    mStatus = status;
  }
}
