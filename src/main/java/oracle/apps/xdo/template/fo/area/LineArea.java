/*
 * Lays out one line of inline areas inside a block. The constructor reads text alignment, writing
 * mode, linefeed treatment and line spacing from the formatting properties, and addChild counts
 * the leader and space areas that justification later uses. updateRectangle reorders children for
 * bidirectional text, drops a trailing space, sizes the line from its children and moves every
 * descendant onto one baseline. doOutput aligns the line, shifts it into its parent's content
 * coordinates and draws each child. A line holding page-number citations is handed to a
 * ProxyGenerator as a placeholder; generatePlaceholderOutput later puts in the resolved numbers,
 * resizes them and shifts the areas that follow before drawing.
 */
package oracle.apps.xdo.template.fo.area;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.lang.XDOChar;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.ProxyGenerator;
import oracle.apps.xdo.generator.ProxyGeneratorPlaceholder;
import oracle.apps.xdo.generator.pseudo.FlowHTMLGenerator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.area.xdofo.TabArea;
import oracle.apps.xdo.template.fo.datatype.Align;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * Implements ProxyGeneratorPlaceholder so a ProxyGenerator can hold the line and later call
 * generatePlaceholderOutput. mChildren is cast to InlineArea in several loops, so every direct
 * child is expected to be one.
 */
public class LineArea extends BlockArea implements ProxyGeneratorPlaceholder
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");
  //--------------------------------------------------------------------------//
  /* 
   * Temporary member variables for area tree generation
   */
  private short                  mVariableAreaNum;
  /**
   * Number of SpaceArea descendants, together with mVariableAreaNum for leaders of variable
   * length. calcVarArea raises both as children are added, and removeUnnecessarySpace lowers this
   * one when it drops a trailing space. doAlignment divides free width by them.
   */
  private short                  mSpaceAreaNum;
  /**
   * Alignment taken from text-align-last. setAlignLast copies it into mTextAlign, and falls back
   * to its own rule when its mAlign is -1.
   */
  private transient Align        mTextAlignLast;
  /**
   * The tree's shared Bidi engine. doBidiHandling sets its layout and mode before each use.
   */
  private transient Bidi         mBidiEngine;
  /**
   * Starts from the locale and is also switched on by calcVarArea when any added child reports
   * mHasBidi. When it is false and the inline direction is 1, doBidiHandling does nothing.
   */
  private transient boolean      mBidiOpRequired;
  /**
   * True when the tree's generator is a FlowLayoutGenerator. It turns off bidi reordering and,
   * when no width is predefined, removes the width limit offered to children.
   */
  private transient boolean      mIsFlowOutput ;

  /*
   * constructor
   */
  public LineArea(AreaTree      tree, 
                  AreaInfo      info, 
                  FOProperties  properties)
        
  {
    // Only doOutput sets this, around a placeholder handoff.
    mTmpParentContentRectangle = null;
    mVariableAreaNum           = 0;
    mSpaceAreaNum              = 0;
    
    mPredefinedHeight          = info.mPredefinedHeight;
    mPredefinedWidth           = info.mPredefinedWidth;
    mAreaRectangle             = (AreaRectangle)info.mRectangle.clone();
    // text-align falls back to "start" when unset. text-align-last is read with no default, so
    // setAlignLast must handle an unset value.
    mTextAlign                 = new Align(properties.getProperty(AttrKey.FO_TEXT_ALIGN, "start"));
    mTextAlignLast             = new Align(properties.getProperty(AttrKey.FO_TEXT_ALIGN_LAST));
    // The direction comes from the tree's pool for the writing mode, and the edge is then looked
    // up from that direction.
    mDir                       = tree.mDirPool.getDirection(properties.getProperty(AttrKey.FO_WRITING_MODE));
    mEdge                      = tree.mEdgePool.getEdge(mDir);
    
    // A line has no border, padding or margin, so its content rectangle starts out identical to
    // its area rectangle.
    mBorder                    = null;
    mPadding                   = null;
    mMargin                    = null;

    // Only "preserve", in any letter case, sets the flag. Other values leave the false field
    // initializer in place, and setPreserveLinefeed can still change it later.
    String s                   = properties.getProperty(AttrKey.FO_LINEFEED_TREATMENT);
    if (s != null && s.equalsIgnoreCase("preserve"))
      mIsPreserveLinefeed      = true;
    
    mContentRectangle          = (AreaRectangle)mAreaRectangle.clone();

    if (tree.mGenerator instanceof FlowLayoutGenerator) {
      mIsFlowOutput              = true;
    }
    else mIsFlowOutput         = false;
    
    mBidiEngine        = tree.mBidiEngine;
    // The locale only sets the starting value. calcVarArea may still switch the flag on.
    if (LocaleUtil.isBidi(tree.mLocale))
      mBidiOpRequired = true;
    else
      mBidiOpRequired = false;
    
    // updateRectangle and doOutput later branch on mLineSpacingType and mLineSpacingHeight.
    setLineSpacing(properties);
    
    return;
  }

  public boolean      mIsPreserveLinefeed        = false;
  /**
   * Holds the parent's content rectangle only during the insertPlaceholder call in doOutput, where
   * mParent is already null. The null-parent branch of doOutput reads it.
   */
  private AreaRectangle  mTmpParentContentRectangle;
  /**
   * When true and the generator is a ProxyGenerator, doOutput hands the line over as a placeholder
   * instead of drawing it.
   */
  public boolean         mContainsPageCitationArea  = false;

  public void setPreserveLinefeed(boolean flag)
  {
    mIsPreserveLinefeed = flag;
    return;
  }

  public AreaInfo getAvailableAreaInfo(int originY)
  {
    AreaInfo info = super.getAvailableAreaInfo(originY);
    
    // For flow output with no predefined width (-1), the offered width becomes Integer.MAX_VALUE,
    // so children see no width limit.
    if (mPredefinedWidth == -1 && mIsFlowOutput ) {
      info.mRectangle.width      = Integer.MAX_VALUE;
    }
    
    return info;
  }
  
  /*
   * Update rectangle of current area
   * (Calculate size of line area)
   */
  public void updateRectangle(byte direction)
  {
    int                width               = 0;
    int                height              = 0;
    int                maxBaselinePos      = 0;
    byte               dir                 = 0;

    // Bidi reordering and trailing-space removal both change the children and their widths, so
    // they run before measuring.
    doBidiHandling();

    removeUnnecessarySpace();
    
    // direction 1 measures along the block direction; any other value measures along the inline
    // direction.
    if (direction == 1)  dir = mDir.getBlockDir();
    else                 dir = mDir.getInlineDir();
    
    int                childNum            = mChildren.size();
    
    for (int index = 0; index < childNum; index++) {
      InlineArea    childArea           = (InlineArea)mChildren.elementAt(index);

      // For dir 0, height is the lowest bottom edge and width is the widest child. Otherwise width
      // is the rightmost edge and height is the tallest child. For example, children at x 0 width
      // 3000 and x 3000 width 2000 give width 5000.
      if (dir == 0) {
        if (height < (childArea.mAreaRectangle.y+childArea.mAreaRectangle.height))       
          height = childArea.mAreaRectangle.y+childArea.mAreaRectangle.height;
        if (width  < childArea.mAreaRectangle.width)  
          width  = childArea.mAreaRectangle.width;
        if (maxBaselinePos < childArea.mBaselinePos) 
          maxBaselinePos = childArea.mBaselinePos;
      }
      else {
        if (width  < (childArea.mAreaRectangle.x+childArea.mAreaRectangle.width))        
          width = childArea.mAreaRectangle.x+childArea.mAreaRectangle.width;
        if (height < childArea.mAreaRectangle.height) 
          height = childArea.mAreaRectangle.height;
        if (maxBaselinePos < childArea.mBaselinePos) 
          maxBaselinePos = childArea.mBaselinePos;
      }      
    }

    if (childNum == 0) {
      width  = 0;
      height = 0;
    }

    /* If the line area includes a tall object such as an image, the baseline is taken from the deepest maximum */
    int    baseline;
    
    // The baseline is the largest mBaselinePos anywhere in the line's subtree, the line included.
    baseline = getBaseline(this, 0);
    
    // Only dir 0 sets the width. The other branch keeps the current width and applies line spacing
    // to the height.
    if (dir == 0) {
      mContentRectangle.height = height;
      mContentRectangle.width  = width;
      mAreaRectangle.height    = height;
      mAreaRectangle.width     = width;
    }
    else {
      int    delta;
      
      switch (mLineSpacingType) {
      case 1:
        // The height is scaled by mLineSpacingHeight/12000. For example, height 10000 with
        // mLineSpacingHeight 18000 gives 10000*1.5 = 15000, and the baseline is not moved.
        height = (int)(height*(mLineSpacingHeight/1000.0/12.0));
        break;
      case 2:
        // The height is raised to at least mLineSpacingHeight, keeping the same distance from
        // baseline to bottom. For example, height 10000, baseline 8000 and spacing 14000 give
        // delta 2000, height 14000 and baseline 12000.
        if (height < mLineSpacingHeight) {
          delta          = height - baseline;
          height         = mLineSpacingHeight;
          baseline       = height - delta;
        }
        break;
      case 4:
        // Unlike case 2, this forces the height even when the content is taller. doOutput clips
        // output to the line for this type.
        delta          = height - baseline;
        height         = mLineSpacingHeight;
        baseline       = height - delta;
        break;
      default:
        break;
      }
      
      mContentRectangle.height = height;
      mAreaRectangle.height    = height;
    }
    
    // updateBaseline moves each descendant onto the common baseline. The loop below, which grows
    // the height to cover any child whose bottom edge goes past it, only runs when that call
    // returns true.
    if (!updateBaseline(this, baseline, mDir.getInlineDir())) return;

    for (int index = 0; index < childNum; index++) {
      InlineArea    childArea           = (InlineArea)mChildren.elementAt(index);
      int           areaHeight
        = childArea.mAreaRectangle.y+childArea.mAreaRectangle.height;
      if (areaHeight > mAreaRectangle.height) {
        mAreaRectangle.height = areaHeight;
      }
    }
  }

  /**
   * Recomputes the deepest baseline in the subtree and moves every descendant onto it along the
   * given direction.
   */
  protected void updateBaseline(byte direction)
  {
    updateBaseline(this, getBaseline(this, 0), direction);
  }
  
  /**
   * Recursive maximum of mBaselinePos over the subtree. The argument carries the running maximum,
   * so a leaf returns the larger of its own value and the one passed in.
   */
  private int getBaseline(AreaObject areaObject, int maxBaselinePos)
  {
    if (maxBaselinePos < areaObject.mBaselinePos)
      maxBaselinePos = areaObject.mBaselinePos;
    if (areaObject.mChildren != null) {
      int  childNum  = areaObject.mChildren.size();
      for (int index  = 0; index < childNum; index++) {
        int baseline = getBaseline((AreaObject)areaObject.mChildren.elementAt(index), maxBaselinePos);
        if (maxBaselinePos < baseline)
          maxBaselinePos = baseline;
      }
      return maxBaselinePos;
    }
    else
      return maxBaselinePos;
  }
  
  /**
   * An area whose mBaselinePos is 0 takes the given baseline and is not moved. Any other area is
   * moved by the difference: along x for direction 0, otherwise along y. For example, baselinePos
   * 12000 and mBaselinePos 9000 give a move of 3000. mBaselinePos itself is left unchanged.
   */
  private boolean updateBaseline(AreaObject areaObject, int baselinePos, byte direction)
  {
    boolean   result    = false;
    int       offset    = 0;

    // The flag is set for a GraphicArea and for any area with a child that returns true. It is
    // only returned past the null-children check below.
    if (areaObject instanceof GraphicArea)
      result = true;
    
    if (areaObject.mBaselinePos == 0)
      areaObject.mBaselinePos = baselinePos;
    else
      offset  = baselinePos - areaObject.mBaselinePos;

    if (offset != 0) {
      if (direction == 0) {
        areaObject.mContentRectangle.moveLocation(offset, 0);
        areaObject.mAreaRectangle.moveLocation(offset, 0);
      }
      else {
        areaObject.mContentRectangle.moveLocation(0, offset);
        areaObject.mAreaRectangle.moveLocation(0, offset);
      }
    } 

    if (areaObject.mChildren == null){
      return false;
    }
    
    int       childNum        = areaObject.mChildren.size();
    int       childBasePos;
    
    for (int index = 0; index < childNum; index++) {
      AreaObject childObject = (AreaObject)areaObject.mChildren.elementAt(index);
      // Children get baselinePos minus offset, which is this area's own baseline when it was
      // moved. Each child is handled in its own inline direction.
      childBasePos  = baselinePos - offset;
      if (updateBaseline(childObject, childBasePos, childObject.mDir.getInlineDir()))
        result = true;
    }
    
    return result;
  }
  
  /**
   * Free width is the content width minus the sum of the child widths. In inline direction 1 the
   * whole line is moved; in the other directions each child is moved. For example, content 100000,
   * used 60000 and align 4 give a shift of 20000.
   */
  public void doAlignment()
  {
    int    childNum    = mChildren.size();
    int    contentWidth
      = mContentRectangle.width;
    int    contentUsed = 0; // Used content width
    int    index;

    for (index = 0; index < childNum; index++) {
      InlineArea area = (InlineArea)mChildren.elementAt(index);
      contentUsed += area.mAreaRectangle.width;
    }

    if (mDir.getInlineDir() == 1) { // Inline Dir is LRTB
      // Values 5 and 2 move the line by the full free width, pushing content to the far side.
      if (mTextAlign.mAlign == 5
          || mTextAlign.mAlign == 2) {
        int   align   = contentWidth-contentUsed;
        mAreaRectangle.moveLocation(align, 0);
        mContentRectangle.moveLocation(align, 0);
        return;
      }
      else if (mTextAlign.mAlign == 4) {
        int   align   = (contentWidth-contentUsed)/2;
        mAreaRectangle.moveLocation(align, 0);
        mContentRectangle.moveLocation(align, 0);
        return;      
      }
      else if (mTextAlign.mAlign == 6 || mTextAlign.mAlign == 11) {
        int   offset  = 0;
        // Leaders take precedence over spaces. Each leader's share is the free width divided by
        // their count, with the remainder dropped: 10001 over 2 gives 5000 each. Each call
        // receives the running offset, and its return value is added to the offset passed to the
        // next child.
        if (mVariableAreaNum > 0) { // Process leader
          int   align   = (contentWidth-contentUsed) / mVariableAreaNum;
          for (index = 0; index < childNum; index++) {
            offset += ((InlineArea)mChildren.elementAt(index)).doJustifyLeader(offset, align);
          }
        }
        else if (mSpaceAreaNum > 0 && mTextAlign.mAlign == 6) { // Process space
          int   align   = (contentWidth-contentUsed) / mSpaceAreaNum;
          for (index = 0; index < childNum; index++) {
            offset += ((InlineArea)mChildren.elementAt(index)).doJustifySpace(offset, align);
          }
        }
        return;
      }
    }
    else { // Inline Dir is TBRL TBLR
      // In these directions only 5 and 4 shift content. Value 2 falls through with no change.
      InlineArea  childArea = null;

      if (mTextAlign.mAlign == 5) {
        int   offset   = contentWidth-contentUsed;
        for (index = 0; index < childNum; index++) {
          childArea = (InlineArea)mChildren.elementAt(index);
          childArea.mAreaRectangle.moveLocation(offset, 0);
          childArea.mContentRectangle.moveLocation(offset, 0);
        }
        return;
      }
      else if (mTextAlign.mAlign == 4) {
        int   offset   = (contentWidth-contentUsed)/2;
        for (index = 0; index < childNum; index++) {
          childArea = (InlineArea)mChildren.elementAt(index);
          childArea.mAreaRectangle.moveLocation(offset, 0);
          childArea.mContentRectangle.moveLocation(offset, 0);
        }      
        return;
      }
      else if (mTextAlign.mAlign == 6 || mTextAlign.mAlign == 11) {
        int   offset  = 0;
        if (mVariableAreaNum > 0) { // Process leader
          int   align   = (contentWidth-contentUsed) / mVariableAreaNum;
          for (index = 0; index < childNum; index++) {
            offset += ((InlineArea)mChildren.elementAt(index)).doJustifyLeader(offset, align);
          }
        }
        else if (mSpaceAreaNum > 0 && mTextAlign.mAlign == 6) { // Process space
          int   align   = (contentWidth-contentUsed) / mSpaceAreaNum;
          for (index = 0; index < childNum; index++) {
            offset += ((InlineArea)mChildren.elementAt(index)).doJustifySpace(offset, align);
          }
        }
        return;
      }
    }
    
    return;
  }
  
  /*
   * Applies text-align-last to the last line of a block
   */
  public void setAlignLast()
  {
    // If text-align-last is unset (-1), value 6 becomes 11, so the last line spreads free width
    // over leaders but not spaces, and any other value is kept. Otherwise the text-align-last
    // value replaces the line's alignment.
    if (mTextAlignLast.mAlign == -1)
      if (mTextAlign.mAlign == 6)
        mTextAlign.setAlign((byte) 11);
      else return;
    else
      mTextAlign.setAlign(mTextAlignLast.mAlign);
    
    return;
  }

  public void addChild(IDManager idManager, AreaObject areaObject)
  {
    // A null child is ignored. The counts are updated before delegating to the BlockArea
    // insertion.
    if (areaObject == null) return;
    
    calcVarArea((InlineArea)areaObject);
    
    super.addChild(idManager, areaObject);
    
    return;
  }
  
  private void removeUnnecessarySpace()
  {
    // Lowers the line's own space count. The nested container's count is lowered inside the
    // recursive helper.
    if (removeUnnecessarySpace(this)) mSpaceAreaNum -= 1;
  }
  
  /*
   * Removes a trailing space area, following the last child
   * down the tree. Returns true when one was removed.
   */
  private boolean removeUnnecessarySpace(AreaObject area)
  {
    // Only the last child is followed at each level, so the search stops at the first empty or
    // childless area.
    if (area.mChildren == null || (area.mChildren.size() == 0)) return false;
    
    int lastChildElementAt = area.mChildren.size()-1;
    AreaObject lastChild = (AreaObject)area.mChildren.elementAt(lastChildElementAt);
    
    if (lastChild instanceof SpaceArea) {
      area.mChildren.removeElementAt(lastChildElementAt);
      // Only an InlineArea container has its space count and widths reduced by the removed space.
      if (area instanceof InlineArea) {
        ((InlineArea)area).mSpaceAreaNum -= 1;
        area.mAreaRectangle.width -= lastChild.mAreaRectangle.width;
        area.mContentRectangle.width -= lastChild.mAreaRectangle.width;
      }
      return true;
    }
    return removeUnnecessarySpace(lastChild);
  }
  
  private void calcVarArea(InlineArea lineArea)
  {
    // A leader whose length is -1 counts as variable and a SpaceArea counts as a space. Both
    // return early, so their own counters are not added.
    if (lineArea instanceof LeaderArea
        && ((LeaderArea)lineArea).getLeaderLength() == -1) {
      mVariableAreaNum++;
      return;
    }
    else if (lineArea instanceof SpaceArea) {
      mSpaceAreaNum++;
      return;
    }
    
    // Any other inline area contributes the counts it gathered from its own children. The bidi
    // flag, once true, stays true.
    mVariableAreaNum += lineArea.mVariableAreaNum;    
    mSpaceAreaNum += lineArea.mSpaceAreaNum;    
    if (!mBidiOpRequired && lineArea.mHasBidi)      mBidiOpRequired = lineArea.mHasBidi;
    
    return;
  }

  public void doOutput(Generator generator)
  {
    if (mContainsPageCitationArea
        && generator instanceof ProxyGenerator) {
      // The parent's content rectangle is saved just before mParent is cleared, so the null-parent
      // branch below can still position the line while insertPlaceholder runs. It is cleared again
      // afterwards.
      mTmpParentContentRectangle = mParent.mContentRectangle;
      mParent.mChildren.removeElement(mParent);
      mParent = null;
      ((ProxyGenerator)generator).insertPlaceholder(this);
      mTmpParentContentRectangle = null;
      return;
    }
    // Removing the trailing space again before alignment keeps it out of the used width that
    // doAlignment measures.
    removeUnnecessarySpace();
    
    doAlignment();

    // Line coordinates are relative to the parent, so the line is moved by the parent's content
    // origin before its children draw.
    if( mParent == null ){
      mAreaRectangle.moveLocation(mTmpParentContentRectangle.x, mTmpParentContentRectangle.y);
      mContentRectangle.moveLocation(mTmpParentContentRectangle.x, mTmpParentContentRectangle.y);
    } else{
    mAreaRectangle.moveLocation(mParent.mContentRectangle.x, mParent.mContentRectangle.y);
    mContentRectangle.moveLocation(mParent.mContentRectangle.x, mParent.mContentRectangle.y);
    }
    
    // Line-spacing type 4 can force a height smaller than the content, so output is clipped to the
    // line rectangle. The coordinates are scaled down by 1000 with integer division.
    if (mLineSpacingType == 4)
      generator.startClip(mAreaRectangle.x /1000
                          , mAreaRectangle.y /1000
                          , mAreaRectangle.width /1000
                          , mAreaRectangle.height /1000);

    int                 childNum        = mChildren.size();
    AreaObject          childArea;
    
    for (int index = 0; index < childNum; index++) {
      childArea = (AreaObject)mChildren.elementAt(index);
      childArea.doOutput(generator);
    }

    if (mLineSpacingType == 4) generator.endClip();
    
    return;
  }

  /**
   * Flow output skips trailing-space removal and the placeholder path. The HTML generator gets the
   * line height scaled down by 1000 as a float, and mOutputStatus is reset to 0 at the end.
   */
  public void doFlowOutput(FlowLayoutGenerator generator)
  {
    doAlignment();
    
    mAreaRectangle.moveLocation(mParent.mContentRectangle.x, mParent.mContentRectangle.y);
    mContentRectangle.moveLocation(mParent.mContentRectangle.x, mParent.mContentRectangle.y);
    
    int       childNum        = mChildren.size();
    AreaObject childArea;
    
    if (mAreaRectangle.height > 0 && generator instanceof FlowHTMLGenerator)
      generator.setParagraphLineHeight(mAreaRectangle.height/1000.0F);
    
    for (int index = 0; index < childNum; index++) {
      childArea = (AreaObject)mChildren.elementAt(index);
      childArea.doFlowOutput(generator);
    }

    mOutputStatus = 0;
    
    return;
  }

  /*
   * Reorders the children of the line for bidirectional text
   */
  protected void doBidiHandling()
  {
    int         childNum                = 0;
    AreaObject  tmpObjectPrev           = null;
    StringBuffer  lineString            = new StringBuffer();
    Vector        corresObjectList      = null;
    Vector        resultChildren        = null;
    Vector        lineChildren          = null;
    XDOChar[]     resultList            = null;
    XDOChar[]     xdoChar               = null;
    char[]        chars                 = null;
    String        dataStr               = "";
    int           lastTextWidth         = 0;

    // Nothing is done for flow output, for a line with no bidi need in inline direction 1, for an
    // empty line, or for a single GlyphArea with null data.
    if (mIsFlowOutput)  return;
    else if (mBidiOpRequired == false && mDir.getInlineDir() == 1) return;
    
    childNum      = mChildren.size();
    if (childNum == 0) return;
    else if (childNum == 1) {
      AreaObject  firstChild  = (AreaObject)mChildren.elementAt(0);
      if (firstChild instanceof GlyphArea && (((GlyphArea)firstChild).mData == null))
        return;
    }

    corresObjectList  = new Vector(childNum);
    resultChildren    = new Vector();
    lineChildren      = new Vector();

    // Set Behavior for mBidiEngine
    mBidiEngine.setLayout(true);
    if (mDir.getInlineDir() == 2) 
      mBidiEngine.setMode(1);
    else
      mBidiEngine.setMode(0);
    
    // Each pass consumes children up to the next leader, and a leader at the start of a segment is
    // consumed alone as one space. The loop ends when a pass collects no characters, whatever
    // createLineString returned.
    while (true) {
      if (createLineString(this, lineString, corresObjectList) == false) {
        if (lineString.length() == 0) break;
      }
      else  {
        if (lineString.length() == 0) {
          break;
        }
      }
      dataStr   = lineString.toString();
      StringBuffer  resultStr = new StringBuffer();

      // createLineString adds one owner per appended character, so this count matches the length
      // of dataStr.
      int length = corresObjectList.size();
      chars = dataStr.toCharArray();
      
      xdoChar = new XDOChar[length];
      for (int i = 0; i < length; i++) {
        xdoChar[i] = new XDOChar(chars[i], corresObjectList.elementAt(i));
      }

      resultList = mBidiEngine.process(xdoChar);      
      // An empty result clears every child. resultChildren then stays empty, so mChildren remains
      // the cleared vector.
      if (resultList.length == 0) {
        mChildren.removeAllElements();
        break;
      }
      
      AreaObject  areaObject  = (AreaObject)(resultList[0].info);
        
      tmpObjectPrev = areaObject;

      // Consecutive characters with the same owner form one run. For example, "ab" owned by A
      // followed by "c" owned by B gives two runs, and each finished run is placed at x
      // lastTextWidth. After an owner change, only a GlyphArea owner starts its run with the
      // character.
      for (int i = 0; i < resultList.length; i++) {
        if (tmpObjectPrev == (AreaObject)(resultList[i].info)) {
          resultStr.append(resultList[i].ch);          
        } else {
          updateChildrenVector(tmpObjectPrev, lineChildren, resultStr.toString(), lastTextWidth);

          // In inline direction 1 runs go left to right, so x advances by each run's width.
          // Direction 2 is handled in updateChildrenVector by shifting the earlier entries
          // instead.
          if (mDir.getInlineDir() == 1)
            lastTextWidth += ((AreaObject)lineChildren.lastElement()).mAreaRectangle.width;
          
          resultStr.setLength(0);
          tmpObjectPrev = (AreaObject)resultList[i].info;
          if (tmpObjectPrev instanceof GlyphArea) resultStr.append(resultList[i].ch);
        }
      }

      updateChildrenVector(tmpObjectPrev, lineChildren, resultStr.toString(), lastTextWidth);
      
      int lastElementAt = lineChildren.size();
      for (int i = 0; i < lastElementAt; i++) {
        AreaObject  object = (AreaObject)lineChildren.elementAt(i);
        resultChildren.addElement(object);
      }

      AreaObject  lastChild = (AreaObject)resultChildren.lastElement();
      
      // The next segment starts at the right edge of the last child placed so far.
      lastTextWidth  = lastChild.mAreaRectangle.x + lastChild.mAreaRectangle.width;
      
      lineString.setLength(0);
      corresObjectList.removeAllElements();

      lineChildren.removeAllElements();
    }

    // The runs are flat at this point. This step wraps runs whose original parents were nested
    // inline areas.
    reorganizeVector(resultChildren);
    
    // Update mChildren
    if (resultChildren.size() > 0)
      mChildren  = resultChildren;
    
    return;
  }

  /**
   * Counts parent links up to this line, so a direct child has depth 1. The parent chain must
   * reach this line.
   */
  private int getDepth(AreaObject areaObject)
  {
    int  depth  = 1;
    while (areaObject.mParent != this) {
      depth++;
      areaObject = areaObject.mParent;
    }
    return depth;
  }
  
  /**
   * Passes run from the deepest level down to depth 2, so inner wrappers are built before the
   * wrappers that contain them.
   */
  private void reorganizeVector(Vector wholeChildren)
  {
    int d;
    int maxDepth  = -1;
    int size      = wholeChildren.size();
    for (int i = 0; i < size; i++) {
      d = getDepth((AreaObject)wholeChildren.elementAt(i));
      if (maxDepth < d)  maxDepth  = d;
    }
    for (; maxDepth > 1; maxDepth--) {
      reorganizeVector(wholeChildren, maxDepth);
    }
  }

  /*
   * Wraps each run of areas at the given depth that share a parent
   * into a duplicate of that parent.
   */
  private void reorganizeVector(Vector wholeChildren, int depth)
  {
    // Each pass finds the first entry at the given depth and moves it, with the run of following
    // entries sharing its parent, into a duplicate of that parent. The run is then replaced by the
    // duplicate. Passes repeat until no entry at that depth is left.
    while (true) {
      AreaObject        tmpArea;
      AreaObject        tmpNextArea = null;
      AreaObject        areaObject  = null;
      int               startIndex  = -1;
      int               endIndex    = -1;
      int               size        = wholeChildren.size();
      
      for (int i = 0; i < size; i++) {
        tmpArea   = (AreaObject)wholeChildren.elementAt(i);
        if (getDepth(tmpArea) == depth) {
          areaObject  = tmpArea;
          startIndex  = i;
          break;
        }
      }
    
      if (startIndex == -1) return;
    
      int currentX  = areaObject.mAreaRectangle.x;
      InlineArea    resultArea  = (InlineArea)((InlineArea)areaObject.mParent).duplicate();
      
      // Keeps the parent's inset between content and area x while the copy is moved to the run's
      // start.
      int  difference  = resultArea.mContentRectangle.x - resultArea.mAreaRectangle.x;
      resultArea.mAreaRectangle.x   = currentX; 
      resultArea.mContentRectangle.x  = currentX + difference; 
      
      resultArea.mBaselinePos = 0;
      
    
      for  (int j = startIndex; j < size; j++) {
        if (j == startIndex) {
          tmpArea  = (AreaObject)wholeChildren.elementAt(j);
          tmpNextArea = tmpArea.mParent; 
        }
    
        tmpArea = (AreaObject)wholeChildren.elementAt(j);
      
        // Children are placed one after another from the run's start, with x relative to the
        // copy's content x.
        tmpArea.mAreaRectangle.x = currentX - resultArea.mContentRectangle.x;
        tmpArea.mContentRectangle.x = currentX - resultArea.mContentRectangle.x;
      
        currentX += tmpArea.mAreaRectangle.width;
      
        tmpArea.mParent = resultArea;
      
        resultArea.mChildren.addElement(tmpArea);

        if (j+1 == size) {
          endIndex = j+1;
          break;
        }
        else {
          AreaObject tmpParent  = ((AreaObject)wholeChildren.elementAt(j+1)).mParent;
        
          if (tmpParent == tmpNextArea) {
            continue;
          }
          else {
            endIndex = j+1;
            break;
          }
        }
      }
    
      // The copy is sized from its new children in the line's inline direction.
      resultArea.updateRectangle(this.mDir.getInlineDir());
 
      wholeChildren.setElementAt(resultArea, startIndex);

   
      // Entries after the run move up to directly follow the copy, and the tail is then removed.
      // For example, with size 6, startIndex 1 and endIndex 4, elements 4 and 5 move to 2 and 3,
      // indices 5 and 4 are removed, and size becomes 4.
      if (endIndex - startIndex > 1) {
        for (int m = endIndex; m < size; m++) {
          wholeChildren.setElementAt(wholeChildren.elementAt(m), startIndex+(m-endIndex+1));
        }
        for (int n = size-1; n > size-(endIndex-startIndex); n--) {
          wholeChildren.removeElementAt(n);
        }
      }
      
      size = wholeChildren.size();
    }
  }

  /**
   * If the area is already placed in this segment, a GlyphArea duplicate is used, so a glyph split
   * by reordering becomes separate areas. Text is set without further bidi processing, and the
   * area is remeasured before being placed at x = width.
   */
  private void updateChildrenVector(AreaObject object, Vector children, String text, int width)
  {
    if (hasSameObject(object, children)) {
      object = (AreaObject)((GlyphArea)object).duplicate();
    }

    if (!(object instanceof LeaderArea) && object instanceof GlyphArea) {
        ((GlyphArea)object).setDataWOBidi(text);
        ((GlyphArea)object).updateRectangle();
    }

    object.mAreaRectangle.x = width;
    object.mContentRectangle.x = width;

    // For inline direction 2, each new run goes in front and every earlier entry moves right by
    // its width. For example, runs of width 3000 and then 2000 end with the second at x 0 and the
    // first at 2000.
    if (mDir.getInlineDir() == 2) {
      int  areaWidth  = object.mAreaRectangle.width;
      int  size       = children.size();
      for (int i = 0; i < size; i++) {
        AreaObject  tmpArea  = (AreaObject)children.elementAt(i);
        tmpArea.mAreaRectangle.moveLocation(areaWidth, 0);
        tmpArea.mContentRectangle.moveLocation(areaWidth, 0);
      }
      children.insertElementAt(object, 0);
    }
    else {
      children.addElement(object);
    }
  }
  
  private boolean hasSameObject(AreaObject object, Vector children)
  {
    boolean  result  = false;

    // Searches the whole subtree by identity. A null vector means not found.
    if (children == null) return result;
    
    for (int i = 0, size = children.size(); i < size; i++) {
      AreaObject  tmpChild  = (AreaObject)children.elementAt(i);
      if (tmpChild == object) {
        result  = true;
        break;
      }
      else {
        result  = hasSameObject(object, tmpChild.mChildren);
        if (result) break;
      }
    }

    return result;
  }
  
  /*
   * Collects the text of the line into resultString, adding one
   * corresponding area per character to children and removing the
   * consumed child areas. Returns false when it stops at a leader area.
   */
  private boolean createLineString(AreaObject    lineArea, 
                                   StringBuffer    resultString, 
                                   Vector         children)
  {
    // Children are consumed from the front. A nested container is removed only when its recursion
    // returns true; if it stopped at a leader, it stays with its remaining children for the next
    // pass. A GlyphArea with null data is removed without adding anything.
    while (lineArea.mChildren.size() > 0) {
      AreaObject childArea = (AreaObject)lineArea.mChildren.elementAt(0);
      if (childArea instanceof LeaderArea) {
        // A leader is taken only as the first character of a segment, so each leader forms a
        // segment of its own.
        if (children.size() == 0) {
          lineArea.mChildren.removeElementAt(0);
          children.addElement(childArea);
          resultString.append(" ");  // Space
        }
        return false;
      }
      else if (childArea instanceof InstreamForeignObjectArea) {
        lineArea.mChildren.removeElementAt(0);
        children.addElement(childArea);
        resultString.append(" ");
      }
      else if (childArea instanceof GraphicArea) {
        lineArea.mChildren.removeElementAt(0);
        children.addElement(childArea);
        resultString.append(" ");
      }
      else if (childArea instanceof GlyphArea) {
        lineArea.mChildren.removeElementAt(0);
        GlyphArea glyphArea  = (GlyphArea)childArea;
        if (glyphArea.mData != null) {
          for (int cnt = glyphArea.mData.length(); cnt > 0; cnt--) {
            children.addElement(glyphArea);
          }
          resultString.append(glyphArea.mData);
        }
      }
      else if (childArea instanceof InlineArea && childArea.mChildren.isEmpty()) {
        lineArea.mChildren.removeElementAt(0);
        children.addElement(childArea);
        resultString.append(" ");
      }
      else {
        if (!createLineString(childArea, resultString, children)) {
          break;
        }
        lineArea.mChildren.removeElementAt(0);
      }
    }
    return true;
  }

  /**
   * Follows the chain of first children and returns true when a BlockArea appears below the first
   * child before any GlyphArea or childless area.
   */
  public boolean isNeedToBeAdded()
  {
    if (mChildren.isEmpty()) return false;
    else 
      return isNeedToBeAdded((AreaObject)mChildren.firstElement());
  }
  
  private boolean isNeedToBeAdded(AreaObject areaObject)
  {
    if      (areaObject instanceof GlyphArea)     return false;
    else if (areaObject.mChildren == null)        return false;
    else {
      AreaObject childArea = (AreaObject)areaObject.mChildren.firstElement();
      if      (childArea instanceof BlockArea)    return true;
      else
        return isNeedToBeAdded(childArea);
    }  
  }
  
  /**
   * Depth-first search for any GlyphArea among the line's descendants.
   */
  public boolean hasGlyphArea()
  {
    int         childNum        = mChildren.size();
    AreaObject  childArea;
    
    for (int index = 0; index < childNum; index++) {
      childArea = (AreaObject)mChildren.elementAt(index);
      if (hasGlyphArea(childArea))  return true;
    }
    
    return false;
  }
  
  private boolean hasGlyphArea(AreaObject areaObject)
  {
    if (areaObject instanceof GlyphArea) return true;
    
    AreaObject  childArea;
    
    for (int index = 0, childNum = areaObject.mChildren.size(); index < childNum; index++) {
      childArea = (AreaObject)areaObject.mChildren.elementAt(index);
      if (hasGlyphArea(childArea))  return true;
    }

    return false;
  }

  /**
   * The table must supply the IDManager under "IDManager" and the Bidi engine under "Bidi".
   * Citations are updated in place before the line is drawn.
   */
  public void generatePlaceholderOutput(Generator generator,
                                        Hashtable  generatorInfoTable)
  {
    searchForPageNumberCitations(generator,
                                 this,
                                 (IDManager)generatorInfoTable.get("IDManager"),
                                 (Bidi)generatorInfoTable.get("Bidi") );
    doOutput(generator);
    return;
  }

  /**
   * Visits the whole subtree, including the children of a citation area.
   */
  private void searchForPageNumberCitations(Generator generator,
                                            AreaObject  areaObject,
                                            IDManager   idManager,
                                            Bidi bidi)
  {
    if (areaObject instanceof PageNumberCitationArea) {
      analyzePageNumberCitationArea(generator,
                                    (PageNumberCitationArea)areaObject,
                                    idManager,
                                    bidi);  
    }
    int    size  = 0;
    
    if (areaObject.mChildren != null && areaObject.mChildren.size() > 0)
      size = areaObject.mChildren.size();
    
    for (int i = 0; i < size; i++) {
      searchForPageNumberCitations(generator,
                                   (AreaObject)areaObject.mChildren.elementAt(i), 
                                   idManager,
                                   bidi);
    }

    return;
  }

  private void analyzePageNumberCitationArea(Generator      generator,
                                             PageNumberCitationArea area,
                                             IDManager      idManager,
                                             Bidi           bidi)
  {
    String   pageNumStr  = idManager.getPageNum(area.mTarget);

    // A target with no page number yet leaves the citation as it is. When the new text equals the
    // current data, the layout is left alone as well.
    if (pageNumStr == null) return;

    if (area.mHasBidi)  
      pageNumStr = bidi.process(pageNumStr);
    
    if (pageNumStr.equals(area.getData())) return;
    
    int   sizeBefore = area.mAreaRectangle.width;
    
    area.getFont(generator);
    area.setDataWOBidi(pageNumStr);
    area.updateRectangle();  /* Resize */
    /* Adjust position */
    int   sizeDiff = area.mAreaRectangle.width - sizeBefore;
    if (sizeDiff == 0)  return;
    
    adjustLineArea(area, sizeDiff);

    return;
  }
  
  private AreaObject  getPreviousSibling(AreaObject areaObject)
  {
    AreaObject  parent  = areaObject.mParent;
    int         index   = parent.mChildren.indexOf(areaObject);
    // Returns null for a first child, and also for an area missing from its parent, since indexOf
    // gives -1.
    if (index < 1)  return null;
    return (AreaObject)parent.mChildren.elementAt(index-1);
  }
  
  /**
   * Walks from the citation up toward the enclosing LineArea. At each level, siblings after the
   * current area move along x by the difference, and each enclosing container widens by it. Every
   * moved or widened area is recorded in arrayList2. If the parent chain ends first, the method
   * returns without any tab adjustment.
   */
  private void adjustLineArea(AreaObject area, int difference)
  {
    AreaObject          tmpArea     = area;
    AreaObject          parentArea  = tmpArea.mParent;
    boolean             found       = false;
    Vector              arrayList2   = new Vector(2);

    arrayList2.addElement(area);
    while (true) {
      if (tmpArea instanceof LineArea) break;
      found     = false;
      int childSize = parentArea.mChildren.size();
      AreaObject childArea = null;
      for (int i = 0; i < childSize; i++) {
        childArea = (AreaObject)parentArea.mChildren.elementAt(i);
        if (found) {
          childArea = (AreaObject)parentArea.mChildren.elementAt(i);
          childArea.mAreaRectangle.x += difference;
          childArea.mContentRectangle.x += difference;
          arrayList2.addElement(childArea);
        }
        if (childArea == tmpArea) found = true;
      }
 
      if (tmpArea.mParent == null) return;
      else {
        tmpArea = tmpArea.mParent;
        parentArea = tmpArea.mParent;
        if (tmpArea instanceof LineArea) break;
      }
      tmpArea.mAreaRectangle.width += difference;
      tmpArea.mContentRectangle.width += difference;
      arrayList2.addElement(tmpArea);
    }

    // A preceding tab absorbs the change for centered and right tabs
    for (int i = 0, size = arrayList2.size(); i < size; i++) {
      // Only the first recorded area with a TabArea directly before it is adjusted. Tab type 1
      // takes half the difference and type 2 all of it; other types shift nothing. For example, a
      // difference of 5000 with type 1 narrows the tab by 2500 and moves the area left by 2500.
      AreaObject    tmpArea2    = (AreaObject)arrayList2.elementAt(i);
      AreaObject    prevArea  = getPreviousSibling(tmpArea2);
      if (prevArea != null && prevArea instanceof TabArea) {
        int         tabType   = ((TabArea)prevArea).getTabType();
        int         shift     = 0;
        if (tabType == 1) shift = difference/2;
        else if (tabType == 2)  shift = difference;
        prevArea.mAreaRectangle.width -= shift;
        prevArea.mContentRectangle.width -= shift;
        tmpArea2.mAreaRectangle.x -= shift;
        tmpArea2.mContentRectangle.x -= shift;
        break;
      }
    }
    
    return;
  }
}
