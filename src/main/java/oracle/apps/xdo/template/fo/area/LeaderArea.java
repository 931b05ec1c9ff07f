package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Background;
import oracle.apps.xdo.template.fo.datatype.BorderContainer;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Margin;
import oracle.apps.xdo.template.fo.datatype.Padding;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * This class represents XSL-FO leader.
 *
 */
public class LeaderArea extends GlyphArea
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Constant of leader pattern.
   *
   * Space is used as leader pattern.
   */
  public static final byte PATTERN_SPACE      = 0;

  /**
   * Constant of leader pattern.
   *
   * Rule is used as leader pattern.
   */
  public static final byte PATTERN_RULE       = 1;
  /**
   * Constant of leader pattern.
   *
   * Dot is used as leader pattern.
   */
  public static final byte PATTERN_DOTS       = 2;
  /**
   * Constant of leader pattern.
   *
   * For "use-content", the content of leader is used as pattern.
   */
  public static final byte PATTERN_USECONTENT = 3;

  /**
   * This variable stores rule thickness in millipoint.
   */
  private int   mRuleThickness;

  /**
   * This variable stores leader status.
   */
  private byte  mStatus;

  /**
   * This variable stores leader pattern.
   */
  protected byte mLeaderPattern;

  /**
   * This variable stores leader length.
   */
  protected int   mLeaderLength;

  /**
   * Constructor.
   *
   * This constructor construct AreaObject fields and initialize them.
   */
  public LeaderArea(AreaTree aAreaTree, AreaInfo aAreaInfo,
                    FOProperties aProps)
  {
    super(aAreaTree, aAreaInfo, aProps);

    setId(aAreaTree.mIdMgr, aProps.getProperty(AttrKey.FO_ID),
          aAreaTree.getCurPageNumber(), aAreaTree.mFormat);

    mBg             = Background.getBackground(aAreaTree, aProps);
    mBorder         = BorderContainer.getBorderContainer(aProps, mEdge,
                                                         aAreaTree.mColorPool);
    mPadding        = Padding.getPadding(aProps, mEdge);
    mMargin         = new Margin(aProps, mEdge);

    // The content rectangle must be derived here, before the leader length and pattern are set.
    // Relative lengths and both fit checks in setLeaderPattern read its width and height.
    mContentRectangle = (AreaRectangle)mAreaRectangle.clone();
    mContentRectangle.subtractMargin(mMargin);
    mContentRectangle.subtractBorder(mBorder);
    mContentRectangle.subtractPadding(mPadding);

    // Status starts at 0. setLeaderPattern changes it only on failure, to 1 or 2.
    setStatus((byte)0);
    // The length must be set before the pattern, because setLeaderPattern passes mLeaderLength on
    // as the length to check.
    setLeaderLength(aProps);
    setLeaderPattern(aProps, aAreaTree.mGenerator);
  }

  /**
   * This variable stores dot width.
   * If set to a negative value, it is treated that width
   * field is not set.
   */
  protected int   mDataWidth = -1;

  /**
   * This method gets leader-pattern attribute and setup pattern.
   *
   * @param aProps  FOProperties
   * @param aGen    Generator
   */
  private void setLeaderPattern(FOProperties aProps, Generator aGen)
  {
    // A value of -1 disables the height check in setLeaderPattern. Only the rule pattern passes
    // mRuleThickness instead.
    int pathNum = -1;
    // This runs first because a given rule-thickness also replaces mFont before any pattern data
    // is set.
    setRuleThickness(aProps, aGen);

    String struct = aProps.getProperty(AttrKey.FO_LEADER_PATTERN, "space");

    byte pat    = PATTERN_SPACE;
    String data = null;

    // Any other value leaves pat as PATTERN_SPACE and sets no pattern data at all.
    if(struct.equalsIgnoreCase("dots"))
    {
      setLeaderPattern(".", mLeaderLength, pathNum);
      pat = PATTERN_DOTS;
    }
    else if(struct.equalsIgnoreCase("space"))
    {
      setLeaderPattern(" ", mLeaderLength, pathNum);
      pat = PATTERN_SPACE;
    }
    else if(struct.equalsIgnoreCase("rule"))
    {
      setLeaderPattern(" ", mLeaderLength, mRuleThickness);
      pat = PATTERN_RULE;
    }
    else if(struct.equalsIgnoreCase("use-content"))
    {
      // When use-content has no leader content, an empty string is set as the pattern.
      data = aProps.getProperty(AttrKey.FO_LEADER_CONTENT, "");
      setLeaderPattern(data, mLeaderLength, pathNum);
      pat = PATTERN_USECONTENT;
    }

    mLeaderPattern = pat;
    return;
  }

  /**
   * This method gets rule-thickness attribute and setup mRuleThickness.
   *
   * @param aProps  FOProperties
   */
  private void setRuleThickness(FOProperties aProps, Generator aGen)
  {
    String struct = aProps.getProperty(AttrKey.FO_RULE_THICKNESS);
    // A value of -1 means no thickness was given, and doOutput then leaves the generator's line
    // width alone.
    mRuleThickness = -1;

    if(struct != null)
    {
      if(aProps.isRelativeNumber(struct))
          mRuleThickness = Convert.convertLength(struct, mContentRectangle.width);
      else
          mRuleThickness = Convert.convertLength(struct);

      // The font size in points is 1.5 times the thickness. For example, 2000 millipoints (2pt)
      // gives a 3pt sans-serif font.
      mFont = aGen.getFont("sans-serif", 0,
                           (float)(mRuleThickness * 1.5)/1000);
      mFontDescentSize = mFont.getDescent();
    }
    return;
  }

  /**
   * This method sets actual rendered length of leader.
   */
  private void setLeaderLength(FOProperties aProps)
  {
    String data   = null;
    // Length stays -1 when neither leader-length nor its optimum is given. The width check is then
    // skipped, and getDataWidth falls back to the font metrics.
    int    length = -1;

    data = aProps.getProperty(AttrKey.FO_LEADER_LENGTH);
    if(data == null)
    {
        data = aProps.getProperty(AttrKey.FO_LEADER_LENGTH_OPTIMUM);
    }

    if(data != null)
    {
      // Relative values are resolved against the content width.
      if(aProps.isRelativeNumber(data))
        length = Convert.convertLength(data, mContentRectangle.width);
      else
        length = Convert.convertLength(data);
    }
    mLeaderLength = length;
    return;
  }

  /**
   * This method sets actual area rectangle.
   */
  public void updateRectangle(byte aBlockFlag)
  {
    // These differences are the margin, border and padding totals. They are kept so the outer
    // rectangle follows the new content size.
    int hDiff = mAreaRectangle.height - mContentRectangle.height;
    int wDiff = mAreaRectangle.width  - mContentRectangle.width;
    int width = getDataWidth();
    int height= getDataHeight();
    mContentRectangle.width  = width;
    mContentRectangle.height = height;
    mAreaRectangle.width     = width + wDiff;
    mAreaRectangle.height    = height+ hDiff;
    // The baseline is measured from the content top. For example, a height of 12000 and a descent
    // of 2.5 points gives 12000 - 2500 = 9500.
    mBaselinePos  = height - (int)(getDescent(mFontMetrics) * 1000);
  }

  /**
   * This method sets leader pattern.
   *
   * If aLength is greater than the content width, false is returned.
   * If aPathNum is greater than the content height, false is returned.
   *
   * @param aPattern  Leader pattern string.
   * @param aLength   Leader length of current line. In millipoint.
   * @param aPathNum  Length of rule thickness.
   *
   * @return true if leader is set correctly, otherwise false.
   *         On failure the leader status is set to 1 (retry) or
   *         2 (no retry).
   */
  public boolean setLeaderPattern(String aPattern, int aLength, int aPathNum)
  {
    // get width of Leader
    if(aLength > 0 && aLength > mContentRectangle.width)
    {
      setStatus((byte)2);
      // doesn't have enough space
      return false;
    }

    // set Path Number
    if(aPathNum > 0 && aPathNum > mContentRectangle.height)
    {
      setStatus((byte)1);
      // doesn't have enough space
      return false;
    }

    /*** set data ***/
    // set data without forcing it.
    if(setData(aPattern, false))
    {
      // Only a positive explicit length replaces the measured pattern width.
      if(aLength > 0)
      {
        // set the valid length.
        mDataWidth = aLength;
      }
      return true;
    }

    // set data forced
    if(setData(aPattern, true))
    {
      // Even when the forced set succeeds, false is returned, with status 2. If the forced set
      // also fails, status is 1.
      setStatus((byte)2);
    }
    else
    {
      setStatus((byte)1);
    }
    return false;
  }

  /**
   * This method returns data width of pattern.
   *
   * Be careful about that though this method return integer,
   * the method itself does not round to.
   */
  protected int getDataWidth()
  {

    // A negative value means no explicit length. The width then comes from the font metrics in
    // points, scaled to millipoints and truncated by the cast.
    if(mDataWidth < 0)
    {
      return (int)(mFontMetrics.mWidth*1000);
    }
    else
    {
      return mDataWidth;
    }
  }

  /**
   * This method sets leader status.
   *
   * @param aStatus Leader status.
   */
  private void setStatus(byte aStatus)
  {
    mStatus = aStatus;
    return;
  }

  /**
   * This method returns leader status.
   *
   * @return leader status.
   */
  public byte getStatus()
  {
    return mStatus;
  }

  /**
   * This method outputs data using Generator.
   *
   * @param aGen Generator
   */
  public void doOutput(Generator aGen)
  {
    Font font = getFont(aGen);
    int width = 0;
    int length= 0;

    switch(mLeaderPattern)
    {
    // The rule is drawn along the baseline across the full content width.
    case PATTERN_RULE:
    // width of rule can be set.
      length = mContentRectangle.width;

      calculateAbsolutePosition();
      outID(aGen);
      outBackground(aGen);
      outBorder(aGen);
      float x1, y1, x2, y2;
      x1 = (float)mContentRectangle.x/1000;
      y1 = ((float)mContentRectangle.y+mBaselinePos)/1000;
      x2 = x1+(float)mContentRectangle.width/1000;
      y2 = y1;

      // The line width is changed only for an explicit thickness, and it is put back to 1
      // afterwards so later drawing is unaffected.
      if(mRuleThickness > 0) aGen.setLineWidth((float)mRuleThickness/1000);
      aGen.setColor(mCol.mR, mCol.mG, mCol.mB);
      aGen.drawLine(x1, y1, x2, y2);
      if(mRuleThickness > 0) aGen.setLineWidth(1);
      break;
    case PATTERN_DOTS:
    {
      StringBuffer strbuf = new StringBuffer();
      width = (int)(mFontMetrics.mWidth*1000);
      length= mContentRectangle.width;

      // The last dot may pass the end. For example, a content width of 10000 with 3000-wide dots
      // appends 4 dots (12000).
      while(length > 0)
      {
        strbuf.append(".");
        length -= width;
      }

      calculateAbsolutePosition();
      outID(aGen);
      outBackground(aGen);
      outBorder(aGen);

      // output data
      aGen.setFont(font);
      aGen.setTextPosition((float)mContentRectangle.x/1000,
                           (float)mContentRectangle.y/1000+(float)mBaselinePos/1000);
      aGen.setColor(mCol.mR, mCol.mG,mCol.mB);
      aGen.drawText(strbuf.toString());
      break;
    }
    case PATTERN_USECONTENT:
    {
      StringBuffer strbuf = new StringBuffer(); // normal condition
      width = (int)(mFontMetrics.mWidth*1000);
      length= mContentRectangle.width;

      // Copies are added only while more than one full width remains, so the text stays within the
      // content width. For example, 10000 with a 3000-wide pattern gives 3 copies.
      while(width > 0 && length > width)
      {
        strbuf.append(mData);
        length -= width;
      }

      calculateAbsolutePosition();
      outID(aGen);
      outBackground(aGen);
      outBorder(aGen);

      // output data
      aGen.setFont(font);
      aGen.setTextPosition((float)mContentRectangle.x/1000,
                           (float)mContentRectangle.y/1000+(float)mBaselinePos/1000);
      aGen.setColor(mCol.mR, mCol.mG,mCol.mB);
      aGen.drawText(strbuf.toString());
      break;
      // does not use space.
    }

    // The space pattern outputs nothing, not even the ID, background or border.
    case PATTERN_SPACE: default:
      break;
    }
  }

  /**
   * This method outputs data using FlowLayoutGenerator.
   *
   * @param aGen Generator
   */
  public void doFlowOutput(FlowLayoutGenerator aGen)
  {
    aGen.setFont(mFontFamily, mFontStyle,
                 mFontSize, mTextDecoration);
    // The leader length is passed in points. An unset length (-1) becomes -0.001.
    aGen.addLeader(mLeaderPattern, (float)mLeaderLength/1000);

    return;
  }

  /**
   * This method returns leader-length.
   *
   * @return leader length
   */
  public int getLeaderLength()
  {
    return mLeaderLength;
  }
}


/*******************************************************************************
 *
 * Settings for Emacs
 * Local Variables:
 * 	 mode: java
 *	 c-basic-offset:2
 * end:
 *
 ******************************************************************************/
