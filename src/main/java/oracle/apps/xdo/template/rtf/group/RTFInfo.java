package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;

/**
 * One entry of the document information group, e.g. {\title Invoice}.
 */
public class RTFInfo
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  protected String mName;
  protected StringBuffer mText = new StringBuffer(64);

  /**
   * @param name the entry keyword, e.g. "title", "author", "company".
   */
  public RTFInfo(String name)
  {
    mName = name;
  }

  public String getName()
  {
    return mName;
  }

  public void parseText(String text)
  {
    mText.append(text);
  }

  /**
   * @return the text of the entry.
   */
  public String getText()
  {
    return mText.toString();
  }
}
