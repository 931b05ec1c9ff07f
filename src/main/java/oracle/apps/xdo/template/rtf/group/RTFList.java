package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;

/**
 * One level of a list: {\listlevel\levelnfc0\levelstartat1\leveloldN\levelspaceN\fi-360\li720
 * \tx720 ...}. Its keywords reach it through parseKeyword(). An indent that the level does not
 * give is -1.
 */
public class RTFList extends RTFProperty
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  protected int mLi = -1;
  protected int mFi = 0;
  protected int mTx = -1;
  protected boolean mLevelold = false;
  protected int mLevelspace = 0;
  protected int mS = -1;

  /** Left indent in twips. */
  public void setLi(int li)
  {
    mLi = li;
  }

  public int getLi()
  {
    return mLi;
  }

  /** First line indent in twips, relative to the left indent. */
  public void setFi(int fi)
  {
    mFi = fi;
  }

  public int getFi()
  {
    return mFi;
  }

  /** Tab stop after the number, in twips. */
  public void setTx(int tx)
  {
    mTx = tx;
  }

  /** 1 for a level converted from old-style (Word 6/95) numbering. */
  public void setLevelold(int old)
  {
    mLevelold = (old != 0);
  }

  public boolean getLevelold()
  {
    return mLevelold;
  }

  /** Minimum distance between the number and the text, for old-style levels. */
  public void setLevelspace(int space)
  {
    mLevelspace = space;
  }

  public int getLevelspace()
  {
    return mLevelspace;
  }

  /** Paragraph style linked to the level. */
  public void setS(int s)
  {
    mS = s;
  }

  public int getS()
  {
    return mS;
  }
}
