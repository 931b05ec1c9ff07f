/*
 * Builds one node of a layout area tree and writes it out. The constructor works out the node's
 * outer and content rectangles from the space on offer and the formatting properties. Layout code
 * then asks getAvailableAreaInfo for the room left after the current children, adds children, and
 * calls updateRectangle to grow the node around them. Positions stay relative to the parent's
 * content rectangle until output. Output then takes one of two recursive paths: doOutput draws to
 * a Generator, and doFlowOutput sends link destinations, background colour and borders to a
 * FlowLayoutGenerator. Transient status bits record whether the opening has been emitted and
 * whether the area is to be resumed.
 */
package oracle.apps.xdo.template.fo.area;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Background;
import oracle.apps.xdo.template.fo.datatype.BorderContainer;
import oracle.apps.xdo.template.fo.datatype.Color;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.Edge;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Margin;
import oracle.apps.xdo.template.fo.datatype.Padding;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * Describes each area objects.
 */
public class AreaObject implements Serializable 
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.template.fo.area");
  /**
   * Bit flags held together in mTextDecoration; setTextDecoration builds the value by adding them,
   * so "underline line-through" gives 1 + 4 = 5.
   */
  public static final byte DECOR_NONE         = 0x00;
  public static final byte DECOR_UNDERLINE    = 0x01;
  public static final byte DECOR_OVERLINE     = 0x02;
  public static final byte DECOR_LINETHROUGH  = 0x04;
  public static final byte DECOR_BLINK        = 0x08;

  public Edge mEdge;
  public Direction mDir;
  public Margin mMargin;
  public BorderContainer mBorder;
  public Padding mPadding;
  public Background mBg;
  /**
   * Outer box, including margin, border and padding; lengths are thousandths of the units passed
   * to the generator.
   */
  public AreaRectangle mAreaRectangle;
  /**
   * Inner box; the constructor derives it from mAreaRectangle, and updateRectangle derives
   * mAreaRectangle back from it.
   */
  public AreaRectangle mContentRectangle;
  public AreaObject mParent;
  /**
   * Child areas in insertion order; extent calculations and both output paths walk this list in
   * order.
   */
  public Vector mChildren;
  public byte mTextDecoration;

  /** ID element name specified by <id> */
  protected String mId;
  /** an offset of baseline */
  protected int mBaselinePos;
  /**
   * Raw baseline-shift property; doOutput acts only on "super" and "sub", ignoring case, and
   * ignores any other value.
   */
  protected String mBaselineShift;
  /** fixed width specified.
   * if > 0, specified, otherwise shrank to minimum size
   */
  public int mPredefinedWidth;
  /** fixed height specified.
   * if > 0, specified, otherwise shrank to minimum size
   */
  public int mPredefinedHeight;
  /**
   * Resolved by setIndent and handed on to children through the AreaInfo returned by the
   * available-area methods.
   */
  protected int mStartIndent;
  protected int mEndIndent;

  //
  // layout state, not serialized
  //
  protected transient AreaInfo mAvailableInfo;
  /**
   * Output status bits: START means the opening output is still due, RESUME marks an area to be
   * continued, CLOSE is kept, and 0x06 is RESUME and CLOSE together.
   */
  public static final byte STATUS_START            = 0x01;
  public static final byte STATUS_RESUME           = 0x02;
  public static final byte STATUS_CLOSE            = 0x04;
  public static final byte STATUS_RESUME_AND_CLOSE = 0x06;
  /**
   * Defaults to START | CLOSE = 5; doFlowOutput clears START by subtracting 1, leaving 4.
   */
  protected transient byte mOutputStatus = STATUS_START | STATUS_CLOSE;
  // a link destination, into which this object belongs
  protected transient Vector mStolenLinks;
  // set to be true, if an empty child has been dropped
  protected transient boolean mContainsRemovedId;

  /**
   * Sets up only the child list and layout helpers; rectangles, direction and styles stay null
   * until the other constructor or a subclass fills them.
   */
  public AreaObject()
  {
    mChildren = new Vector(3);
    mAvailableInfo = new AreaInfo();
    mStolenLinks = null; // create only when link destinations are set
    mContainsRemovedId = false;
  }

  /**
   * Steps run in order: ID and styles, a copy of the available rectangle, direction, then edge,
   * then indents, border, padding and margin (all three use the edge), then the content rectangle,
   * then the fixed sizes.
   */
  public AreaObject(AreaTree at, AreaInfo ai, FOProperties fp)
  {
    this();

    int predefinedWidth = 0;
    int predefinedHeight = 0;

    // -1 marks no fixed size; it stays so when the property is absent or converts to 0.
    mPredefinedWidth = -1;
    mPredefinedHeight = -1;

    // Registers the id at the current page; if the id is already registered, mId stays null, so
    // only the first area carrying an id becomes its link destination.
    setId(at.mIdMgr,
          fp.getProperty(AttrKey.FO_ID), at.getCurPageNumber(), at.mFormat);
    mBaselineShift = fp.getProperty(AttrKey.FO_BASELINE_SHIFT);

    //
    // set background
    //
    mBg = Background.getBackground(at, fp);
    setTextDecoration(fp.getProperty(AttrKey.FO_TEXT_DECORATION));

    //
    // construct AreaRectangle
    //

    // First, copy the area available.
    mAreaRectangle = (AreaRectangle)ai.mRectangle.clone();

    // Set Direction
    mDir = at.mDirPool.getDirection
      (fp.getProperty(AttrKey.FO_WRITING_MODE));

    // Set Edge
    mEdge = at.mEdgePool.getEdge(mDir);

    // Set indents
    setIndent(fp, ai);

    // Set Border
    mBorder = BorderContainer.getBorderContainer(fp, mEdge, at.mColorPool);

    // Set padding
    mPadding = Padding.getPadding(fp, mEdge);

    // Set margin
    mMargin = new Margin(fp, mEdge);

    // Set contentRectangle
    mContentRectangle = (AreaRectangle)mAreaRectangle.clone();

    // Content box is the outer box shrunk by margin, then border, then padding.
    mContentRectangle.subtractMargin(mMargin);
    mContentRectangle.subtractBorder(mBorder);
    mContentRectangle.subtractPadding(mPadding);

    // Set Upper bound
    {
      String width = fp.getProperty(AttrKey.FO_WIDTH);

      if (width != null) 
      {
        // Relative values are converted against the available rectangle, not against the content
        // rectangle.
        if (FOProperties.isRelativeNumber(width))
          predefinedWidth = 
            Convert.convertLength(width, ai.mRectangle.width);
        else
          predefinedWidth = Convert.convertLength(width);
      }
      String height = fp.getProperty(AttrKey.FO_HEIGHT);
      if (height != null)
      {
        if (FOProperties.isRelativeNumber(height))
          predefinedHeight = 
            Convert.convertLength(height, ai.mRectangle.height);
        else
          predefinedHeight = Convert.convertLength(height);
      }

      //
      // trim larger than available area
      //
      if (predefinedWidth != 0) 
      {
        if (mContentRectangle.width < predefinedWidth)
          predefinedWidth = mContentRectangle.width;

        mPredefinedWidth = predefinedWidth;
      }
      if (predefinedHeight != 0)
      {
        if (mContentRectangle.height < predefinedHeight)
          predefinedHeight = mContentRectangle.height;

        mPredefinedHeight = predefinedHeight;
      }
    }
  }

  /**
   * Axis 1 picks the block direction and any other value picks the inline direction. Direction 0
   * measures below the children, 1 or 2 measures to their right, and any other direction returns
   * null.
   */
  public AreaInfo getAvailableAreaInfo(int axis)
  {
    byte dir;

    // axis 1: block direction, otherwise inline direction
    if (axis == 1)
      dir = mDir.getBlockDir();
    else
      dir = mDir.getInlineDir();

    switch (dir)
    {
    case 0 : return getAvailableAreaInfoTB();
    case 1 :
    case 2 : return getAvailableAreaInfoLR();
    }

    return null;
  }

  /**
   * Remaining space below the children: y is the lowest child bottom and x stays 0. Children with
   * bottoms at 12000 and 30000 in a 100000-high content box give y 30000 and height 70000.
   */
  protected AreaInfo getAvailableAreaInfoTB()
  {
    int x = 0;    // relative rectangle
    int y = 0;    // relative rectangle
    int width = mContentRectangle.width;
    int height = mContentRectangle.height;

    // calculate width/height
    {
      int max_x = 0;
      int max_y = 0;
      int childLen = mChildren.size();

      for (int i = 0; i < childLen; i++)
      {
        AreaRectangle eachRec =
          ((AreaObject)mChildren.elementAt(i)).mAreaRectangle;

        if (max_y < eachRec.y + eachRec.height)
          max_y = eachRec.y + eachRec.height;
      }

      x = max_x;
      y = max_y;
    }
    
    // The same AreaInfo object is filled and returned on every call, so a caller holding an
    // earlier result sees it overwritten.
    mAvailableInfo.setInfo
      (x, y, width - x, height - y,
       mDir);
    mAvailableInfo.setIndent(mStartIndent, mEndIndent);
    return mAvailableInfo;
  }

  //
  // get the last line's information.
  //
  protected AreaInfo getAvailableAreaInfoLR()
  {
    // Remaining space to the right of the children: x is the rightmost child edge and y stays 0,
    // so a 100000-wide box with a child ending at 40000 leaves width 60000.
    int x = 0;    // relative rectangle
    int y = 0;    // relative rectangle
    int width = mContentRectangle.width;
    int height = mContentRectangle.height;
    
    // calculate width/height
    {
      int max_x = 0;
      int max_y = 0;
      int childLen = mChildren.size();

      for (int i = 0; i < childLen; i++)
      {
        AreaRectangle eachRec =
          ((AreaObject)mChildren.elementAt(i)).mAreaRectangle;

        if (max_x < eachRec.x + eachRec.width)
          max_x = eachRec.x + eachRec.width;
      }

      x = max_x;
      y = max_y;
    }

    mAvailableInfo.setInfo
      (x, y, width - x, height - y,
       mDir);
    mAvailableInfo.setIndent(mStartIndent, mEndIndent);
    return mAvailableInfo;
  }

  /**
   * Appends a child and makes this area its parent. A null child is ignored.
   */
  public void addChild(IDManager idMgr, AreaObject ao)
  {
    // Don't add unnecessary child.
    // AreaInfo, glyphArea has width > 0.
    // Block, rules, linkScope has height > 0.
    if (ao == null)
      return;

    // A child with no width, no height and no id is dropped unless its status is exactly CLOSE (4)
    // or RESUME_AND_CLOSE (6). A fresh empty child with the default status 5 is therefore dropped,
    // and mContainsRemovedId records the drop.
    if (ao.mAreaRectangle.width <= 0 && ao.mAreaRectangle.height <= 0 &&
        ao.mId == null &&
        ao.mOutputStatus != STATUS_CLOSE &&
        ao.mOutputStatus != STATUS_RESUME_AND_CLOSE)
    {
      ao = null;
      mContainsRemovedId = true;
      return;
    }

    mChildren.addElement(ao);
    ao.mParent = this;
  }

  /**
   * Adds each element through the single-child method, so the same drop rule applies; a null
   * vector adds nothing.
   */
  public void addChild(IDManager idMgr, Vector vec)
  {
    if (vec == null)
      return;

    int vecLen =vec.size();
    for (int i = 0; i < vecLen; i++)
      addChild(idMgr, (AreaObject)vec.elementAt(i));
  }

  //
  // update AreaRectangle by child's area.
  //
  public void updateRectangle(byte blockOrInline)
  {
    // The content box grows to the furthest child right and bottom edges, and to at least the
    // fixed sizes. Both direction branches compute the same values.
    int maxX = 0;
    int maxY = 0;
    int maxBaselinePos = 0;
    byte dir;

    // 1: block direction, otherwise inline direction
    if (blockOrInline == 1)
      dir = mDir.getBlockDir();
    else
      dir = mDir.getInlineDir();

    int childLen = mChildren.size();
    for (int i = 0; i < childLen; i++)
    {
      AreaObject eachAo = (AreaObject)mChildren.elementAt(i);
      
      if (dir == 0)
      {
        if (maxY < eachAo.mAreaRectangle.y + eachAo.mAreaRectangle.height)
          maxY = eachAo.mAreaRectangle.y + eachAo.mAreaRectangle.height;

        if (maxX < eachAo.mAreaRectangle.x + eachAo.mAreaRectangle.width)
          maxX = eachAo.mAreaRectangle.x + eachAo.mAreaRectangle.width;

        if (maxBaselinePos < eachAo.mBaselinePos)
          maxBaselinePos = eachAo.mBaselinePos;
      }
      else
      {
        if (maxX < eachAo.mAreaRectangle.x + eachAo.mAreaRectangle.width)
          maxX = eachAo.mAreaRectangle.x + eachAo.mAreaRectangle.width;

        if (maxY < eachAo.mAreaRectangle.y + eachAo.mAreaRectangle.height)
          maxY = eachAo.mAreaRectangle.y + eachAo.mAreaRectangle.height;
          
        if (maxBaselinePos < eachAo.mBaselinePos)
          maxBaselinePos = eachAo.mBaselinePos;
      }
    }

    // Fixed sizes act as minimums here: children reaching 50000 with mPredefinedWidth 80000 give
    // width 80000, and the -1 default never wins.
    if (maxY < mPredefinedHeight)
      maxY = mPredefinedHeight;

    if (maxX < mPredefinedWidth)
      maxX = mPredefinedWidth;

    // No child: width/height are 0.
    if (childLen == 0)
    {
      // Without children the size is 0 even when a fixed size was set.
      maxX = 0;
      maxY = 0;
    }

    if (dir == 0)
    {
      mContentRectangle.height = maxY;
      mContentRectangle.width = maxX;
    }
    else
    {
      mContentRectangle.height = maxY;
      mContentRectangle.width = maxX;
    }

    // Outer box is rebuilt from the content box by adding padding, border and margin, the reverse
    // of the constructor's order.
    mAreaRectangle.copy(mContentRectangle);

    mAreaRectangle.addPadding(mPadding);
    mAreaRectangle.addBorder(mBorder);
    mAreaRectangle.addMargin(mMargin);
  }

  /**
   * Turns the parent-relative position into an absolute one. moveLocation shifts by an offset, so
   * each call moves the area again. The parent must already be placed, which holds because output
   * handles a parent before its children.
   */
  protected void calculateAbsolutePosition()
  {
    if (mDir.getInlineDir() == 1)
    {
      mAreaRectangle.moveLocation
        (mParent.mContentRectangle.x, mParent.mContentRectangle.y);

      mContentRectangle.moveLocation(
        mParent.mContentRectangle.x, mParent.mContentRectangle.y);
    }
    else if (mDir.getInlineDir() == 2)
    {
      // Right-to-left placement: the area is first moved to x 0, then shifted so its right edge
      // sits diffX short of the parent's content right edge. With parent x 10000, width 200000,
      // this width 50000 and diffX 20000, availWidth is 210000 - 70000 = 140000, so x becomes
      // 140000 and the right edge 190000.
      int diffX = mAreaRectangle.x;	// origin may have been moved!

      // D1. Start Flush Right

      mAreaRectangle.moveLocation(-1 * diffX, 0);	// move it to 0
      mContentRectangle.moveLocation(-1 * diffX, 0);	// move it to 0

      // D2. End Placement

      int availWidth = 
        mParent.mContentRectangle.x + mParent.mContentRectangle.width;

      availWidth -= (mAreaRectangle.width + diffX);
      mAreaRectangle.moveLocation(availWidth, mParent.mContentRectangle.y);
      mContentRectangle.moveLocation
        (availWidth, mParent.mContentRectangle.y);
    }
  }

  /**
   * Shifts by the parent's content origin whatever the direction; the parent must be set.
   */
  protected void calculateFlowAbsolutePosition()
  {
    mAreaRectangle.moveLocation
      (mParent.mContentRectangle.x, mParent.mContentRectangle.y);
    mContentRectangle.moveLocation
      (mParent.mContentRectangle.x, mParent.mContentRectangle.y);
  }

  /**
   * Drawing order is ID, background, border, then each child, so children paint over this area's
   * background.
   */
  public void doOutput(Generator gen)
  {
    // modify position in case of superscript, subscript
    if( mBaselineShift != null )
    {
      Font font = getFirstFont( gen, this );
      if( font != null )
      {
        // Font line height scaled to internal units. For a line height of 12, size is 12000: super
        // raises both boxes by 4000 and sub lowers them by 2400.
        int size = (int)(font.getLineHeight()*1000);

        if( mBaselineShift.equalsIgnoreCase("super"))
        {
          mAreaRectangle.y -= (size/3);
          mContentRectangle.y -= (size/3);
        }
        else if( mBaselineShift.equalsIgnoreCase("sub"))
        {
          mAreaRectangle.y += (size/5);
          mContentRectangle.y += (size/5);
        }
      }
    }

    // The shift above comes first, so it travels with the area into absolute coordinates and
    // reaches the children through the parent's content box.
    calculateAbsolutePosition();
    
    outID(gen);
    outBackground(gen);
    outBorder(gen);


    int childLen = mChildren.size();
    for (int i = 0; i < childLen; i++)
    {
      AreaObject each = (AreaObject)mChildren.elementAt(i);
      each.doOutput(gen);
    }
  }

  /**
   * Runs the opening work (positioning, background, borders, link destinations) only while the
   * START bit is set, so a later call for a resumed area just repeats its children.
   */
  public void doFlowOutput(FlowLayoutGenerator gen)
  {
    boolean idStarted = false;
    if ((mOutputStatus & STATUS_START) == STATUS_START)
    {
      // START is bit 0 and is known to be set, so subtracting 1 clears just that bit: 5 becomes 4
      // and 7 becomes 6.
      mOutputStatus--;

      calculateAbsolutePosition();

      outFlowBackground(gen);
      outFlowBorder(gen);
      // output as link scope
      if (mStolenLinks != null)
      {
        // Started last to first, then dropped so no later call emits them again.
        int size = mStolenLinks.size();
        for (int i = size-1; i >= 0; i--)
          gen.startLinkDest((String)mStolenLinks.elementAt(i));
        mStolenLinks = null;
      }
      if (mId != null)
      {
        // The id becomes a link destination only when a parent exists with positive height.
        if (mParent != null && mParent.mAreaRectangle.height > 0)
        {
          gen.startLinkDest(mId);
          idStarted = true;
        }
      }
    }

    int childLen = mChildren.size();
    for (int i = 0; i < childLen; i++)
    {
      AreaObject each = (AreaObject)mChildren.elementAt(i);
      each.doFlowOutput(gen);
    }

    // Children are output before this point, so they run while the background colour is still set.
    // The id's link destination is closed only when it was started in this call.
    if (idStarted)
      gen.endLinkDest(mId);
    // Runs only when this area had a background colour, after the children have been output.
    if (mBg != null && mBg.mCol != null)	//only when mCol is not null
    {
      gen.setBackgroundColor(-1, -1, -1);	// reset background color
    }
  }

  /**
   * get the font of the first glyph area in the children
   * @param gen Generator
   * @param ao area whose tree is searched for a font.
   * @return Font a first found font.
   */
  private Font getFirstFont( Generator gen, AreaObject ao )
  {
    // Depth-first search in child order, excluding ao itself; the first GlyphArea reached settles
    // the result from its getFont, and null means no GlyphArea exists.
    int size = ao.mChildren.size();
    AreaObject child;
    Font font=null;

    for (int i = 0; i < size; i++)
    {
      child = (AreaObject)ao.mChildren.elementAt(i);
      if( child instanceof GlyphArea )
        return ((GlyphArea)child).getFont(gen);

      font = getFirstFont( gen, child );
      if( font != null ) return font;
    }

    return null;
  }

  /**
   * @return true if to create a new page due to output over.
   */
  public boolean doHorizontalPageBreak(int startBias)
  {
    int size=0;
    AreaObject eachAo = null;
    boolean createNewPage = false;

    if (mChildren == null) return false;

    size = mChildren.size();

    for (int i = 0; i < size; i++)
    {
      eachAo = (AreaObject)mChildren.elementAt(i);
      // The |= operator does not short-circuit, so every child is visited even after one has asked
      // for a new page.
      createNewPage |= eachAo.doHorizontalPageBreak(startBias);
    }

    return createNewPage;
  }

  protected void outID(Generator gen)
  {
    if (mId == null) return;

    // Link destination at the content box's top-left corner, converted to generator units.
    float x = (float)mContentRectangle.x / (float)1000;
    float y = (float)mContentRectangle.y / (float)1000;
    gen.setLinkDest(mId, x, y);
  }

  protected void outTextDecor(Generator gen, float y_offset, float width)
  {
    if (mTextDecoration == DECOR_NONE) return;

    float x = (float)mContentRectangle.x / (float)1000;
    // Baseline in generator units. An underline sits y_offset below it. A line-through sits
    // halfway between the content top and the baseline: with top 100000 and baseline offset 8000,
    // that is 104 rather than 108.
    float y = ((float)mContentRectangle.y + mBaselinePos) / (float)1000;
    float w = (float)mContentRectangle.width / (float)1000;
    float h = (float)mContentRectangle.height / (float)1000;
 
    gen.setLineWidth(width);
    if ((mTextDecoration & DECOR_UNDERLINE) != 0)
      gen.drawLine(x, y + y_offset, x + w, y + y_offset);
    // Each set flag draws its own line across the full content width at the line width set above.
    if ((mTextDecoration & DECOR_LINETHROUGH) != 0)
      gen.drawLine(x, y - mBaselinePos / (float)2000, x + w,
                   y - mBaselinePos / (float)2000);
  }

  protected void outBackground(Generator gen)
  {
    if (mBg == null || (mBg.mCol == null && mBg.getBgImage(gen) == null))
    {
      return;
    }

    Image image = mBg.getBgImage(gen);

    // have to use a new AreaRectangle to keep the original one
    AreaRectangle tmp = (AreaRectangle)mContentRectangle.clone();
    // Background covers the padding box, on a clone so that mContentRectangle keeps its size.
    if (mPadding != null)
      tmp.addPadding(mPadding);
    float x = (float)tmp.x / (float)1000;
    float y = (float)tmp.y / (float)1000;
    float w = (float)tmp.width / (float)1000;
    float h = (float)tmp.height / (float)1000;

    // out background
    if (mBg.mCol != null)
    {
      Color col = mBg.mCol;
      gen.setColor(col.mR, col.mG, col.mB);
      gen.fillRect(x, y, w, h);
    }

    if(image != null)
    {
      if (mBg.mHPos != null)
        x = (float)mBg.getBgPosH(tmp.x, tmp.y, tmp.width, tmp.height)/1000;
      if (mBg.mVPos != null)
        y = (float)mBg.getBgPosV(tmp.x, tmp.y, tmp.width, tmp.height)/1000;

      // Image size is turned into internal units and compared with the box. A 300x100 image in a
      // 150000 by 200000 box gives itw 2 and ith 0.5.
      int imageW = 1000 * image.getWidth();
      int imageH = 1000 * image.getHeight();
      float itw = ((float)imageW) / ((float)(tmp.width));
      float ith = ((float)imageH) / ((float)(tmp.height));
      float scale = (float)1;

      // shrink the image to fit into the background rectangle
      if (itw > (float)1 || ith > (float)1)
      {
        // The larger ratio shrinks the image to fit, so the example draws 150 by 50. Ratios at or
        // below 1 leave scale 1, so images are never enlarged.
        scale = Math.max(itw, ith);
      }

      gen.drawImage(x, y, imageW / (1000 * scale), imageH / (1000 * scale),
                    image);
    }
  }

  protected void outFlowBackground(FlowLayoutGenerator gen)
  {
    // Returns early when there is neither a colour nor an image.
    if (mBg == null || (mBg.mCol == null && mBg.getBgImage(gen) == null))
      return;

    Image image = mBg.getBgImage(gen);

    // have to use a new AreaRectangle to keep the original one
    AreaRectangle tmp = (AreaRectangle)mContentRectangle.clone();
    if (mPadding != null)
      tmp.addPadding(mPadding);
    float x = (float)tmp.x / (float)1000;
    float y = (float)tmp.y / (float)1000;
    float w = (float)tmp.width / (float)1000;
    float h = (float)tmp.height / (float)1000;

    // out background
    if (mBg.mCol != null)
    {
      Color col = mBg.mCol;
      // Only the colour reaches the flow generator; it stays set through the children until
      // doFlowOutput resets it.
      gen.setBackgroundColor(col.mR, col.mG, col.mB);
    }
  }

  /**
   * Sends each existing side's colour, style and thickness in generator units to the flow
   * generator, with right mapped to the end border and left to the start border.
   */
  protected void outFlowBorder(FlowLayoutGenerator gen)
  {
    float borderThicknessLeft = (float)1;
    float borderThicknessRight = (float)1;

    if (mBorder == null) return;

    // have to use a new AreaRectangle to keep the original one
    AreaRectangle tmp = (AreaRectangle)mContentRectangle.clone();
    {
      tmp.addPadding(mPadding);
      tmp.addBorder(mBorder);
    }

    // out border
    if (mBorder.mTop != null)
    {
      Color color = mBorder.mTop.getColor();
      float x1 = (float)tmp.x / (float)1000;
      float y1 = (float)tmp.y / (float)1000;
      float y2 = (float)mBorder.mTop.getWidth() / (float)1000;
      float x2 = (float)tmp.width / (float)1000;

      // Colour packed as 0xRRGGBB, so (255, 128, 0) becomes 16711680 + 32768 + 0 = 16744448.
      int rgb = (color.mR * 65536) + (color.mG * 256) + color.mB;
      gen.setTopBorder(rgb, mBorder.mTop.getStyle(), y2);
    }
    if (mBorder.mRight != null)
    {
      Color color = mBorder.mRight.getColor();
      float x1 = (float)(tmp.x + tmp.width) / (float)1000;
      float y1 = (float)tmp.y / (float)1000;
      float y2 = (float)mBorder.mRight.getWidth() / (float)1000;
      float x2 = (float)tmp.height / (float)1000;

      int rgb = (color.mR * 65536) + (color.mG * 256) + color.mB;
      gen.setEndBorder(rgb, mBorder.mRight.getStyle(), y2);
    }
    if (mBorder.mBottom != null)
    {
      Color color = mBorder.mBottom.getColor();
      float x1 = (float)tmp.x / (float)1000;
      float y1 = (float)(tmp.y + tmp.height) / (float)1000;
      float y2 = (float)mBorder.mBottom.getWidth() / (float)1000;
      float x2 = (float)tmp.width / (float)1000;

      int rgb = (color.mR * 65536) + (color.mG * 256) + color.mB;
      gen.setBottomBorder(rgb, mBorder.mBottom.getStyle(), y2);
    }
    if (mBorder.mLeft != null)
    {
      Color color = mBorder.mLeft.getColor();
      float x1 = (float)tmp.x / (float)1000;
      float y1 = (float)tmp.y / (float)1000;
      float y2 = (float)mBorder.mLeft.getWidth() / (float)1000;
      float x2 = (float)tmp.height / (float)1000;

      int rgb = (color.mR * 65536) + (color.mG * 256) + color.mB;
      gen.setStartBorder(rgb, mBorder.mLeft.getStyle(), y2);
    }
  }

  /**
   * Each border side is drawn as a filled strip inside the border box (content box plus padding
   * and border), built on a clone; x2 and y2 hold a side's length and thickness.
   */
  protected void outBorder(Generator gen)
  {
    float borderThicknessLeft = (float)1;
    float borderThicknessRight = (float)1;

    if (mBorder == null) return;

    // have to use a new AreaRectangle to keep the original one
    AreaRectangle tmp = (AreaRectangle)mContentRectangle.clone();
    {
      tmp.addPadding(mPadding);
      tmp.addBorder(mBorder);
    }

    // out border
    if (mBorder.mTop != null)
    {
      Color color = mBorder.mTop.getColor();
      float x1 = (float)tmp.x / (float)1000;
      float y1 = (float)tmp.y / (float)1000;
      float y2 = (float)mBorder.mTop.getWidth() / (float)1000;
      float x2 = (float)tmp.width / (float)1000;

      gen.setColor(color.mR, color.mG, color.mB);
      // Top strip spans the full width down from the box top; where strips meet at corners they
      // overlap.
      gen.fillRect(x1, y1, x2, y2);
    }
    if (mBorder.mRight != null)
    {
      Color color = mBorder.mRight.getColor();
      float x1 = (float)(tmp.x + tmp.width) / (float)1000;
      float y1 = (float)tmp.y / (float)1000;
      float y2 = (float)mBorder.mRight.getWidth() / (float)1000;
      float x2 = (float)tmp.height / (float)1000;

      gen.setColor(color.mR, color.mG, color.mB);
      // The right strip is shifted left by its thickness so it ends at the box's right edge; the
      // bottom strip is likewise shifted up.
      gen.fillRect(x1 - y2, y1, y2, x2);
    }
    if (mBorder.mBottom != null)
    {
      Color color = mBorder.mBottom.getColor();
      float x1 = (float)tmp.x / (float)1000;
      float y1 = (float)(tmp.y + tmp.height) / (float)1000;
      float y2 = (float)mBorder.mBottom.getWidth() / (float)1000;
      float x2 = (float)tmp.width / (float)1000;

      gen.setColor(color.mR, color.mG, color.mB);
      gen.fillRect(x1, y1 - y2, x2, y2);
    }
    if (mBorder.mLeft != null)
    {
      Color color = mBorder.mLeft.getColor();
      float x1 = (float)tmp.x / (float)1000;
      float y1 = (float)tmp.y / (float)1000;
      float y2 = (float)mBorder.mLeft.getWidth() / (float)1000;
      float x2 = (float)tmp.height / (float)1000;

      gen.setColor(color.mR, color.mG, color.mB);
      gen.fillRect(x1, y1, y2, x2);
    }
  }

  public void setId(IDManager idMgr, String id, int pageNum, String format)
  {
    // set ID specified by <id>;
    if (id != null)
    {
      // Registration needs a unique id: a second area with the same id keeps mId null. A null id
      // leaves mId unchanged.
      if (idMgr.getPageNum(id) == null)	// regist ID if ID is unique
      {
        mId = id;
        idMgr.registerId(id, pageNum, format);
      } 
      else
      {
        mId = null;
      }
    }
  }

  public void setTextDecoration(String textDecoration)
  {
    // set textDecoration;
    mTextDecoration = DECOR_NONE;

    if (textDecoration == null) return;

    // Tokens are split on spaces and '|'; tokens other than the three named are skipped.
    StringTokenizer st = new StringTokenizer(textDecoration, " ||");
    while (st.hasMoreElements())
    {
      String tmp = st.nextToken();
      if (tmp.equalsIgnoreCase("underline"))
        mTextDecoration++;
      else if (tmp.equalsIgnoreCase("overline"))
        mTextDecoration += 2;
      else if (tmp.equalsIgnoreCase("line-through"))
        mTextDecoration += 4;
    }
  }

  /**
   * Unregisters this area's id and every id below it, and nulls mId, so the ids can be registered
   * again.
   */
  public void clearId(AreaTree at)
  {
    if (mId != null)
    {
      at.mIdMgr.unregisterId(mId);
      mId = null;
    }

    if (mChildren != null)
    {
      int childLen = mChildren.size();
      for (int i = 0; i < childLen; i++)
        ((AreaObject)mChildren.elementAt(i)).clearId(at);
    }
  }

  /**
   * Indents come from the property when it converts as a length, otherwise from the inherited
   * value in ai.
   */
  protected void setIndent(FOProperties fp, AreaInfo ai)
  {
    String indent = fp.getProperty(AttrKey.FO_START_INDENT);

    if (indent == null)
    {
      mStartIndent = ai.mStartIndent;
    }
    else
    {
      try
      {
        mStartIndent = Convert.convertLength(indent);
      }
      catch (Exception e)
      {
        mStartIndent = ai.mStartIndent;
        // For a "from-parent(" value, the text after the first ')' is converted and added to the
        // inherited indent: 20000 plus a tail converting to 5000 gives 25000. If the tail fails,
        // the indent stays 20000.
        if (indent.startsWith("from-parent("))
        {
          String tmp = indent.substring(indent.indexOf(")") + 1);
          try
          {
            mStartIndent = ai.mStartIndent + Convert.convertLength(tmp);
          }
          catch (Exception ex) {}
        }
      }
    }

    indent = fp.getProperty(AttrKey.FO_END_INDENT);

    if (indent == null)
    {
      mEndIndent = ai.mEndIndent;
    }
    else
    {
      try
      {
        mEndIndent = Convert.convertLength(indent);
      }
      catch (Exception e)
      {
        mEndIndent = ai.mEndIndent;
        if (indent.startsWith("from-parent("))
        {
          String tmp = indent.substring(indent.indexOf(")") + 1);
          try
          {
            mEndIndent = ai.mEndIndent + Convert.convertLength(tmp);
          }
          catch (Exception ex) {}
        }
      }
    }
  }

  /**
   * The guard makes this idempotent: status 4 becomes 6, and 6 stays 6.
   */
  public void setResumeFlag()
  {
    if ((mOutputStatus & STATUS_RESUME) != STATUS_RESUME)
      mOutputStatus += STATUS_RESUME;
  }

  /**
   * Clears RESUME only if set, so 6 becomes 4 and 4 is unchanged.
   */
  public void removeResumeFlag()
  {
    if ((mOutputStatus & STATUS_RESUME) == STATUS_RESUME)
      mOutputStatus -= STATUS_RESUME;
  }

  /**
   * Drops every child that has the RESUME bit set, keeping the others in order.
   */
  public void removeUnnecessaryChild()
  {
    int childLen = mChildren.size();
    for (int i = 0; i < childLen; i++)
    {
      AreaObject each = (AreaObject)mChildren.elementAt(i);
      if ((each.mOutputStatus & STATUS_RESUME) == STATUS_RESUME)
      {
        // The index and length step back after a removal so the element that moves into slot i is
        // checked too.
        mChildren.removeElement(each);
        i--;
        childLen--;
      }
    }
  }
}
