package oracle.apps.xdo.template.fo.area;

import java.awt.Font;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.datatype.Align;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Background;
import oracle.apps.xdo.template.fo.datatype.BorderContainer;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Margin;
import oracle.apps.xdo.template.fo.datatype.Padding;
import oracle.apps.xdo.template.fo.util.Convert;
import oracle.apps.xdo.template.fo.util.TabStopInfo;

/**
 * BlockArea class The class is for "Block Area". This is used for width, height
 * area. It implements border, background, margin, padding, etc.
 * 
 */
public class BlockArea extends AreaObject
{
  public final static String RCS_ID = "$Header$";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  protected Align mTextAlign;
  protected String mHeaderLevel;
  protected TabStopInfo mTabStopInfo;
  /**
   * Stored per block and handed to the generator through setParagraphLineSpacingType; NOT_SET also
   * makes updateRectangle leave an empty block's height alone.
   */
  public static final byte LINE_SPACING_NOT_SET = 0;
  public static final byte LINE_SPACING_MULTIPLE = 1;
  public static final byte LINE_SPACING_AT_LEAST = 2;
  public static final byte LINE_SPACING_EXACTLY = 4;
  protected byte mLineSpacingType;
  protected int mLineSpacingHeight;

  public BlockArea()
  {
  }

  /**
   * Constructor.
   * <p>
   * 
   * @param atp
   *          AreaTree
   * @param ai
   *          AreaInfo
   * @param fop
   *          FOProperties
   */
  public BlockArea(AreaTree atp, AreaInfo ai, FOProperties fop)
  {
    // Zero means no width or height was given; only non-zero results below replace the -1 markers.
    int predefinedWidth = 0;
    int predefinedHeight = 0;

    // Only the left-edge indent case reads this rectangle, taking its x.
    final AreaRectangle lastReferenceArea = atp.getLastReferenceArea();

    // set predefined width and height
    mPredefinedHeight = -1;
    // -1 marks an unset size: getAvailableAreaInfo skips it, and in updateRectangle it never
    // raises a non-negative child extent.
    mPredefinedWidth = -1;

    // AreaRectangle
    mAreaRectangle = (AreaRectangle)(ai.mRectangle.clone());

    mHeaderLevel = fop.getProperty(AttrKey.FO_XDOFO_HEADER_LEVEL);

    setId( atp.mIdMgr, fop.getProperty(AttrKey.FO_ID), atp.getCurPageNumber(), atp.mFormat );

    // keep availableAreaInfo
    mAvailableInfo = new AreaInfo();

    // Group Area Objects
    // background
    mBg = Background.getBackground(atp, fop);

    // text-align
    mTextAlign = new Align(fop.getProperty(AttrKey.FO_TEXT_ALIGN, "start"));

    // writing-mode
    mDir = atp.mDirPool.getDirection(fop.getProperty(AttrKey.FO_WRITING_MODE),
        fop.getProperty(AttrKey.FO_DIRECTION));

    // mEdge matrix
    mEdge = atp.mEdgePool.getEdge(mDir);

    // start-indent and end-indent
    setIndent(fop, ai);

    // border
    mBorder = BorderContainer.getBorderContainer(fop, mEdge, atp.mColorPool);

    // padding
    mPadding = Padding.getPadding(fop, mEdge);

    // margin
    mMargin = new Margin(fop, mEdge);

    // make mStartIndent and mEndIndent
    mStartIndent = adjustStartIndent(mEdge.mEdgeStartIdx, ai.mStartIndent,
        fop.getProperty(AttrKey.FO_START_INDENT), lastReferenceArea);
    // Indents are computed only after margin, padding and border exist, because the adjustIndent
    // methods read mMargin and may overwrite its fields; mStartIndent and mEndIndent still hold
    // the values from setIndent and are passed in as the space to allocate.
    mEndIndent = adjustEndIndent(mEdge.mEdgeEndIdx, ai.mEndIndent,
        fop.getProperty(AttrKey.FO_END_INDENT), lastReferenceArea);

    // reduces dimension of a current area from mAreaRectangle
    mContentRectangle = (AreaRectangle)mAreaRectangle.clone();
    // Runs after the indent adjustment so the content box uses any margins that adjustment
    // rewrote; updateRectangle adds the same three back in reverse order.
    mContentRectangle.subtractMargin(mMargin);
    mContentRectangle.subtractBorder(mBorder);
    mContentRectangle.subtractPadding(mPadding);

    String wwe = fop.getProperty(AttrKey.FO_WIDTH);
    if (wwe != null)
    {
      // Relative values resolve against the incoming available rectangle, not this block's content
      // box.
      if (FOProperties.isRelativeNumber(wwe))
        predefinedWidth = Convert.convertLength(wwe, ai.mRectangle.width);
      else
        predefinedWidth = Convert.convertLength(wwe);
    }
    wwe = fop.getProperty(AttrKey.FO_HEIGHT);
    if (wwe != null)
    {
      if (FOProperties.isRelativeNumber(wwe))
        predefinedHeight = Convert.convertLength(wwe, ai.mRectangle.height);
      else
        predefinedHeight = Convert.convertLength(wwe);
    }

    // An explicit size that converts to zero is treated as not set.
    if (predefinedWidth != 0)
    {
      mPredefinedWidth = predefinedWidth;
    }
    if (predefinedHeight != 0)
    {
      mPredefinedHeight = predefinedHeight;
    }

    // tab stop info
    mTabStopInfo = (TabStopInfo)fop.get(AttrKey.FO_XDOFO_TAB_STOP_INFO);

    setLineSpacing(fop);
  }

  /**
   * setLineSpacing function
   * <p>
   * 
   * @param fop
   */
  public void setLineSpacing(FOProperties fop)
  {
    final String lineSpacing = (String)fop.get(AttrKey.FO_XDOFO_LINE_SPACING);
    // Without the property the height stays -1 and is never converted.
    if (lineSpacing == null)
    {
      mLineSpacingType = LINE_SPACING_NOT_SET;
      mLineSpacingHeight = -1;
      return;
    }
    String height = null;
    int colonIdx;
    colonIdx = lineSpacing.indexOf(":");
    if (colonIdx == -1)
    {
      // no type given
      mLineSpacingType = LINE_SPACING_NOT_SET;
      // Without a colon the value is ignored, and the height is whatever "-1" converts to.
      height = "-1";
    } else
    {
      final String spacingStr = lineSpacing.substring(0, colonIdx);
      height = lineSpacing.substring(colonIdx+1);

      if (spacingStr.equals("multiple"))
      {
        mLineSpacingType = LINE_SPACING_MULTIPLE;
      } else if (spacingStr.equals("exactly"))
      {
        mLineSpacingType = LINE_SPACING_EXACTLY;
      } else if (spacingStr.equals("at-least"))
      {
        mLineSpacingType = LINE_SPACING_AT_LEAST;
      }
    }
    mLineSpacingHeight = Convert.convertLength(height);
  }

  /**
   * Returns the available area info, carrying the predefined width and height.
   * <p>
   * 
   * @param paddingPartial
   * @return AreaInfo
   */
  public AreaInfo getAvailableAreaInfo(int paddingPartial)
  {
    // Predefined sizes are passed down only when set, so otherwise the base values stand.
    AreaInfo ret = super.getAvailableAreaInfo(paddingPartial);

    // set predefined width and height
    if (mPredefinedHeight != -1)
    {
      ret.mPredefinedHeight = mPredefinedHeight;
    }
    if (mPredefinedWidth != -1)
    {
      ret.mPredefinedWidth = mPredefinedWidth;
    }
    return ret;
  }

  /**
   * Updates the area rectangle from the children.
   * <p>
   * 
   * @param dirType
   *          1 selects the block direction, anything else the inline direction
   */
  public void updateRectangle(byte dirType)
  {
    int width = 0;
    int height = 0;
    byte blockDir;

    // update information of relative objects
    if (dirType == 1)
    {
      blockDir = mDir.getBlockDir();
    } else
    {
      blockDir = mDir.getInlineDir();
    }

    int idx, size = mChildren.size();

    for (idx = 0; idx < size; ++idx)
    {
      AreaObject obj = (AreaObject)mChildren.elementAt(idx);

      // 0 is the horizontal case: height is the lowest child bottom (y + height), width the widest
      // child. Children at y 0 height 500 and y 500 height 300 give height 800.
      if (blockDir == 0)
      {
        // left-to-right or right-to-left
        if (height < obj.mAreaRectangle.y + obj.mAreaRectangle.height)
        {
          height = obj.mAreaRectangle.y + obj.mAreaRectangle.height;
        }
        if (width < obj.mAreaRectangle.width)
        {
          width = obj.mAreaRectangle.width;
        }
      } else
      {
        // up-to-down or down-to-up
        if (width < obj.mAreaRectangle.x + obj.mAreaRectangle.width)
        {
          width = obj.mAreaRectangle.x + obj.mAreaRectangle.width;
        }
        if (height < obj.mAreaRectangle.height)
        {
          height = obj.mAreaRectangle.height;
        }
      }
    } // end for

    // apply predefined width and height
    if (height < mPredefinedHeight)
    {
      // A predefined size is a minimum, not a cap: 800 against a predefined height of 1000 becomes
      // 1000, against 600 it stays 800.
      height = mPredefinedHeight;
    }
    if (width < mPredefinedWidth)
    {
      width = mPredefinedWidth;
    }

    // this is BlockArea
    if (blockDir == 0)
    {
      // left-to-right or right-to-left
      // do not add padding and margin
      // since these are added by
      // addPadding
      // addBorder
      // addMargin
      // an empty block takes the line spacing height
      if(size == 0)
      {
        // An empty block with line spacing set takes that height, even over a predefined height.
        if (mLineSpacingType != LINE_SPACING_NOT_SET)
        {
          height = mLineSpacingHeight;
        }
      }
      // Only the dimension along the block direction is updated; the other keeps its constructor
      // value.
      mContentRectangle.height = height;
    } else
    {
      // up-to-down or down-to-up
      mContentRectangle.width = width;
    }

    // Rebuilds the outer box by adding padding, border and margin back, the reverse of the
    // constructor's subtraction.
    mAreaRectangle.copy(mContentRectangle);
    mAreaRectangle.addPadding(mPadding);
    mAreaRectangle.addBorder(mBorder);
    mAreaRectangle.addMargin(mMargin);
  }

  /**
   * This method output code from generator. [Please override if needed by
   * child.]
   * <p>
   * 
   * @param generator
   *          Generator
   */
  public void doOutput(Generator generator)
  {
    int idx, size;

    calculateAbsolutePosition();

    // The ID, background and border are output before any child.
    outID(generator);

    // for background
    outBackground(generator);

    // for border
    outBorder(generator);

    for (idx = 0, size = mChildren.size(); idx < size; ++idx)
    {
      AreaObject obj = (AreaObject)mChildren.elementAt(idx);
      obj.doOutput(generator);
    }
  }

  /**
   * containsChildTable method
   * <p>
   * <p/>
   * 
   * @return true if block contains only empty children and one table
   */
  public boolean containsChildTable()
  {
    int idx, size;
    boolean result = false;

    if (mChildren == null)
    {
      size = 0;
    } else
    {
      if (mChildren.size() > 0)
      {
        size = mChildren.size();
      } else
      {
        size = 0;
      }
    }

    // True only if at least one TableArea is present and every other child has zero height; no
    // children gives false.
    for (idx = 0; idx < size; ++idx)
    {
      AreaObject obj = (AreaObject)mChildren.elementAt(idx);
      if (!(obj instanceof TableArea))
      {
        if (obj.mAreaRectangle.height > 0)
        {
          return false;
        }
      } else
      {
        result = true;
      }
    }
    return result;
  }

  /**
   * This method output code from generator. [Please override if needed by
   * child.]
   * <p>
   * 
   * @param generator
   *          Generator
   */
  public void doFlowOutput(FlowLayoutGenerator generator)
  {
    int idx, size;
    boolean isParagraph;

    // A block whose outer height differs from its content height, or that holds more than a table,
    // is a paragraph.
    if ((mAreaRectangle.height != mContentRectangle.height) || (!containsChildTable()))
    {
      isParagraph = true;
    } else
    {
      isParagraph = false;
    }

    // paragraph might not be supported
    if (mAreaRectangle.height == 0)
    {
      // A zero-height block reads its parent's children here, so mParent must be set. It stays a
      // paragraph when it is the last child of a root-level parent, or when it is empty and no
      // removed ID was folded into it.
      Vector siblings = mParent.mChildren;
      if (siblings.indexOf(this) == siblings.size() - 1 && mParent.mParent == null)
      {
        isParagraph = true;
      } else if ((mChildren == null || mChildren.size() == 0) && !mContainsRemovedId)
      {
        isParagraph = true;
      } else
      {
        isParagraph = false;
      }
    }

    // The start flag (bit 1) is set
    if ((mOutputStatus & 1) == 1)
    {
      // reset the start flag
      --mOutputStatus;

      // This branch runs once per block, on the call where bit 1 is set; the decrement above
      // clears it only because the bit is known to be set, so 5 becomes 4.
      calculateFlowAbsolutePosition();

      // backgrouond, border, padding and margin
      // it considers only the top, bottom of padding and margin
      // it does not consider the right and left
      float spaceBefore = 0;
      float spaceAfter = 0;
      // Start and end come from the content rectangle's x range, not from the left and right
      // margin fields.
      float marginStart = mContentRectangle.x;
      float marginEnd = mContentRectangle.x + mContentRectangle.width;

      if (mPadding != null)
      {
        spaceBefore += mPadding.mTop;
        spaceAfter += mPadding.mBottom;
      }

      if (mMargin != null)
      {
        // Integer.MIN_VALUE marks an unset margin and is skipped.
        if (mMargin.mMarginTop != Integer.MIN_VALUE)
        {
          spaceBefore += mMargin.mMarginTop;
        }
        if (mMargin.mMarginBottom != Integer.MIN_VALUE)
        {
          spaceAfter += mMargin.mMarginBottom;
        }
      }

      if (isParagraph)
      {
        String[] tabStopStyles = null;
        float[] tabStops = null;
        int[] tabStopTypes = null;

        if (mTabStopInfo == null)
        {
          // Empty arrays rather than null are passed when no tab stops are set.
          tabStops = new float[0];
          tabStopTypes = new int[0];
          tabStopStyles = new String[0];
        } else
        {
          // Lengths are divided by 1000 before reaching the generator, here and in the calls
          // below; 12000 is passed as 12.0.
          tabStops = mTabStopInfo.convertTabStops(1000f);
          tabStopTypes = mTabStopInfo.getTabStopTypes();
          tabStopStyles = mTabStopInfo.getTabStopStyles();
        }

        // Information about background, border on the start edge will be
        // ignored
        outFlowBorder(generator);

        // start a new paragraph
        generator.startParagraph(mDir.getInlineDir(), spaceBefore / 1000f,
            spaceAfter / 1000f, marginStart / 1000f, marginEnd / 1000f,
            tabStops, tabStopTypes, tabStopStyles);
        generator.setParagraphLineSpacingType(mLineSpacingType);
        generator.setParagraphLineHeight(mLineSpacingHeight / 1000f);
        generator.setHeaderLevel(mHeaderLevel);

        // align
        generator.setAlignment(mTextAlign.mAlign);

        // Information about background, border is set
        outFlowBackground(generator);
      }

      // start links first
      if (mStolenLinks != null)
      {
        // Stolen links are started from the end of the vector backwards, then dropped so a later
        // call does not start them again.
        for (int i = mStolenLinks.size() - 1; i >= 0; --i)
        {
          generator.startLinkDest((String)mStolenLinks.elementAt(i));
        }
        mStolenLinks = null;
      }
      if (mId != null)
      {
        // If the link is to be started and the link is not contained in empty
        // column or field, link association is distructive. Therefore
        // we restrict parents height is not zero
        if ((mParent != null) && (mParent.mAreaRectangle.height > 0))
        {
          generator.startLinkDest(mId);
        }
      }
    }

    for (idx = 0, size = mChildren.size(); idx < size; ++idx)
    {
      AreaObject obj = (AreaObject)mChildren.elementAt(idx);
      obj.doFlowOutput(generator);

      // If the checking is done at LineArea level, multiple endLine calls happen.
      // Therefore checking is done at BlockArea level. Note that BlockArea
      // covers area for paragraph and paragrah may contain multiple LineAreas.
      if((obj instanceof LineArea) && ((LineArea)obj).mIsPreserveLinefeed &&
         (idx != size - 1) && ((LineArea)obj).hasGlyphArea())
      {
        // if the line is empty, making force line break, even though
        // it is not needed, causes the line to have height of a blank line.
        generator.addForceLineBreak();
      }
      // Children whose status drops to 0 are finished and removed; idx and size step back so the
      // next child is not skipped. With size 3 and idx 1 removed, size becomes 2 and the loop
      // resumes at idx 1, the former third child.
      if (obj.mOutputStatus == 0)
      {
        // remove the child
        mChildren.removeElementAt(idx);
        if (idx == size - 1)
        {
          break;
        }
        --size;
        --idx;
      }
    }

    // The block is closed only when bit 4 is set and bit 2 is not;
    // otherwise nothing is output here.
    if (((mOutputStatus & 2) == 2) ||
        ((mOutputStatus & 4) != 4))
    {
      // break without clearnig mChildren
      return;
    }

    // reset output status
    mOutputStatus = 0;

    // end links first
    // the first order is important
    if (mId != null)
    {
      // The link ends before the paragraph, the reverse of the order they were opened in.
      generator.endLinkDest(mId);
    }

    // end paragraph
    if (isParagraph)
    {
      generator.endParagraph();
    }

    // Children are cleared only on the closing call; earlier calls keep the unfinished ones for
    // the next pass.
    mChildren.removeAllElements();
  }

  /**
   * getFontSize method
   * <p>
   *  
   * @param fontSizeStr
   * @return float
   */
  protected float getFontSize(String fontSizeStr)
  {
    float fontSize;
    final float fsDefault = 12.0f;

    // Keywords scale 12 by 1.2 per step: large 14.4, x-large 17.28, small 10.
    if (fontSizeStr.equalsIgnoreCase("medium"))
    {
      fontSize = fsDefault;
    } else if (fontSizeStr.equalsIgnoreCase("large"))
    {
      // factor 1.2
      fontSize = (float)(fsDefault * 1.2);
    } else if (fontSizeStr.equalsIgnoreCase("x-large"))
    {
      // factor 1.2
      fontSize = (float)(fsDefault * 1.2 * 1.2);
    } else if (fontSizeStr.equalsIgnoreCase("xx-large"))
    {
      // factor 1.2
      fontSize = (float)(fsDefault * 1.2 * 1.2 * 1.2);
    } else if (fontSizeStr.equalsIgnoreCase("small"))
    {
      fontSize = (float)(fsDefault / 1.2);
    } else if (fontSizeStr.equalsIgnoreCase("x-small"))
    {
      fontSize = (float)(fsDefault / 1.2 / 1.2);
    } else if (fontSizeStr.equalsIgnoreCase("xx-small"))
    {
      fontSize = (float)(fsDefault / 1.2 / 1.2 / 1.2);
    } else
    // fontSizeStr has a value of font size
    {
      // convertLength yields an int, so this divides by a float to keep the fraction: 10500
      // gives 10.5.
      fontSize = Convert.convertLength(fontSizeStr) / 1000f;
    }

    return fontSize;
  }

  /**
   * getFontStyle method
   * <p>
   *  
   * @param styleStr
   * @param weightStr
   * @return int
   */
  protected int getFontStyle(String styleStr, String weightStr)
  {
    // backslant and unrecognized styles stay plain.
    int style = Font.PLAIN;

    if (styleStr.equalsIgnoreCase("italic"))
    {
      style = Font.ITALIC;
    } else if (styleStr.equalsIgnoreCase("oblique"))
    {
      style = Font.ITALIC;
    } else if (styleStr.equalsIgnoreCase("backslant"))
    {
      style = Font.PLAIN;
    }

    // bold
    if (getFontWeight(weightStr) > 400) // 400: normal
    {
      // With the java.awt.Font constants this turns PLAIN into BOLD and ITALIC into BOLD|ITALIC.
      // Any weight above 400, including 500, counts as bold.
      style++;
    }
    return style;
  }

  /**
   * getFontWeight method
   * <p>
   *  
   * @param fontWeight
   * @return int
   */
  protected int getFontWeight(String fontWeight)
  {
    // Keywords map to fixed numeric weights; anything else must parse as an integer.
    if (fontWeight.equalsIgnoreCase("bold"))
    {
      return 700;
    } else if (fontWeight.equalsIgnoreCase("bolder"))
    {
      return 900;
    } else if (fontWeight.equalsIgnoreCase("lighter"))
    {
      return 100;
    } else if (fontWeight.equalsIgnoreCase("normal"))
    {
      return 400;
    } else
    {
      return Convert.convertInt(fontWeight);
    }
  }

  /**
   * Adds a child area.
   * <p>
   * 
   * @param idMgr
   *          IDManager
   * @param ao
   *          AreaObject
   */
  public void addChild(IDManager idMgr, AreaObject ao)
  {
    // if the area is an empty line contains no child nodes,
    // this area is ignored
    if ((ao instanceof LineArea) && (ao.mChildren.isEmpty()))
    {
      // if ao contains some Id's, we added this to this block area.
      if (ao.mContainsRemovedId)
      {
        // The flag is kept on the block so doFlowOutput does not output it as an empty paragraph
        // once the line is dropped.
        mContainsRemovedId = true;
      }
      return;
    }

    super.addChild(idMgr, ao);
  }

  /**
   * Adds each area of the given vector as a child.
   * <p>
   *  
   * @param idMgr
   * @param children
   */
  public void addChild(IDManager idMgr, Vector children)
  {
    // A null vector adds nothing.
    if (children == null)
      return;
    int size = children.size();
    for (int i=0; i<size; i++)
    {
      AreaObject ao = (AreaObject)children.elementAt(i);
      // if the area is an empty line contains no child nodes,
      // this area is ignored
      if ((ao instanceof LineArea) && (ao.mChildren.isEmpty()))
      {
        // if ao contains some Id's, we added this to this block area.
        if (ao.mContainsRemovedId)
        {
          mContainsRemovedId = true;
        }
      }
      else
        addChild(idMgr, ao);
    }
  }

  /**
   * Computes the start indent for the given edge index.
   * <p>
   *  
   * @param dir
   * @param ss
   * @param des
   * @param area
   * @return adjustStartIndent
   */
  public int adjustStartIndent(int dir, int ss, String des, AreaRectangle area)
  {
    // Only whether the indent property was given matters here, not its value.
    boolean isStartTopSet = des != null;

    // dir is an edge index: 1 top, 3 bottom, 2 left, 4 right; any other value gives 0. Only the
    // left case reads area, which must then be non-null.
    switch (dir)
    {
      case 1:
        return adjustIndentTop(ss, mStartIndent, isStartTopSet);
      case 3:
        return adjustIndentBottom(ss, mStartIndent, isStartTopSet);
      case 2:
        return adjustIndentLeft(ss, mStartIndent, isStartTopSet, area.x);
      case 4:
        return adjustIndentRight(ss,  mStartIndent, isStartTopSet);
      default:
        return 0;
    }
  }

  /**
   * Computes the end indent for the given edge index.
   * <p>
   *  
   * @param dir
   * @param es
   * @param eep
   * @param area
   * @return adjustEndIndent
   */
  public int adjustEndIndent(int dir, int es, String eep, AreaRectangle area)
  {
    boolean isEndTopSet = eep != null;

    switch (dir)
    {
      case 1:
        return adjustIndentTop(es, mEndIndent, isEndTopSet);
      case 3:
        return adjustIndentBottom(es, mEndIndent, isEndTopSet);
      case 2:
        return adjustIndentLeft(es, mEndIndent, isEndTopSet, area.x);
      case 4:
        return adjustIndentRight(es, mEndIndent, isEndTopSet);
      default:
        return 0;
    }
  }

  /**
   * Allocates the space for the start index space and space before. Set the end
   * indent to the end index.
   * <p>
   * 
   * @param eiv
   * @param sb
   * @param isStartTopSet
   * @return adjustIndentTop
   */
  public int adjustIndentTop(int eiv, int sb, boolean isStartTopSet)
  {
    int tmp = 0;

    // Because when left indent is not set, the beginning indent
    // is set to 0.
    // Please ignore the case of right indent setting.
    if ((mMargin.mMarginTop == Integer.MIN_VALUE) || isStartTopSet)
    {
      // The margin is derived when unset or when an indent was given: space minus eiv, padding and
      // border. With sb 5000, eiv 1000, padding 500 and border 200 it stores and returns 3300.
      mMargin.mMarginTop = sb - eiv;

      if (mPadding != null)
      {
        mMargin.mMarginTop -= mPadding.mTop;
      }
      if (mBorder != null)
      {
        mMargin.mMarginTop -= mBorder.getTopBorderWidth();
      }

      tmp = mMargin.mMarginTop;
    } else
    {
      // both margin and beginning indent are set
      tmp += eiv;

      // add the width of margin
      if (mMargin != null)
      {
        // Otherwise the result is eiv plus margin, padding and border, and the margin is left as
        // it was.
        tmp += mMargin.mMarginTop;
      }
      // add the width of padding
      if (mPadding != null)
      {
        tmp += mPadding.mTop;
      }
      // add the width of border
      if (mBorder != null)
      {
        tmp += mBorder.getTopBorderWidth();
      }
    }
    return tmp;
  }

  /**
   * Allocates the space for the end indent and space after. Set the end indent
   * to the end index.
   * <p>
   * 
   * @param eiv
   * @param eb
   * @param isEndTopSet
   * @return adjustIndentBottom
   */
  public int adjustIndentBottom(int eiv, int eb, boolean isEndTopSet)
  {
    int tmp = 0;

    // Because when left indent is not set, the beginning indent
    // is set to 0.
    // Please ignore the case of right indent setting.
    if ((mMargin.mMarginBottom == Integer.MIN_VALUE) || isEndTopSet)
    {
      // Same derivation as the top edge: space minus eiv, bottom padding and bottom border.
      mMargin.mMarginBottom = eb - eiv;

      if (mPadding != null)
      {
        mMargin.mMarginBottom -= mPadding.mBottom;
      }
      if (mBorder != null)
      {
        mMargin.mMarginBottom -= mBorder.getBottomBorderWidth();
      }

      tmp = mMargin.mMarginBottom;
    } else
    {
      // both margin and beginning indent are set
      tmp += eiv;

      // add the width of margin
      if (mMargin != null)
      {
        tmp += mMargin.mMarginBottom;
      }
      // add the width of padding
      if (mPadding != null)
      {
        tmp += mPadding.mBottom;
      }
      // add the width of border
      if (mBorder != null)
      {
        tmp += mBorder.getBottomBorderWidth();
      }
    }
    return tmp;
  }

  /**
   * Allocates the space for the start index space and the space before. Set the
   * end indent to the end index.
   * <p>
   *  
   * @param eiv
   * @param sb
   * @param isStartTopSet
   * @param areaX
   * @return int
   */
  public int adjustIndentLeft(int eiv, int sb, boolean isStartTopSet, int areaX)
  {  
    // Both branches start from areaX, so the result is a position rather than a width.
    int tmp = areaX;
    // Because when left indent is not set, the beginning indent
    // is set to 0.
    // Please ignore the case of right indent setting.
    if ((mMargin.mMarginLeft == Integer.MIN_VALUE) || isStartTopSet)
    {
      // Unlike the top case, the return value is taken before padding and border are removed: sb
      // 2000, areaX 1000 and eiv 500 return 2500, while the margin ends as 2500 minus padding and
      // border.
      mMargin.mMarginLeft = sb + areaX - eiv;
      tmp = mMargin.mMarginLeft;
      if (mPadding != null)
      {
        mMargin.mMarginLeft -= mPadding.mLeft;
      }
      if (mBorder != null)
      {
        mMargin.mMarginLeft -= mBorder.getLeftBorderWidth();
      }
    } else
    {
      // both margin and beginning indent are set
      tmp += eiv;

      // add the width of margin
      if (mMargin != null)
      {
        tmp += mMargin.mMarginLeft;
      }
      // add the width of padding
      if (mPadding != null)
      {
        tmp += mPadding.mLeft;
      }
      // add the width of border
      if (mBorder != null)
      {
        tmp += mBorder.getLeftBorderWidth();
      }
    }
    return tmp;
  }

  /**
   * Allocates the space for the end index space and the space after. Set the
   * end indent to the end index.
   * <p>
   * 
   * @param eiv
   * @param eb
   * @param isEndTopSet
   * @return adjustIndentRight
   */
  public int adjustIndentRight(int eiv, int eb, boolean isEndTopSet)
  {
    int tmp = 0;

    // Because when left indent is not set, the beginning indent
    // is set to 0.
    // Please ignore the case of right indent setting.
    if ((mMargin.mMarginRight == Integer.MIN_VALUE) || isEndTopSet)
    {
      // Same derivation as the top edge, using right padding and right border.
      mMargin.mMarginRight = eb - eiv;

      if (mPadding != null)
      {
        mMargin.mMarginRight -= mPadding.mRight;
      }
      if (mBorder != null)
      {
        mMargin.mMarginRight -= mBorder.getRightBorderWidth();
      }

      tmp = mMargin.mMarginRight;
    } else
    {
      // both margin and beginning indent are set
      tmp += eiv;

      // add the width of margin
      if (mMargin != null)
      {
        tmp += mMargin.mMarginRight;
      }
      // add the width of padding
      if (mPadding != null)
      {
        tmp += mPadding.mRight;
      }
      // add the width of border
      if (mBorder != null)
      {
        tmp += mBorder.getRightBorderWidth();
      }
    }
    return tmp;
  }
}
