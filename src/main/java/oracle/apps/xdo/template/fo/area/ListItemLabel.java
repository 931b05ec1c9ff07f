/*
 * Builds the list-item-label inline area and sizes it to its content. When end-indent is missing
 * or label-end(), the constructor derives the end indent from the width of the last reference
 * area. It falls back to the caller's predefined width and height when its own are negative, and
 * it narrows the caller's rectangle by both indents, but never below the predefined width.
 * updateRectangle later grows the content rectangle to enclose every child, at least to the
 * predefined size, and rebuilds the area rectangle around it.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * This class represents list-item-label in XSL-FO.
 *
 */
public class ListItemLabel extends InlineArea
{
  public static final String RCS_ID = "$Header$"; 
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Constructor.
   *
   * This constructor calls InlineArea constructor.
   */
  public ListItemLabel(AreaTree aAreaTree, AreaInfo aAreaInfo,
                       FOProperties aProps)
  {
    super(aAreaTree, aAreaInfo, aProps);

    if(aProps.getProperty(AttrKey.FO_END_INDENT,
                          "label-end()").equals("label-end()"))
    {
      int right = aAreaTree.getLastReferenceArea().width;
      // The end indent leaves exactly the predefined width after the start indent. ListItem passes
      // provisional-distance-between-starts minus the label separation, 24pt - 6pt = 18000
      // millipoints by default. With a width of 500000 and a start of 0, the end indent is 482000.
      mEndIndent = right - (mStartIndent+ aAreaInfo.mPredefinedWidth);
    }

    // A negative value means unset, so the value from the caller's AreaInfo is used.
    if(mPredefinedHeight < 0)
    {
      mPredefinedHeight = aAreaInfo.mPredefinedHeight;
    }
    if(mPredefinedWidth < 0)
    {
      mPredefinedWidth = aAreaInfo.mPredefinedWidth;
    }

    if(mStartIndent > 0)
    {
      aAreaInfo.mRectangle.x     = mStartIndent;
    }

    // Both indents are removed from the caller's width. In the example above, 500000 - 0 - 482000
    // leaves 18000.
    aAreaInfo.mRectangle.width = aAreaInfo.mRectangle.width -
      mStartIndent - mEndIndent; 

    // Raises the width to the predefined width, so a negative or narrower result still leaves room
    // for the label.
    if(aAreaInfo.mRectangle.width < mPredefinedWidth)
    {
      aAreaInfo.mRectangle.width = mPredefinedWidth;
    }

    mAreaRectangle = (AreaRectangle)aAreaInfo.mRectangle.clone();
    mContentRectangle = (AreaRectangle)mAreaRectangle.clone();
    mContentRectangle.subtractMargin(mMargin);
    mContentRectangle.subtractBorder(mBorder);
    mContentRectangle.subtractPadding(mPadding);
  }

  /**
   * This method overrides superclass's updateRectangle().
   * It sizes this area to enclose its children, at least to the
   * predefined width and height.
   */
  public void updateRectangle(byte aBlockFlag)
  {
    AreaObject ao = null;
    int height = 0;
    int width  = 0;
    int size   = 0;
    int base   = 0;

    byte blockDir;
    // An aBlockFlag of 1 measures along the block direction; any other value uses the inline
    // direction.
    if(aBlockFlag == 1)
    {
      blockDir = mDir.getBlockDir();
    }
    else
    {
      blockDir = mDir.getInlineDir();
    }
    size = mChildren.size();
    // Width and height become the largest right and bottom edges among the children's area
    // rectangles; with no children, both stay 0.
    for(int i=0; i<size; i++)
    {
      ao = (AreaObject)mChildren.elementAt(i);
      if(blockDir == 0)
      {
        if(height < ao.mAreaRectangle.y+ao.mAreaRectangle.height)
        {
          height = ao.mAreaRectangle.y+ao.mAreaRectangle.height;
        }
        if(width < ao.mAreaRectangle.x+ao.mAreaRectangle.width)
        {
          width  = ao.mAreaRectangle.x+ao.mAreaRectangle.width;
        }
        if(base < ao.mBaselinePos)
        {
          base  = ao.mBaselinePos;
        }
      }
      else
      {
        if(width < ao.mAreaRectangle.x+ao.mAreaRectangle.width)
        {
          width  = ao.mAreaRectangle.x+ao.mAreaRectangle.width;
        }
        if(height < ao.mAreaRectangle.y+ao.mAreaRectangle.height)
        {
          height = ao.mAreaRectangle.y+ao.mAreaRectangle.height;
        }
        if(base < ao.mBaselinePos)
        {
          base  = ao.mBaselinePos;
        }
      }
    }

    // Predefined sizes act only as minimums, and a negative predefined value never raises them.
    if(height < mPredefinedHeight)
    {
      height = mPredefinedHeight;
    }
    if(width < mPredefinedWidth)
    {
      width = mPredefinedWidth;
    }

    // set size
    if(blockDir == 0)
    {
      mContentRectangle.height = height;
      mContentRectangle.width  = width;
    }
    else
    {
      mContentRectangle.height = height;
      mContentRectangle.width  = width;
    }

    // The area rectangle is rebuilt outward from the content rectangle by adding padding, border
    // and margin, which reverses the constructor's subtractions.
    mAreaRectangle.copy(mContentRectangle);
    mAreaRectangle.addPadding(mPadding);
    mAreaRectangle.addBorder(mBorder);
    mAreaRectangle.addMargin(mMargin);
  }
}
