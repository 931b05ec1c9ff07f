package oracle.apps.xdo.template.rtf.group;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The list override table, {\*\listoverridetable{\listoverride\listidN\listoverridecount0\lsM}...}.
 * A paragraph names its list by \lsM; the override gives the list id. Level overrides
 * ({\lfolevel...}) are not read: the levels of the list apply.
 */
public class RTFListOverrideGroup extends RTFGroup
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  public final static String PROPERTY_NAME = "listoverridetableEX";

  // ls (Integer) -> listid (Integer)
  protected Hashtable mOverrides = new Hashtable(20);

  // List id of the override being read, or null
  protected Integer mCurrentListId;

  public RTFListOverrideGroup()
  {
    super(PROPERTY_NAME);
  }

  /**
   * Finds the list level used by paragraphs with \lsN\ilvlM. A level that gives no indents takes
   * them from its linked paragraph style.
   *
   * @param lists  the list table.
   * @param styles the style sheet.
   * @param ls     the override number (\ls).
   * @param ilvl   the level (\ilvl).
   *
   * @return the level, or null if the override, the list or the level is not defined.
   */
  public RTFList getListByOverrideId(RTFListGroup lists, RTFStyleSheetGroup styles, int ls,
                                     int ilvl)
  {
    Integer listid = (Integer)mOverrides.get(new Integer(ls));
    if (listid == null)
    {
      return null;
    }
    RTFList level = lists.getListLevel(listid.intValue(), ilvl);
    if ((level != null) && (level.getLi() == -1) && (level.getS() >= 0) && (styles != null))
    {
      RTFStyleSheetGroup.Style style = styles.getStyle("s" + level.getS());
      if (style != null)
      {
        level.setLi(style.getValue("li", -1));
        level.setFi(style.getValue("fi", 0));
      }
    }
    return level;
  }

  public boolean handleKeyword(String keyword)
  {
    if ("listoverride".equals(keyword))
    {
      mCurrentListId = null;
      return true;
    }
    return false;
  }

  public boolean handleKeyword(String keyword, int value)
  {
    // Only the keywords of the override itself, not those inside {\lfolevel...}
    if (mLevel != 1)
    {
      return false;
    }
    if ("listid".equals(keyword))
    {
      mCurrentListId = new Integer(value);
      return true;
    }
    if ("ls".equals(keyword) && (mCurrentListId != null))
    {
      mOverrides.put(new Integer(value), mCurrentListId);
      return true;
    }
    return false;
  }

  public void handleText(String text)
  {
  }
}
