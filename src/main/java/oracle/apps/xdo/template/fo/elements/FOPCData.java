package oracle.apps.xdo.template.fo.elements;

import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.area.SpaceArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.util.FOStringTokenizer;

/**
 * A run of text (parsed character data) inside an FO element. It takes the properties of the
 * element that holds it and lays the text out into glyph areas, one line at a time.
 * <p>
 * Each doLayout call fills the room it is given (the rest of the current line):
 * <ul>
 * <li>status 0: all the remaining text is placed;</li>
 * <li>status 2: the line is full (or a preserved line feed ends it); the areas that fit are
 *     returned, and the next call goes on with the next word on a new line;</li>
 * <li>status 1: not even one line fits in the block direction; nothing is placed.</li>
 * </ul>
 * Without justification a line's text goes into one GlyphArea; with text-align="justify" every
 * word gets a GlyphArea and every space a SpaceArea, so the line can spread its free room over
 * the spaces. A word wider than a whole line is placed on a line of its own.
 * <p>
 * White space: with white-space-collapse (default true) a run of white space gives one space,
 * and white space is dropped at the start of a line, next to a block, at the end of a block and
 * after white space that ends the previous text. linefeed-treatment: treat-as-space (default),
 * preserve (a line feed ends the line), ignore, treat-as-zero-width-space (a break opportunity
 * without a space).
 * <p>
 * Under fo:bidi-override the text of each line is put between the override marks.
 * <p>
 * Rewind: unsetRenderStatus goes back to the text position at the last removeRenderedText, which
 * the flow calls once the page holding the text so far has been output.
 */
public class FOPCData extends FOObject implements FOLayoutable
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  private static final byte LF_TREAT_AS_SPACE = 0;
  private static final byte LF_PRESERVE = 1;
  private static final byte LF_IGNORE = 2;
  private static final byte LF_ZERO_WIDTH = 3;

  /**
   * The text.
   */
  public String mCDATA;

  /**
   * Tokenizer over mCDATA; its position is where the next line starts.
   */
  protected FOStringTokenizer mFoTok;

  /**
   * Text of the glyph area being filled (createGlphArea appends to it, or starts it anew in
   * justify mode).
   */
  protected StringBuffer mCurBuf;

  /**
   * The glyph area being filled.
   */
  protected GlyphArea mCurGlyph;

  /**
   * True when text-align is justify: one area per word and per space.
   */
  protected boolean mIsJustify;

  protected byte mKeepTogetherLine;
  protected byte mKeepTogetherColumn;
  protected byte mKeepTogetherPage;

  /** text position at the last removeRenderedText */
  private int mCommitPos = 0;

  /** text position where the last layout call (the last line) started */
  private int mLineStartPos = 0;

  /** the areas the last layout call returned */
  private Vector mLastAreas;

  /** token position that did not fit on the last line; it is forced onto the next one */
  private int mOverflowPos = -1;

  /** true when the previous call ended the line (the next call starts a new line) */
  private boolean mLineBroken = false;

  /** white space handling, read at the first layout */
  private boolean mSettingsRead = false;
  private boolean mCollapse;
  private boolean mKeepLineStartSpace;
  private byte    mLinefeed;

  /** embedding marks of the enclosing fo:bidi-override elements, outermost first */
  private String mEmbedding = "";

  /** the room left in the current call */
  private AreaInfo mWorkInfo = new AreaInfo();

  public FOPCData()
  {
    super();
  }

  /**
   * @param config the configuration of the run; may be null. The white-space rules come from
   *        the FO properties, not from it: fo-preserve-whitespace only makes the parser hand
   *        over whitespace-only text (such as a space between two inlines), which the rules
   *        then treat like any other white space.
   */
  public FOPCData(Properties config)
  {
    super();
  }

  /**
   * Attaches the text to the element that holds it.
   *
   * @param parent the element holding the text
   * @param text the text
   */
  public void init(FOObject parent, String text)
  {
    mATree = parent.mATree;
    mStackDir = INLINEDIR;
    mCanHaveText = false;
    // The text is styled by its element, so it shares the element's properties.
    mProperties = parent.mProperties;
    mResumeInfo = new ResumeInfo();
    // A text node has no children; the flow's clean-up tells it from elements by this null.
    mChildren = null;

    // White space after white space that ends the previous text run collapses away.
    Vector siblings = parent.getChildren();
    if (siblings != null && !siblings.isEmpty() && isCollapse(parent.mProperties))
    {
      Object prev = siblings.lastElement();
      if (prev instanceof FOPCData)
      {
        String prevText = ((FOPCData)prev).mCDATA;
        if (prevText != null && prevText.length() > 0
            && isWhite(prevText.charAt(prevText.length() - 1)))
        {
          int i = 0;
          while (i < text.length() && FOStringTokenizer.isSpace(text.charAt(i)))
            i++;
          text = text.substring(i);
        }
      }
    }

    mCDATA = text;
    mFoTok = new FOStringTokenizer(mCDATA);
    setParent(parent);
    parent.addChild(this);
  }

  public AreaObject createAreaObject(AreaTree aTree, AreaInfo aInfo, FOProperties aProps)
  {
    if (mCurBuf == null)
      mCurBuf = new StringBuffer();
    return createGlphArea(aTree, aInfo, aProps, "");
  }

  /**
   * Makes the area for a piece of text. In justify mode every piece gets a new area and a
   * buffer of its own; otherwise the pieces of a line go into one area and one buffer.
   * Subclasses override this to make another kind of glyph area.
   */
  protected GlyphArea createGlphArea(AreaTree inRefATree,
                                     AreaInfo inRefAreaInfo,
                                     FOProperties inResultProperties,
                                     String inText)
  {
    if (mIsJustify)
    {
      mCurBuf   = new StringBuffer(inText);
      mCurGlyph = new GlyphArea(inRefATree, inRefAreaInfo, inResultProperties);
    }
    else
    {
      if (mCurGlyph == null)
        mCurGlyph = new GlyphArea(inRefATree, inRefAreaInfo, inResultProperties);
      mCurBuf.append(inText);
    }
    return mCurGlyph;
  }

  public int getStackDir()
  {
    return mStackDir;
  }

  public Status doLayout(AreaTree aTree, AreaInfo aInfo)
  {
    if (isFinishedRendering())
      return createResultStatus((byte)0, null);

    if (mFoTok == null)
      mFoTok = new FOStringTokenizer(mCDATA);
    readSettings();

    int startPos = mFoTok.getPosition();
    mLineStartPos = startPos;
    mLastAreas = null;
    int startX = aInfo.mRectangle.x;
    int availWidth = aInfo.mRectangle.width;
    Vector areas = new Vector();
    int usedWidth = 0;            // width of the areas finished in this call
    String pending = null;        // white space waiting for the next word
    boolean lineStart = mLineBroken
      || (startX == 0 && !(mParent instanceof FOInline));
    mLineBroken = false;

    mCurGlyph = null;
    mCurBuf = new StringBuffer();

    while (mFoTok.hasMoreTokens())
    {
      int pos = mFoTok.getPosition();
      String tok = mFoTok.nextToken();
      byte type = mFoTok.getTokenType();

      if (type == FOStringTokenizer.LINEFEED)
      {
        if (mLinefeed == LF_IGNORE || mLinefeed == LF_ZERO_WIDTH)
          continue;
        if (mLinefeed == LF_PRESERVE)
        {
          if (!mIsJustify && mCurGlyph != null)
            usedWidth = finishGlyph(areas, usedWidth);
          // An empty line still takes the height of a line.
          if (areas.isEmpty() && startX == 0)
          {
            GlyphArea blank = new GlyphArea(aTree, workInfo(aInfo, 0), mProperties);
            if (!blank.setData(" ", true))
            {
              mFoTok.setPosition(startPos);
              return createResultStatus((byte)1, null);
            }
            blank.updateRectangle();
            areas.addElement(blank);
          }
          mLineBroken = true;
          return result((byte)2, areas);
        }
        tok = " ";
        type = FOStringTokenizer.SPACE;
      }

      if (type == FOStringTokenizer.SPACE)
      {
        if (mCollapse)
        {
          tok = " ";
          boolean placedNothing = areas.isEmpty() && mCurBuf.length() == 0;
          if (pending != null || (lineStart && placedNothing && !mKeepLineStartSpace))
            continue;
          if (mFoTok.restIsWhitespace() && dropTrailingSpace())
            continue;
        }
        pending = (pending == null) ? tok : pending + tok;
        continue;
      }

      // a word
      String text = (pending == null || mIsJustify) ? tok : pending + tok;
      if (mIsJustify && pending != null)
      {
        SpaceArea space = new SpaceArea(aTree, workInfo(aInfo, usedWidth), mProperties);
        if (!space.setData(pending, false))
        {
          mLineBroken = true;
          mOverflowPos = pos;
          mFoTok.setPosition(pos);
          return result((byte)2, areas);
        }
        space.updateRectangle();
        areas.addElement(space);
        usedWidth += space.mAreaRectangle.width;
      }
      pending = null;

      int bufLen = (mCurBuf == null) ? 0 : mCurBuf.length();
      GlyphArea glyph = createGlphArea(aTree, workInfo(aInfo, usedWidth), mProperties, text);
      String data = mIsJustify ? mCurBuf.toString() : wrap(mCurBuf.toString());
      if (!glyph.setData(data, false))
      {
        if (!glyph.setData(data, true))
        {
          // Not even the height of a line is left.
          mFoTok.setPosition(startPos);
          mCurGlyph = null;
          return createResultStatus((byte)1, null);
        }
        // A word that did not fit on the last line either is too wide for any line.
        if (pos != mOverflowPos)
        {
          // The word goes to the next line; undo it here.
          if (!mIsJustify)
          {
            mCurBuf.setLength(bufLen);
            if (bufLen > 0)
            {
              glyph.setData(wrap(mCurBuf.toString()), true);
              usedWidth = finishGlyph(areas, usedWidth);
            }
          }
          mCurGlyph = null;
          mOverflowPos = pos;
          mFoTok.setPosition(pos);
          mLineBroken = true;
          return result((byte)2, areas);
        }
        // Too wide for a whole line: it is placed anyway.
      }
      mOverflowPos = -1;
      if (mIsJustify)
      {
        glyph.updateRectangle();
        areas.addElement(glyph);
        usedWidth += glyph.mAreaRectangle.width;
        mCurGlyph = null;
      }
    }

    // trailing white space that separates this text from what follows on the line
    if (pending != null)
    {
      if (mIsJustify)
      {
        SpaceArea space = new SpaceArea(aTree, workInfo(aInfo, usedWidth), mProperties);
        if (space.setData(pending, false))
        {
          space.updateRectangle();
          areas.addElement(space);
        }
      }
      else
      {
        GlyphArea glyph = createGlphArea(aTree, workInfo(aInfo, usedWidth), mProperties, pending);
        if (!glyph.setData(wrap(mCurBuf.toString()), false))
        {
          mCurBuf.setLength(mCurBuf.length() - pending.length());
          if (mCurBuf.length() > 0)
            glyph.setData(wrap(mCurBuf.toString()), true);
          else
            mCurGlyph = null;
        }
      }
    }
    if (!mIsJustify && mCurGlyph != null)
      finishGlyph(areas, usedWidth);

    setRenderingStatus(RDR_FINISHED);
    return result((byte)0, areas);
  }

  /**
   * Closes the non-justified glyph of the line and adds it to the list.
   */
  private int finishGlyph(Vector aAreas, int aUsedWidth)
  {
    GlyphArea glyph = mCurGlyph;
    mCurGlyph = null;
    if (glyph == null || mCurBuf.length() == 0)
      return aUsedWidth;
    glyph.updateRectangle();
    aAreas.addElement(glyph);
    mCurBuf = new StringBuffer();
    return aUsedWidth + glyph.mAreaRectangle.width;
  }

  /**
   * Puts the text between the marks of the enclosing fo:bidi-override elements.
   */
  private String wrap(String aText)
  {
    if (mEmbedding.length() == 0)
      return aText;
    StringBuffer sb = new StringBuffer(mEmbedding).append(aText);
    for (int i = 0; i < mEmbedding.length(); i++)
      sb.append('\u202C');
    return sb.toString();
  }

  /**
   * Justified text under fo:bidi-override: the marks go around the whole run of the line (before
   * its first area, after its last word), so the override spans the words and the spaces
   * between them. The marks take no room.
   */
  private void markLine(Vector aAreas)
  {
    GlyphArea last = null;
    for (int i = aAreas.size() - 1; i >= 0 && last == null; i--)
      if (!(aAreas.elementAt(i) instanceof SpaceArea))
        last = (GlyphArea)aAreas.elementAt(i);
    if (last == null)
      return;
    GlyphArea first = (GlyphArea)aAreas.firstElement();
    String close = wrap("").substring(mEmbedding.length());
    if (first == last)
    {
      first.setData(mEmbedding + first.getData() + close);
    }
    else
    {
      first.setData(mEmbedding + first.getData());
      last.setData(last.getData() + close);
      last.updateRectangle();
    }
    first.updateRectangle();
  }

  /**
   * The room after aUsed millipoints of the given line room.
   */
  private AreaInfo workInfo(AreaInfo aInfo, int aUsed)
  {
    mWorkInfo.setInfo(aInfo.mRectangle.x + aUsed, aInfo.mRectangle.y,
                      aInfo.mRectangle.width - aUsed, aInfo.mRectangle.height,
                      aInfo.mDir);
    mWorkInfo.setIndent(aInfo.mStartIndent, aInfo.mEndIndent);
    return mWorkInfo;
  }

  private Status result(byte aStatus, Vector aAreas)
  {
    if (mIsJustify && mEmbedding.length() > 0)
      markLine(aAreas);
    mLastAreas = aAreas;
    if (aStatus == 1)
      ++mLayoutCount;
    return new Status(aStatus, aAreas);
  }

  /**
   * White space at the end of the text is dropped when a block (or the end of the enclosing
   * block) follows.
   */
  private boolean dropTrailingSpace()
  {
    if (mParent == null || mParent.getChildren() == null)
      return true;
    Vector siblings = mParent.getChildren();
    int idx = siblings.indexOf(this);
    if (idx < 0 || idx == siblings.size() - 1)
      return !(mParent instanceof FOInline);
    return siblings.elementAt(idx + 1) instanceof FOBlockLevel;
  }

  private void readSettings()
  {
    if (mSettingsRead)
      return;
    mSettingsRead = true;

    StringBuffer marks = new StringBuffer();
    for (FOObject p = mParent; p instanceof FOInline; p = p.getParent())
      if (p instanceof FOBidiOverride && ((FOBidiOverride)p).getEmbedding() != 0)
        marks.insert(0, ((FOBidiOverride)p).getEmbedding());
    mEmbedding = marks.toString();

    String align = mProperties.getProperty(AttrKey.FO_TEXT_ALIGN);
    mIsJustify = (align != null && align.equalsIgnoreCase("justify"));

    mCollapse = isCollapse(mProperties);

    String treat = mProperties.getProperty(AttrKey.FO_WHITESPACE_TREATMENT);
    mKeepLineStartSpace = (treat != null && treat.equalsIgnoreCase("preserve"));

    String lf = mProperties.getProperty(AttrKey.FO_LINEFEED_TREATMENT);
    if (lf == null)
      mLinefeed = LF_TREAT_AS_SPACE;
    else if (lf.equalsIgnoreCase("preserve"))
      mLinefeed = LF_PRESERVE;
    else if (lf.equalsIgnoreCase("ignore"))
      mLinefeed = LF_IGNORE;
    else if (lf.equalsIgnoreCase("treat-as-zero-width-space"))
      mLinefeed = LF_ZERO_WIDTH;
    else
      mLinefeed = LF_TREAT_AS_SPACE;
  }

  private static boolean isCollapse(FOProperties aProps)
  {
    String collapse = (aProps == null) ? null : aProps.getProperty("white-space-collapse");
    return collapse == null || !collapse.equalsIgnoreCase("false");
  }

  private static boolean isWhite(char c)
  {
    return c == '\n' || c == '\r' || FOStringTokenizer.isSpace(c);
  }

  /**
   * Marks the text placed so far as done for good: a later unsetRenderStatus comes back here.
   */
  public void removeRenderedText()
  {
    if (mFoTok != null)
      mCommitPos = mFoTok.getPosition();
  }

  /**
   * Goes back to the text position of the last removeRenderedText, so the text is laid out
   * again from there.
   */
  public void unsetRenderStatus()
  {
    setRenderingStatus(RDR_NOTFINISHED);
    if (mFoTok != null)
      mFoTok.setPosition(mCommitPos);
    mOverflowPos = -1;
    mLineBroken = false;
    mCurGlyph = null;
  }

  /**
   * Goes back to where the last line of this text started when that line's areas are in aLine,
   * a line its block dropped at the end of the page, so the text is laid out again from there.
   *
   * @return true when the text went back
   */
  public boolean unsetLastLine(AreaObject aLine)
  {
    boolean inLine = false;
    for (int i = 0; mLastAreas != null && i < mLastAreas.size() && !inLine; i++)
      for (AreaObject a = (AreaObject)mLastAreas.elementAt(i); a != null; a = a.mParent)
        if (a == aLine)
        {
          inLine = true;
          break;
        }
    if (!inLine)
      return false;
    mLastAreas = null;
    setRenderingStatus(RDR_NOTFINISHED);
    if (mFoTok != null)
      mFoTok.setPosition(mLineStartPos);
    mOverflowPos = -1;
    mLineBroken = false;
    mCurGlyph = null;
    return true;
  }

  public byte getKeepWithLine()
  {
    return mKeepTogetherLine;
  }

  public byte getKeepWithColumn()
  {
    return mKeepTogetherColumn;
  }

  public byte getKeepWithPage()
  {
    return mKeepTogetherPage;
  }

  public void setKeepWithLine(byte s)
  {
    mKeepTogetherLine = s;
  }

  public void setKeepWithColumn(byte s)
  {
    mKeepTogetherColumn = s;
  }

  public void setKeepWithPage(byte s)
  {
    mKeepTogetherPage = s;
  }

  public Status createResultStatus(byte status, AreaObject aList)
  {
    if (status == 1)
      ++mLayoutCount;
    return new Status(status, aList);
  }
}
