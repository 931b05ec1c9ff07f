package oracle.apps.xdo.template.rtf.group;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The list table, {\*\listtable{\list\listtemplateidN{\listlevel...}...{\listname ;}\listidN}...}.
 * Each list keeps its levels (RTFList) in order; it is found by its \listid.
 */
public class RTFListGroup extends RTFGroup
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  public final static String PROPERTY_NAME = "listtableEX";

  // listid (Integer) -> Vector of RTFList levels
  protected Hashtable mLists = new Hashtable(20);

  // Levels of the list being read, its list id, and the level being read
  protected Vector mCurrentLevels;
  protected RTFList mCurrentLevel;

  // Brace level of the current \listlevel group, or -1
  protected int mLevelLevel = -1;

  public RTFListGroup()
  {
    super(PROPERTY_NAME);
  }

  /**
   * @return the level ilvl (0-8) of list listid, or null if there is none.
   */
  public RTFList getListLevel(int listid, int ilvl)
  {
    Vector levels = (Vector)mLists.get(new Integer(listid));
    if ((levels == null) || (ilvl < 0) || (ilvl >= levels.size()))
    {
      return null;
    }
    return (RTFList)levels.elementAt(ilvl);
  }

  public boolean handleKeyword(String keyword)
  {
    if ("list".equals(keyword))
    {
      mCurrentLevels = new Vector(9);
      return true;
    }
    if ("listlevel".equals(keyword) && (mCurrentLevels != null))
    {
      mCurrentLevel = new RTFList();
      mCurrentLevels.addElement(mCurrentLevel);
      mLevelLevel = mLevel;
      return true;
    }
    if ((mCurrentLevel != null) && (mLevel == mLevelLevel))
    {
      return mCurrentLevel.parseKeyword(keyword);
    }
    return false;
  }

  public boolean handleKeyword(String keyword, int value)
  {
    if ("listid".equals(keyword) && (mCurrentLevels != null) && (mCurrentLevel == null))
    {
      mLists.put(new Integer(value), mCurrentLevels);
      return true;
    }
    if ((mCurrentLevel != null) && (mLevel == mLevelLevel))
    {
      return mCurrentLevel.parseKeyword(keyword, value);
    }
    return false;
  }

  public void handleText(String text)
  {
    // \leveltext, \levelnumbers and \listname: the numbering is written from \levelnfc
  }

  public void endgroup()
  {
    if (mLevel == mLevelLevel)
    {
      mCurrentLevel = null;
      mLevelLevel = -1;
    }
    super.endgroup();
  }
}
