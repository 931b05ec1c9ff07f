package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * This class represents list-item in XSL-FO.
 *
 */
public class ListItem extends BlockArea
{
  public static final String RCS_ID = "$Header$"; 
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * This constant represents Label area.
   */
  private static final byte LABEL       = 0;
  /**
   * This constant represents Body area.
   */
  private static final byte BODY        = 1;

  /**
   * This variable stores provisional-distance-between-start.
   */
  public  int mBetweenStarts;
  /**
   * This variable stores provisional-label-separation attribute.
   */
  public  int mLabelSepration;
  /**
   * This variable stores which child this ListItem must create.
   * Value should be LABEL or BODY.
   */
  private transient byte mCurType;

  /**
   * Constructor.
   */
  public ListItem(AreaTree aAreaTree, AreaInfo aAreaInfo, FOProperties aProps)
  {
    super(aAreaTree, aAreaInfo, aProps);
    setBetweenStarts(aProps, aAreaInfo.mRectangle.width);
    setLabelSeparation(aProps, aAreaInfo.mRectangle.width);

    // The first available area requested is for the label.
    mCurType = ListItem.LABEL;
  }

  /**
   * This method overrides superclass's updateRectangle().
   * As for inline, it moves arbitrarily, so that baseline are synchronize
   * in ListItemBody and ListItemLabel.
   */
  public void updateRectangle(byte aBlockFlag)
  {
    super.updateRectangle(aBlockFlag);
    byte blockDir = mDir.getInlineDir();

    int  labelBaseline = getLabelBaseline();
    int  bodyBaseline  = getBodyBaseline();

    InlineArea ia = null;
    int        move = 0;

    // A baseline of 0 means the lookup failed, so no alignment is done.
    if(labelBaseline == 0 || bodyBaseline == 0)
    {
      return;
    }

    // The child with the smaller baseline is moved by the difference. For example, label 8000 and
    // body 10000 moves the label by 2000.
    if(bodyBaseline > labelBaseline)
    {
      ia = (InlineArea)mChildren.elementAt(0);
      move = bodyBaseline - labelBaseline;
    }
    else
    {
      ia   = (InlineArea)mChildren.elementAt(1);
      move = labelBaseline - bodyBaseline;
    }

    if(move != 0)
    {
      // Inline direction 0 moves along x; any other value moves along y.
      if(blockDir == 0)
      {
        ia.mContentRectangle.moveLocation(move, 0);
        ia.mAreaRectangle.moveLocation(move, 0);
      }
      else
      {
        ia.mContentRectangle.moveLocation(0, move);
        ia.mAreaRectangle.moveLocation(0, move);
      }
    }
  }

  /**
   * This method gets available rectangle.
   *
   * ListItem have two children(ListItemLabel, ListItemBody).
   * But superclass BlockArea gets second child's start-indent.
   * So that ListItem returns suitable AreaRectangle for child's start-indent.
   * If mCurType is ListItem.LABEL, get first child's AreaRectangle.
   * If mCurType is ListItem.BODY, get second child's AreaRectangle.
   *
   * @param aFirstFlag Passed to the superclass when it handles the request.
   */
  public AreaInfo getAvailableAreaInfo(int aFirstFlag)
  {
    // The rectangle is relative (x and y are 0), and the indents are reset to -1 on every request.
    mAvailableInfo.mRectangle  = (AreaRectangle)mContentRectangle.clone();
    mAvailableInfo.mRectangle.x      = 0;
    mAvailableInfo.mRectangle.y      = 0;
    mAvailableInfo.mStartIndent = -1;
    mAvailableInfo.mEndIndent   = -1;

    // mCurType alternates between label and body on each call. The label width is between-starts
    // minus label separation; with the defaults that is 24pt - 6pt = 18000 millipoints.
    if(mCurType == ListItem.LABEL)
    {
      mAvailableInfo.mPredefinedWidth = mBetweenStarts -mLabelSepration;
      mCurType = ListItem.BODY;
    }
    else
    {
      // With only the label present, the body starts at the label's start indent plus
      // between-starts. For example, indent 0, between-starts 24000 and width 400000 give x 24000
      // and width 376000. Otherwise the superclass answers and mCurType stays BODY.
      if(mChildren.size() == 1)
      {
        ListItemLabel first = (ListItemLabel)mChildren.elementAt(0);
        mAvailableInfo.mRectangle.width  = 
          mContentRectangle.width-first.mStartIndent - mBetweenStarts;
        mAvailableInfo.mRectangle.x = mBetweenStarts+first.mStartIndent;
        mCurType = ListItem.LABEL;
      }
      else
      {
        return super.getAvailableAreaInfo(aFirstFlag);
      }
    }

    return mAvailableInfo;
  }

  /**
   * This method sets provisional-distance-between-start attribute.
   *
   * @param aProps FOProperties
   * @param aVal   Total width of available space
   */
  private void setBetweenStarts(FOProperties aProps, int aVal)
  {
    // The default is 24pt. Relative values are resolved against aVal.
    String struct = aProps.getProperty(AttrKey.FO_PROVISIONAL_DISTANCE_BETWEEN_STARTS, "24pt");
    if(aProps.isRelativeNumber(struct))
       mBetweenStarts = Convert.convertLength(struct, aVal);
    else 
       mBetweenStarts = Convert.convertLength(struct);
  }

  /**
   * This method sets provisional-label-separation attribute.
   *
   * @param aProps FOProperties
   * @param aVal   Total width of available space
   */
  private void setLabelSeparation(FOProperties aProps, int aVal)
  {
    String struct = aProps.getProperty(AttrKey.FO_PROVISIONAL_LABEL_SEPARATION, "6pt");
    if(aProps.isRelativeNumber(struct))
       mLabelSepration = Convert.convertLength(struct, aVal);
    else 
       mLabelSepration = Convert.convertLength(struct);
  }

  /**
   * This method gets baseline of Label.
   *
   * @return baseline position
   */
  private int getLabelBaseline()
  {
    BlockArea body = null;
    try
    {
      // Follows first children down until one has a LineArea as its first child, and returns that
      // line's baseline. An unexpected child type or a missing child returns 0, the same as an
      // empty block.
      body = (BlockArea)((ListItemLabel)mChildren.elementAt(0)).
          mChildren.elementAt(0);

      if(body.mChildren.isEmpty())
      {
        return 0;
      }

      while(true)
      {
        if(body.mChildren.elementAt(0) instanceof LineArea)
        {
          break;
        }
        body = (BlockArea)body.mChildren.elementAt(0);
      }
      return ((LineArea)body.mChildren.elementAt(0)).mBaselinePos;
    }
    catch(ClassCastException c)
    {
      return 0;
    }
    catch(ArrayIndexOutOfBoundsException aie)
    {
      return 0;
    }
  }

  /**
   * This method gets baseline of Body.
   *
   * @return baseline position
   */
  private int getBodyBaseline()
  {
    BlockArea body = null;
    try
    {
      // Same descent as getLabelBaseline, starting from the second child (the body).
      body = (BlockArea)((ListItemBody)mChildren.elementAt(1)).
          mChildren.elementAt(0);

      if(body.mChildren.isEmpty())
      {
        return 0;
      }

      while(true)
      {
        if(body.mChildren.elementAt(0) instanceof LineArea)
        {
          break;
        }
        body = (BlockArea)body.mChildren.elementAt(0);
      }
      return ((LineArea)body.mChildren.elementAt(0)).mBaselinePos;
    }
    catch(ClassCastException c)
    {
      return 0;
    }
    catch(ArrayIndexOutOfBoundsException aie)
    {
      return 0;
    }
  }

  /**
   * This method outputs data using FlowLayoutGenerator.
   *
   * @param aGen Generator
   */
  public void doFlowOutput(FlowLayoutGenerator aGen)
  {
    float ptop, pbottom;
    ptop = pbottom = 0;

    if(mPadding != null)
    {
      ptop    += mPadding.mTop;
      pbottom += mPadding.mBottom;
    }

    if(mMargin != null)
    {
      if(mMargin.mMarginTop != Integer.MIN_VALUE)
      {
        ptop += mMargin.mMarginTop;
      }
      if(mMargin.mMarginBottom != Integer.MIN_VALUE)
      {
        pbottom += mMargin.mMarginBottom;
      }
    }

    aGen.startListItem();
    
    int cnt = mChildren.size();
    for(int i=0; i<cnt; i++)
    {
      ((AreaObject)mChildren.elementAt(i)).doFlowOutput(aGen);
    }

    aGen.endListItem();
  }
}
