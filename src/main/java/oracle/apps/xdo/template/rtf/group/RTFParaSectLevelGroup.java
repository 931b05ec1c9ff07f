package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The legacy section numbering levels, {\*\pnseclvlN\pnucrm\pnstart1...{\pntxta .}}, of a
 * section. The FO writer renders list numbering from the list tables, so this group takes all
 * keywords and text of the levels and keeps them from reaching the section or a paragraph.
 */
public class RTFParaSectLevelGroup extends RTFGroup
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  public final static String PROPERTY_NAME = "pnseclvlEX";

  public RTFParaSectLevelGroup()
  {
    super(PROPERTY_NAME);
  }

  public boolean handleKeyword(String keyword)
  {
    return true;
  }

  public boolean handleKeyword(String keyword, int value)
  {
    return true;
  }

  public void handleText(String text)
  {
  }
}
