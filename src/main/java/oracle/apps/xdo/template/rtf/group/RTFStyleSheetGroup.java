package oracle.apps.xdo.template.rtf.group;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFParagraph;

/**
 * The style sheet, {\stylesheet{\ql\fs24 Normal;}{\s1\qc\b\sbasedon0 heading 1;}
 * {\*\cs10 Default Paragraph Font;}...}. Each entry keeps its formatting keywords; applying a
 * style replays them (those of the style it is based on first) on a paragraph. An entry without
 * \s, \cs, \ts or \ds is paragraph style 0.
 */
public class RTFStyleSheetGroup extends RTFGroup
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  public final static String PROPERTY_NAME = "stylesheet";

  // Name returned for a style that is not defined
  public final static String UNKNOWN_STYLE = "Unknown";

  // Keywords that describe the style entry itself rather than its formatting
  protected final static String[] META_KEYWORDS =
  { "sbasedon", "snext", "slink", "sqformat", "spriority", "ssemihidden", "sunhideused",
    "shidden", "additive", "sautoupd", "slocked", "spersonal", "scompose", "sreply", "styrsid",
    "ssemihiddenEX", "slinkEX" };

  /**
   * One style: its id ("s1", "cs10", ...), name, base style and formatting keywords.
   */
  public static class Style
  {
    protected String mId = "s0";
    protected String mBasedOn;
    protected StringBuffer mName = new StringBuffer(32);
    protected boolean mNameComplete = false;
    // Keyword names, and their values (Integer) or null for keywords without value
    protected Vector mKeywords = new Vector(20);
    protected Vector mValues = new Vector(20);

    public String getId()
    {
      return mId;
    }

    public String getName()
    {
      return mName.toString().trim();
    }

    /**
     * @return the value of the style's last keyword of that name, or def if it has none.
     */
    public int getValue(String keyword, int def)
    {
      for (int i = mKeywords.size() - 1; i >= 0; i--)
      {
        if (keyword.equals(mKeywords.elementAt(i)) && (mValues.elementAt(i) != null))
        {
          return ((Integer)mValues.elementAt(i)).intValue();
        }
      }
      return def;
    }
  }

  // id -> Style, and the styles in document order
  protected Hashtable mStyles = new Hashtable(50);
  protected Vector mStyleList = new Vector(50);

  protected Style mCurrentStyle;

  // Level of a destination inside an entry whose content is skipped, or -1
  protected int mSkipLevel = -1;

  public RTFStyleSheetGroup()
  {
    super(PROPERTY_NAME);
  }

  /**
   * @return the style of the given id ("s1", "cs10", ...), or null.
   */
  public Style getStyle(String id)
  {
    return (Style)mStyles.get(id);
  }

  /**
   * Applies a style to a paragraph: the keywords of the styles it is based on, then its own, go
   * through the paragraph's parseKeyword().
   *
   * @param id        the style id, e.g. "s1".
   * @param paragraph the paragraph.
   *
   * @return the style name, e.g. "heading 1", or "Unknown" if the style is not defined.
   */
  public String applyStyleSheet(String id, RTFParagraph paragraph)
  {
    Style style = getStyle(id);
    if (style == null)
    {
      return UNKNOWN_STYLE;
    }
    apply(style, paragraph, new Vector());
    return style.getName();
  }

  /**
   * Applies the style of the given name to a paragraph; nothing happens if there is none.
   */
  public void applyStyleSheetByName(String name, RTFParagraph paragraph)
  {
    for (int i = 0; i < mStyleList.size(); i++)
    {
      Style style = (Style)mStyleList.elementAt(i);
      if (style.getName().equals(name))
      {
        apply(style, paragraph, new Vector());
        return;
      }
    }
  }

  // Replays the base styles, then the style; seen guards against a loop of bases
  protected void apply(Style style, RTFParagraph paragraph, Vector seen)
  {
    if (seen.contains(style))
    {
      return;
    }
    seen.addElement(style);
    if (style.mBasedOn != null)
    {
      Style base = getStyle(style.mBasedOn);
      if (base != null)
      {
        apply(base, paragraph, seen);
      }
    }
    for (int i = 0; i < style.mKeywords.size(); i++)
    {
      String keyword = (String)style.mKeywords.elementAt(i);
      Integer value = (Integer)style.mValues.elementAt(i);
      if (value == null)
      {
        paragraph.parseKeyword(keyword);
      }
      else
      {
        paragraph.parseKeyword(keyword, value.intValue());
      }
    }
  }

  protected static boolean isMeta(String keyword)
  {
    for (int i = 0; i < META_KEYWORDS.length; i++)
    {
      if (META_KEYWORDS[i].equals(keyword))
      {
        return true;
      }
    }
    return false;
  }

  // The entry being read, started on the first keyword or text of the entry
  protected Style current()
  {
    if (mCurrentStyle == null)
    {
      mCurrentStyle = new Style();
    }
    return mCurrentStyle;
  }

  public boolean handleKeyword(String keyword)
  {
    if (mSkipLevel >= 0)
    {
      return true;
    }
    if (keyword.endsWith("EX") && !isMeta(keyword))
    {
      mSkipLevel = mLevel;
      return true;
    }
    if (!isMeta(keyword))
    {
      current().mKeywords.addElement(keyword);
      current().mValues.addElement(null);
    }
    return true;
  }

  public boolean handleKeyword(String keyword, int value)
  {
    if (mSkipLevel >= 0)
    {
      return true;
    }
    Style style = current();
    if ("s".equals(keyword) || "ds".equals(keyword) || "csEX".equals(keyword) ||
        "tsEX".equals(keyword) || "cs".equals(keyword) || "ts".equals(keyword))
    {
      String kind = keyword.endsWith("EX") ? keyword.substring(0, keyword.length() - 2) : keyword;
      style.mId = kind + value;
    }
    else if ("sbasedon".equals(keyword))
    {
      // Character and table styles are based on styles of their own kind
      String id = style.mId;
      int digits = 0;
      while ((digits < id.length()) && !Character.isDigit(id.charAt(digits)))
      {
        digits++;
      }
      style.mBasedOn = id.substring(0, digits) + value;
    }
    else if (keyword.endsWith("EX"))
    {
      mSkipLevel = mLevel;
    }
    else if (!isMeta(keyword))
    {
      style.mKeywords.addElement(keyword);
      style.mValues.addElement(new Integer(value));
    }
    return true;
  }

  public void handleText(String text)
  {
    if (mSkipLevel >= 0)
    {
      return;
    }
    Style style = current();
    if (style.mNameComplete)
    {
      return;
    }
    int end = text.indexOf(';');
    if (end >= 0)
    {
      style.mName.append(text.substring(0, end));
      style.mNameComplete = true;
      register(style);
    }
    else
    {
      style.mName.append(text);
    }
  }

  protected void register(Style style)
  {
    mStyles.put(style.mId, style);
    mStyleList.addElement(style);
  }

  public void begingroup()
  {
    super.begingroup();
    if ((mLevel == 1) && (mSkipLevel < 0))
    {
      // a new entry
      mCurrentStyle = null;
    }
  }

  public void endgroup()
  {
    super.endgroup();
    if (mLevel < mSkipLevel)
    {
      mSkipLevel = -1;
    }
    if (mLevel == 0)
    {
      // An entry closed without ';' is kept too
      if ((mCurrentStyle != null) && !mCurrentStyle.mNameComplete)
      {
        mCurrentStyle.mNameComplete = true;
        register(mCurrentStyle);
      }
      mCurrentStyle = null;
    }
  }
}
