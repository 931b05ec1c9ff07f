package oracle.apps.xdo.template.rtf.group;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The document information group, {\info{\title ...}{\author ...}{\*\company ...}...}. Each
 * braced entry is kept by the name of its first keyword ("EX", the mark of a \* destination, is
 * dropped from the name); the numbers of the dates ({\creatim\yr2005...}) are not kept.
 */
public class RTFInfoGroup extends RTFGroup
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  public final static String PROPERTY_NAME = "info";

  protected Vector mInfos = new Vector(10);

  // Entry whose text is being read, and whether the keyword of its group has come
  protected RTFInfo mCurrentInfo;
  protected boolean mExpectName = false;

  public RTFInfoGroup()
  {
    super(PROPERTY_NAME);
  }

  /**
   * @return the first entry of the given name, or null.
   */
  public RTFInfo getInfoByName(String name)
  {
    for (int i = 0; i < mInfos.size(); i++)
    {
      RTFInfo info = (RTFInfo)mInfos.elementAt(i);
      if (name.equals(info.getName()))
      {
        return info;
      }
    }
    return null;
  }

  public boolean handleKeyword(String keyword)
  {
    if (mExpectName)
    {
      mExpectName = false;
      String name = keyword.endsWith("EX") ? keyword.substring(0, keyword.length() - 2) : keyword;
      mCurrentInfo = new RTFInfo(name);
      mInfos.addElement(mCurrentInfo);
      return true;
    }
    return false;
  }

  public boolean handleKeyword(String keyword, int value)
  {
    // \versionN, \edminsN, \nofpagesN, and the date parts: no text is kept for them
    mExpectName = false;
    return false;
  }

  public void handleText(String text)
  {
    if (mCurrentInfo != null)
    {
      mCurrentInfo.parseText(text);
    }
  }

  public void begingroup()
  {
    super.begingroup();
    mExpectName = true;
    mCurrentInfo = null;
  }

  public void endgroup()
  {
    super.endgroup();
    mExpectName = false;
    mCurrentInfo = null;
  }
}
