package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A document table (font table, colour table, style sheet, ...). While the parser has a group as
 * its current group, every keyword, text and nested brace goes to it, until the brace that
 * enclosed the group's keyword closes.
 * <p>
 * mLevel counts the braces opened inside the group: it starts at 0 and rises and falls with
 * begingroup() and endgroup().
 */
public abstract class RTFGroup
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  // Keyword of the group, e.g. "fonttbl" or "userpropsEX"
  protected String mName;

  // Brace depth inside the group
  protected int mLevel = 0;

  // Parser nesting level at the keyword that opened the group
  protected int mBeginLevel = 0;

  /**
   * @param name the keyword that opens the group.
   */
  public RTFGroup(String name)
  {
    mName = name;
  }

  public String getName()
  {
    return mName;
  }

  /**
   * Records the parser's nesting level at the keyword that made this the current group.
   */
  public void setBeginLevel(int level)
  {
    mBeginLevel = level;
  }

  /**
   * Handles a keyword without value.
   *
   * @return true if the keyword was used.
   */
  public abstract boolean handleKeyword(String keyword);

  /**
   * Handles a keyword with value.
   *
   * @return true if the keyword was used.
   */
  public abstract boolean handleKeyword(String keyword, int value);

  /**
   * Handles text, already decoded to Unicode.
   */
  public abstract void handleText(String text);

  /**
   * A brace opened inside the group.
   */
  public void begingroup()
  {
    mLevel++;
  }

  /**
   * A brace closed inside the group.
   */
  public void endgroup()
  {
    mLevel--;
  }
}
