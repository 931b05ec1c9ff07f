package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Color;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Margin;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * This class represents Table Cell area<BR>
 * Format objects that generate this area: fo:table-cell<BR>
 * Each Area contains a rectangle object which represent where this area is.
 * As this area extends BlockContainerArea, rectangle in this class represents total
 * area rectangle, and content rectangle.<BR>
 *  (total area rectangle is the whole rectangle including padding, border, margin<BR>
 *   content rectangle is the rectangle where characters are layed).
 */
public class TableCell extends BlockContainerArea
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header$",
                                                                               "oracle.apps.xdo.template.fo.area");

  /**
   * Clip rectangle applied around the cell's output. It starts relative to the parent's content
   * rectangle. doOutput moves it in place to absolute coordinates before clipping.
   */
  public AreaRectangle  mClipRect = null;
  /**
   * Both spans default to 1 when the property is absent. In this class they are only passed on to
   * the flow generator in doFlowOutput.
   */
  public int      mRowsSpanned;
  public int      mColumnsSpanned;

  /**
   * Defaults to "baseline". doVerticalAlignment treats baseline and top alike and shifts children
   * for middle and bottom. Any other value leaves the children where they are.
   */
  public String mValign;          // vertical-align

  /**
   * Constructor
   * @param areaInfo indicates the space available to draw
   */
  public TableCell(AreaTree at, AreaInfo areaInfo, FOProperties props)
  {
    super(at, areaInfo, props);

    // get the number of columns it spans
    mColumnsSpanned = Convert.convertInt(props.getProperty( AttrKey.FO_NUMBER_COLUMNS_SPANNED,
                                                            "1"
                                                         )
                                        );

    // get the number of rows it spans
    mRowsSpanned = Convert.convertInt(props.getProperty( AttrKey.FO_NUMBER_ROWS_SPANNED,
                                                         "1"
                                                       )
                                     );

    // Here the predefined height/width is obtained. Otherwise these
    // values are negative (AreaObject does not calculate these values)
    if (mPredefinedHeight<0)
    {
      // A negative predefined size means unset, so the value from areaInfo is used instead.
      mPredefinedHeight = areaInfo.mPredefinedHeight;
    }
    if (mPredefinedWidth<0)
    {
      mPredefinedWidth = areaInfo.mPredefinedWidth;
    }

    // Assigned before the content rectangle is derived. The subtraction below and addMargin in
    // updateRectangle therefore use the same Margin object.
    mMargin = new Margin();

    // The content rectangle is the area rectangle minus margin, border and padding.
    // updateRectangle adds them back in reverse order, so the two must stay symmetric.
    mContentRectangle = (AreaRectangle)(mAreaRectangle.clone());
    mContentRectangle.subtractMargin(mMargin);
    mContentRectangle.subtractBorder(mBorder);
    mContentRectangle.subtractPadding(mPadding);

    mValign = props.getProperty( AttrKey.FO_VERTICAL_ALIGN,
                                 "baseline"
                               );

  }

  /**
   * This method updates the content rectangle and the area rectangle
   * using the information of the children blocks
   * @param stacking if the block has stacking direction can set dir; this param will be used to
   *                 get the block direction
   */
  public void updateRectangle(byte stacking)
  {
    int height = 0;
    int width = 0;
    byte inheritedDir;

    // Update content rectangle's height depending on the size of
    // child areas
    if (stacking==1)
    {
      inheritedDir = mDir.getBlockDir();
    }
    else
    {
      inheritedDir = mDir.getInlineDir();
    }

    // With no children both sums stay 0. The predefined sizes below then decide the result, since
    // they act as minimums.
    int s = mChildren.size();

    AreaObject child;

    for (int i=0; i<s; i++)
    {
      child = (AreaObject)mChildren.elementAt(i);

      // Direction 0 stacks children vertically: heights add and the widest child sets the width.
      // Any other value places them side by side: widths add and the tallest child sets the
      // height. For example, children 10000 and 5000 high in direction 0 give 15000.
      if (inheritedDir==0)
      {
        height += child.mAreaRectangle.height;

        if (width<child.mAreaRectangle.width)
        {
          width = child.mAreaRectangle.width;
        }
      }
      else
      {
        width += child.mAreaRectangle.width;

        if (height<child.mAreaRectangle.height)
        {
          height = child.mAreaRectangle.height;
        }
      }
    }

    // set the width and height if exist
    if (height<mPredefinedHeight)
    {
      height = mPredefinedHeight;
    }

    if (width<mPredefinedWidth)
    {
      width = mPredefinedWidth;
    }

    // update mContentRectangle height
    if (inheritedDir==0)
    {
      // Only the height is written here. The content width keeps its value from the constructor.
      mContentRectangle.height = height;
    }
    else
    {
      mContentRectangle.height = height;
      mContentRectangle.width = width;
    }

    // update mAreaRectangle from the content rectangle
    mAreaRectangle.copy(mContentRectangle);

    // This reverses the constructor's subtraction: padding, then border, then margin are added
    // around the content.
    mAreaRectangle.addPadding(mPadding);
    mAreaRectangle.addBorder(mBorder);
    mAreaRectangle.addMargin(mMargin);
  }

  /**
   * This method vertically aligns the children inside the cell.<BR>
   *
   * Value "baseline" and "top" both use the "top" value<BR>
   */
  public void doVerticalAlignment()
  {
    int t = 0;
    int height = 0;

    // if "top" does nothing (lines are already positioned with top alignment)
    if (mValign.equalsIgnoreCase("baseline") || mValign.equalsIgnoreCase("top"))
    {
      return;
    }

    int s = mChildren.size();
    // if block has no content
    if (s==0)
    {
      return;
    }

    // 1. check the size of all lines, so the full height can be calculated
    for (int i=0; i<s; i++)
    {
      // Every child must be a BlockArea; the casts here and below throw ClassCastException
      // otherwise.
      height += (((BlockArea)mChildren.elementAt(i)).mAreaRectangle.height);
    }

    // 2. get the height of the content rectangle
    //    and calculate distance to move according to specified alignment
    if (mValign.equalsIgnoreCase("middle"))
    {
      // Integer division truncates: content 30000 with children 20001 gives t = 4999. When the
      // children are taller than the content, t is negative and they move up.
      t = (mContentRectangle.height - height)/2;
    }
    else if (mValign.equalsIgnoreCase("bottom"))
    {
      t = (mContentRectangle.height - height);
    }

    // 3. to center each line update the value of y
    BlockArea p;

    for (int i=0; i<s; i++)
    {
      p = (BlockArea)mChildren.elementAt(i);

      // Area and content rectangles move together so they stay consistent. Only direct children
      // are shifted.
      p.mAreaRectangle.y = p.mAreaRectangle.y + t;
      p.mContentRectangle.y = p.mContentRectangle.y + t;

    }

  }

  /**
   * Paints the cell's background color and background image,
   * extended to the middle of the borders.
   */
  protected void outBackground(Generator generator)
  {
    if (mBg == null || (mBg.mCol == null && mBg.getBgImage(generator) == null))
    {
      return;
    }

    Image bgImage = mBg.getBgImage(generator);

    // The fill covers content plus padding. It then grows by half of each border width so it
    // reaches the middle of the borders. For example, a left border of 2000 moves x left by 1.0
    // and widens the fill by 1.0.
    AreaRectangle tmp = (AreaRectangle)(mContentRectangle.clone());
    if (mPadding != null)
    {
      tmp.addPadding(mPadding);
    }

    // Coordinates are kept in thousandths of a generator unit, so 12500 becomes 12.5.
    float x = tmp.x/1000.0f;
    float y = tmp.y/1000.0f;
    float width = tmp.width/1000.0f;
    float height = tmp.height/1000.0f;

    float top_width = 0.0f;
    float bottom_width = 0.0f;
    float left_width = 0.0f;
    float right_width = 0.0f;

    if (mBorder != null)
    {
      if (mBorder.mTop != null)
      {
        top_width = mBorder.mTop.getWidth()/1000.0f;
      }
      if (mBorder.mBottom != null)
      {
        bottom_width = mBorder.mBottom.getWidth()/1000.0f;
      }
      if (mBorder.mLeft != null)
      {
        left_width = mBorder.mLeft.getWidth()/1000.0f;
      }
      if (mBorder.mRight != null)
      {
        right_width = mBorder.mRight.getWidth()/1000.0f;
      }

      x -= left_width/2.0f;
      y -= top_width/2.0f;
      width += left_width/2.0f + right_width/2.0f;
      height += top_width/2.0f + bottom_width/2.0f;
    }

    if (mBg.mCol != null)
    {
      Color c = mBg.mCol;
      generator.setColor(c.mR, c.mG, c.mB);
      generator.fillRect(x, y, width, height);
    }

    if (bgImage != null)
    {
      // The image is positioned against the padding box in tmp, not the extended fill. Without a
      // position property it starts at the extended x or y. It is drawn at its own size with no
      // clipping here.
      if (mBg.mHPos != null)
      {
        x = mBg.getBgPosH(tmp.x, tmp.y, tmp.width, tmp.height)/1000.0f;
      }
      if (mBg.mVPos != null)
      {
        y = mBg.getBgPosV(tmp.x, tmp.y, tmp.width, tmp.height)/1000.0f;
      }
      generator.drawImage(x, y, bgImage.getWidth(), bgImage.getHeight(), bgImage);
    }
  }

  /**
   * Paints each existing border side as a filled rectangle around
   * the content and padding.
   */
  protected void outBorder(Generator generator)
  {
    float  y1;
    float  x1;
    float  width;        // width of the border
    float  height;
    AreaRectangle tmp;
    Color c;
    float  top_width;
    float  bottom_width;
    float  left_width;
    float  right_width;

    // no border, do nothing
    if (mBorder == null)
    {
      return;
    }


    // Border should be drawn around Content (which includes padding)
    // copy content rectangle
    tmp = (AreaRectangle)(mContentRectangle.clone());
    // tmp becomes content plus padding plus border. Each side below is centered on one edge of it,
    // with half its width on each side of the edge.
    tmp.addPadding(mPadding);
    tmp.addBorder(mBorder);



    // outputs top border if exists
    if (mBorder.mTop != null)
    {
      // Top and bottom run past the corners by half the left and right widths, and left and right
      // by half the top and bottom widths, so corners are painted twice. Later sides win: right at
      // top-right, bottom at bottom-right, left at both left corners.
      c = mBorder.mTop.getColor();

      x1 = tmp.x/1000.0f;
      y1 = tmp.y/1000.0f;
      float x2 = x1+tmp.width/1000.0f;

      left_width = 0.0f;
      if (mBorder.mLeft != null)
      {
        left_width = mBorder.mLeft.getWidth()/1000.0f;
      }
      right_width = 0.0f;
      if (mBorder.mRight != null)
      {
        right_width = mBorder.mRight.getWidth()/1000.0f;
      }

      x1 = x1 - left_width/2.0f;
      x2 = x2 + right_width/2.0f;

      // Dividing by 2000 gives half the width in generator units, so a 1000 top border starts 0.5
      // above tmp.y.
      y1 = y1 - mBorder.mTop.getWidth()/2000.0f;

      width = x2 - x1 ;
      height = mBorder.mTop.getWidth()/1000.0f;


      generator.setColor(c.mR, c.mG,c.mB);
      generator.fillRect(x1, y1, width, height);

    }

    // outputs right border if exists
    if (mBorder.mRight != null)
    {
      c = mBorder.mRight.getColor();

      y1 = tmp.y/1000.0f;
      x1 = (tmp.x+tmp.width)/1000.0f;
      float y2 = y1+tmp.height/1000.0f;

      top_width = 0.0f;
      if (mBorder.mTop != null)
      {
        top_width = mBorder.mTop.getWidth()/1000.0f;
      }

      bottom_width = 0.0f;
      if (mBorder.mBottom != null)
      {
        bottom_width = mBorder.mBottom.getWidth()/1000.0f;
      }

      y1 = y1 - top_width/2.0f;
      y2 = y2 + bottom_width/2.0f;
      // x1 lies half a width past the right edge, and the fill starts one width back. A 2.0 border
      // on edge 100.0 therefore spans 99.0 to 101.0.
      x1 = x1 + mBorder.mRight.getWidth()/2000.0f;

      width = mBorder.mRight.getWidth()/1000.0f;
      height = y2-y1;

      generator.setColor(c.mR, c.mG,c.mB);
      generator.fillRect(x1-width, y1, width, height);

    }

    // outputs bottom border if exists
    if (mBorder.mBottom != null)
    {
      c = mBorder.mBottom.getColor();

      x1 = tmp.x/1000.0f;
      y1 = ((float)tmp.y+tmp.height)/1000.0f;
      float x2 = x1+tmp.width/1000.0f;

      left_width = 0.0f;
      if (mBorder.mLeft != null)
      {
        left_width = mBorder.mLeft.getWidth()/1000.0f;
      }
      right_width = 0.0f;
      if (mBorder.mRight != null)
      {
        right_width = mBorder.mRight.getWidth()/1000.0f;
      }

      x1 = x1 - left_width/2.0f;
      x2 = x2 + right_width/2.0f;

      y1 = y1 + mBorder.mBottom.getWidth()/2000.0f;

      width = x2 - x1 ;
      height = mBorder.mBottom.getWidth()/1000.0f;

      generator.setColor(c.mR, c.mG,c.mB);
      generator.fillRect(x1, y1-height, width, height);

    }


    // outputs left border if exists
    if (mBorder.mLeft != null)
    {
      c = mBorder.mLeft.getColor();


      x1 = tmp.x/1000.0f;
      y1 = tmp.y/1000.0f;
      float y2 = y1+tmp.height/1000.0f;

      top_width = 0.0f;
      if (mBorder.mTop != null)
      {
        top_width = mBorder.mTop.getWidth()/1000.0f;
      }

      bottom_width = 0.0f;
      if (mBorder.mBottom != null)
      {
        bottom_width = mBorder.mBottom.getWidth()/1000.0f;
      }

      y1 = y1 - top_width/2.0f;
      y2 = y2 + bottom_width/2.0f;
      x1 = x1 - mBorder.mLeft.getWidth()/2000.0f;

      width = mBorder.mLeft.getWidth()/1000.0f;
      height = y2-y1;

      generator.setColor(c.mR, c.mG,c.mB);
      generator.fillRect(x1, y1, width, height);

    }


  }

  /**
   * Output this areaobject to generator.<BR>
   * Border & background are output with the given color specifications.<BR>
   * @see BlockArea#doOutput
   */
  public void doOutput(Generator generator)
  {
    // Alignment runs before absolute positions are computed, so the vertical shift is already in
    // place. Background, borders and then children are drawn in that order, so later output paints
    // over earlier.
    doVerticalAlignment();

    /** Calculates absolute position**/
    calculateAbsolutePosition();

    // prints clip rectangle if exists
    if (mClipRect!=null)
    {
      // inline direction 1: left-to-right, 2: right-to-left
      if (mDir.getInlineDir()==1)
      {
        // to convert clipRect from counting relative coordinate to absolute
        // coordinate, plus TableCell and TableRow absolute position
        mClipRect.moveLocation( mParent.mContentRectangle.x,
                                mParent.mContentRectangle.y
                              );
      }
      else if (mDir.getInlineDir()==2)
      {
        // The clip is mirrored within the parent's content. With parent x 0 and width 100000, a
        // clip at x 10000 with width 30000 ends at x 60000, keeping its 10000 gap from the right
        // edge.
        int spaceLeft     = mClipRect.x;

        // put mClipRect to begin from 0, without moving vertically
        mClipRect.moveLocation(-1*spaceLeft, 0);

        // for RTL, the mClipRect need to move the distance to the right-hand side
        // that is, how much the clip rectangle should move to lie on mParent.x

        int moveDistance = mParent.mContentRectangle.x + mParent.mContentRectangle.width
                           - (spaceLeft + mClipRect.width);

        mClipRect.moveLocation(moveDistance, mParent.mContentRectangle.y);

      }

      // For inline directions other than 1 and 2 the clip is used unconverted. endClip below runs
      // only when a clip was started here.
      generator.startClip( mClipRect.x/1000.0f,
                           mClipRect.y/1000.0f,
                           mClipRect.width/1000.0f,
                           mClipRect.height/1000.0f
                         );
    }

    /* Set generator for drawing ID */
    outID(generator);

    // prints Background
    outBackground(generator);

    // prints Borders
    outBorder(generator);

    int s = mChildren.size();
    for (int i=0; i<s; i++)
    {
      ((AreaObject)mChildren.elementAt(i)).doOutput(generator);
    }

    if (mClipRect!=null)
    {
      generator.endClip();
    }

  }

  /**
   * Outputs the current TableCell area to the flow layout generator
   * @param generator the flow layout generator
   */
  public void doFlowOutput(FlowLayoutGenerator generator)
  {
      doVerticalAlignment();
      calculateFlowAbsolutePosition();


       // prints Background
       outFlowBackground(generator);

       // prints Borders
       outFlowBorder(generator);

       // Integer division drops fractions here, unlike the float division in doOutput, so 12500
       // becomes 12. Background and borders are emitted before the cell starts, and children
       // between start and end.
       generator.startTableCell(
                        mAreaRectangle.x/1000,
                        mAreaRectangle.y/1000,
                        mAreaRectangle.width/1000,
                        mAreaRectangle.height/1000,
                        mColumnsSpanned,
                        mRowsSpanned,
                        mValign
       );

       int s = mChildren.size();
       for (int i=0; i<s; i++)
       {
         ((AreaObject)mChildren.elementAt(i)).doFlowOutput(generator);
       }

       generator.endTableCell();

  }

}
