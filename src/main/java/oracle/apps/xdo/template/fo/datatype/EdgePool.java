package oracle.apps.xdo.template.fo.datatype;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Shares one Edge object per writing direction.
 * <p>
 * With the flow flag set (flow generators: RTF, HTML, Excel) every direction gets the default
 * edges (before top, start left, after bottom, end right): a flow generator writes margins,
 * borders and padding as the document's own start/end properties, and the target applies the
 * text direction itself.
 */
public final class EdgePool
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID,
                                                             "oracle.apps.xdo.template.fo.datatype");

  private Edge mDefault;
  private Edge mRL;
  private Edge mTB;
  private boolean mFlowFlag;

  public EdgePool()
  {
    mDefault = new Edge();
    mRL = null;
    mTB = null;
    mFlowFlag = false;
  }

  public void setFlowFlag(boolean aFlag)
  {
    mFlowFlag = aFlag;
  }

  /**
   * @param aDir writing direction; null gives the default edges.
   * @return the shared Edge for the direction
   */
  public Edge getEdge(Direction aDir)
  {
    if (aDir == null || mFlowFlag)
      return mDefault;

    if (aDir.getInlineDir() == Direction.RL)
    {
      if (mRL == null)
        mRL = new Edge(aDir);
      return mRL;
    }
    if (aDir.getInlineDir() == Direction.TB)
    {
      if (mTB == null)
        mTB = new Edge(aDir);
      return mTB;
    }
    return mDefault;
  }
}
