/*
 * Base for the fo:region-* areas. The constructor clones the available rectangle and resolves
 * writing direction and edges. It then builds margin, border and padding and subtracts them to get
 * the content rectangle. Subclasses set mEdgeIndex and call setExtent, which sizes the rectangle
 * along the region's edge. At output, children are moved by an offset from display-align.
 * updateRectangle grows the content rectangle along the region's edge so it fits its children.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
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
 * fo:region-* area
 */

public abstract class RegionArea extends AreaObject
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.template.fo.area");

    public String mName;
    /**
     * -1 until a subclass sets it; the switches treat 1 as before, 2 as start, 3 as after and 4 as
     * end.
     */
    protected byte mEdgeIndex;
    /**
     * The region extent after Convert.convertLength; getContentSize subtracts border, padding and
     * margin from it.
     */
    public int mExtentVal;
    /**
     * 0 means center; otherwise it holds an edge index that calculateDisplayAlign compares against
     * 3 (after) and 4 (end).
     */
    protected byte mDisplayAlign;
    private boolean mPreventVariableHeader;

    public RegionArea(AreaTree pAreaTree, AreaInfo pAvailableSpace,
                         FOProperties pFo)
    {
        mPreventVariableHeader = pAreaTree.mPreventVariableHeader;

        mAvailableInfo = new AreaInfo();
        mBg = Background.getBackground(pAreaTree, pFo);
        // Cloned so that resizing the region does not change the caller's available rectangle.
        this.mAreaRectangle = (AreaRectangle)pAvailableSpace.mRectangle.clone();
        String writingMode = pFo.getProperty(AttrKey.FO_WRITING_MODE);
        this.mDir = pAreaTree.mDirPool.getDirection(writingMode);
        this.mEdge = pAreaTree.mEdgePool.getEdge(this.mDir);
        this.mEdgeIndex = -1;

        setDisplayAlign(pFo);

        // from Area
        this.mMargin = new Margin(pFo, mEdge);
        mBorder = BorderContainer.getBorderContainer(pFo, mEdge, pAreaTree.mColorPool);
        mPadding = Padding.getPadding(pFo, mEdge);

        // content rectangle : area rectangle minus margin, border and padding
        this.mContentRectangle = (AreaRectangle)mAreaRectangle.clone();
        this.mContentRectangle.subtractMargin(mMargin);
        this.mContentRectangle.subtractBorder(mBorder);
        this.mContentRectangle.subtractPadding(mPadding);
    }

    protected void setDisplayAlign(FOProperties pFo)
    {
        String da = pFo.getProperty(AttrKey.FO_DISPLAY_ALIGN);
        // A missing value, "auto" and "before" match in any case, while "center" and "after" must
        // be lower case. Any other value leaves mDisplayAlign at 0, which is handled as center.
        if (da == null || da.equalsIgnoreCase("auto") ||
            da.equalsIgnoreCase("before"))
        {
            mDisplayAlign = mEdge.mEdgeBeforeIdx;
        }
        else if (da.equals("center"))
        {
            mDisplayAlign = 0; // center
        }
        else if (da.equals("after"))
        {
            mDisplayAlign = mEdge.mEdgeAfterIdx;
        }
    }

    /**
     * Returns {x offset, y offset} for the children, using the first and last child. doOutput
     * calls it only when there is at least one child. Only center (0), after (3) and end (4) give
     * a non-zero offset.
     */
    public int[] calculateDisplayAlign()
    {
        int resX = 0; // offset
        int resY = 0; // offset
        AreaObject lastArea = (AreaObject)mChildren.lastElement();

        switch (mDisplayAlign)
        {
        case 0 : // center
            {
                byte vd = mDir.getBlockDir(); // Block Progression Direction
                AreaObject firstArea = (AreaObject)mChildren.firstElement();
                // Block directions 1 and 2 are vertical, so centering moves along x; 0 is
                // horizontal and moves along y.
                if (vd == 1 || vd == 2) // vertical
                {
                    resX = firstArea.mAreaRectangle.x +
                        (mContentRectangle.width - (lastArea.mAreaRectangle.x + lastArea.mAreaRectangle.width));
                    resX /= 2;
                }
                else if (vd == 0) // horizontal
                {
                    // Example: content height 100, first child at y 10, last child ending at 70:
                    // (10 + 30) / 2 gives an offset of 20.
                    resY = firstArea.mAreaRectangle.y +
                        (mContentRectangle.height - (lastArea.mAreaRectangle.y + lastArea.mAreaRectangle.height));
                    resY /= 2;
                }
            }
            break;
        case 3 : // after
            // Moves the children so the last child's bottom meets the content bottom; with height
            // 100 and the last child ending at 70, the offset is 30.
            resY = mContentRectangle.height -
                (lastArea.mAreaRectangle.y + lastArea.mAreaRectangle.height);
            break;
        case 4 : // end
            resX = mContentRectangle.width -
                (lastArea.mAreaRectangle.x + lastArea.mAreaRectangle.width);
            break;
        default :
            break;
        }
        int[] res = new int[2];
        res[0] = resX;
        res[1] = resY;
        return res;
    }

    protected void setExtent(byte pRegionIndex, String pExtent)
    {
        // A missing extent is treated as 0pt, so the content size is clamped to 0.
        if (pExtent == null)
            pExtent = "0pt";

        this.mExtentVal = Convert.convertLength(pExtent);

        // Start keeps the left edge and takes the extent as width. End keeps the right edge: with
        // width 600 and extent 100, x moves by 500 and width becomes 100. Other edges leave the
        // rectangle as is.
        switch (pRegionIndex)
        {
        case 2 : // start
            mAreaRectangle.width = mExtentVal;
            break;
        case 4 : // end
            mAreaRectangle.x += (mAreaRectangle.width - mExtentVal);
            mAreaRectangle.width = mExtentVal;
            break;
        default :
            break;
        }

        // recalculate the content rectangle from the resized area rectangle
        this.mContentRectangle = (AreaRectangle)mAreaRectangle.clone();
        this.mContentRectangle.subtractMargin(mMargin);
        this.mContentRectangle.subtractBorder(mBorder);
        this.mContentRectangle.subtractPadding(mPadding);
    }


    /**
     * Extent minus border, padding and margin on the axis across the edge, clamped at 0. An edge
     * index outside 1 to 4, such as -1, gives 0.
     */
    private int getContentSize(byte edge)
    {
        int size = 0;
        switch (edge)
        {
        case 1 : // before
        case 3 : // after
            size = mExtentVal - (getBorderHeight()+getPaddingHeight()+getMarginHeight());
            break;
        case 2 : // start
        case 4 : // end
            size = mExtentVal - (getBorderWidth()+getPaddingWidth()+getMarginWidth());
            break;
        }

        if (size < 0)
            size = 0;

        return size;
    }

    private int getBorderHeight()
    {
        if (this.mBorder != null)
            return mBorder.getTopBorderWidth() + mBorder.getBottomBorderWidth();

        return 0;
    }

    private int getBorderWidth()
    {
        if (this.mBorder != null)
            return (mBorder.getRightBorderWidth() + mBorder.getLeftBorderWidth());

        return 0;
    }

    private int getPaddingHeight()
    {
        if (this.mPadding != null)
            return (mPadding.mTop + mPadding.mBottom);

        return 0;
    }

    private int getPaddingWidth()
    {
        if (this.mPadding != null)
            return (mPadding.mRight + mPadding.mLeft);

        return 0;
    }

    private int getMarginHeight()
    {
        int ret = 0;
        if (this.mMargin != null)
        {
            // Integer.MIN_VALUE marks an unset margin and is skipped rather than added.
            if (mMargin.mMarginTop != Integer.MIN_VALUE)
                ret += mMargin.mMarginTop;
            if (mMargin.mMarginBottom != Integer.MIN_VALUE)
                ret += mMargin.mMarginBottom;
        }
        return ret;
    }

    private int getMarginWidth()
    {
        int ret = 0;
        if (this.mMargin != null)
        {
            if (mMargin.mMarginLeft != Integer.MIN_VALUE)
                ret += mMargin.mMarginLeft;
            if (mMargin.mMarginRight != Integer.MIN_VALUE)
                ret += mMargin.mMarginRight;
        }

        return ret;
    }


    public abstract boolean areYou(String pMsg);
    public abstract AreaObject getNextArea(boolean pIsLast);
    public abstract AreaObject getNextColumn(boolean pIsLast);
    public abstract boolean hasMoreColumn();

    /**
     * Background and border come first so the children draw over them. Each child's rectangles are
     * moved by the alignment offset before its own output.
     */
    public void doOutput(Generator pGen)
    {
        outBackground(pGen);
        outBorder(pGen);

        int displayOffsetX = 0;
        int displayOffsetY = 0;
        int childCount = mChildren.size();

        if (childCount > 0)
        {
            int[] display = calculateDisplayAlign();
            displayOffsetX = display[0];
            displayOffsetY = display[1];
        }

        for (int cnt = 0; cnt < childCount; cnt++)
        {
            AreaObject ao = (AreaObject)mChildren.elementAt(cnt);

            ao.mContentRectangle.x += displayOffsetX;
            ao.mAreaRectangle.x += displayOffsetX;
            ao.mContentRectangle.y += displayOffsetY;
            ao.mAreaRectangle.y += displayOffsetY;
            
            ao.doOutput(pGen);
        }
    }

    public void doFlowOutput(FlowLayoutGenerator pGen)
    {
        // background & border output
        if ((mOutputStatus & 1) == 1)
        {
            mOutputStatus--;
            outFlowBackground(pGen);
            outFlowBorder(pGen);
        }

        int childCount = mChildren.size();

        for (int cnt = 0; cnt < childCount; cnt++)
        {
            AreaObject ao = (AreaObject)mChildren.elementAt(cnt);
            ao.doFlowOutput(pGen);
        }
    }

    /**
     * pDirection 1 selects the block direction; any other value selects the inline direction. Both
     * branches collect the farthest right and bottom child edges, and only the region's own edge
     * decides which of the two is used. The size never shrinks below the extent-based content
     * size.
     */
    public void updateRectangle(byte pDirection)
    {
        int max_in_block_dir = 0;
        int max_in_inline_dir = 0;
        final byte blockDir;
        if (pDirection == 1)
        {
            blockDir = mDir.getBlockDir();
        }
        else
        {
            blockDir = mDir.getInlineDir();
        }

        final int c_count = mChildren.size();

        for (int cnt = 0; cnt < c_count; cnt++)
        {
            AreaObject child = (AreaObject)mChildren.elementAt(cnt);
            if (blockDir == 0)
            {
                if (max_in_block_dir < (child.mAreaRectangle.y + child.mAreaRectangle.height))
                    max_in_block_dir = (child.mAreaRectangle.y + child.mAreaRectangle.height);
                if (max_in_inline_dir < (child.mAreaRectangle.x + child.mAreaRectangle.width))
                    max_in_inline_dir = (child.mAreaRectangle.x + child.mAreaRectangle.width);
            }
            else
            {
                if (max_in_inline_dir < (child.mAreaRectangle.x + child.mAreaRectangle.width))
                    max_in_inline_dir = (child.mAreaRectangle.x + child.mAreaRectangle.width);
                if (max_in_block_dir < (child.mAreaRectangle.y + child.mAreaRectangle.height))
                    max_in_block_dir = (child.mAreaRectangle.y + child.mAreaRectangle.height);
            }
        }

        int contentHeight = getContentSize(mEdgeIndex);

        //
        // is 'without-extent' ?
        //

        if (mPreventVariableHeader)
        {
            // -1 never exceeds the clamped content size, so the extent is kept in all four cases
            // and children cannot enlarge the region.
            max_in_block_dir = -1;
        }

        switch (mEdgeIndex)
        {
        case 1 : // before
            if (max_in_block_dir > contentHeight)
                contentHeight = max_in_block_dir;
            this.mContentRectangle.height = contentHeight;
            break;
        case 2 : // start
            if (max_in_inline_dir > contentHeight)
                contentHeight = max_in_inline_dir;
            this.mContentRectangle.width = contentHeight;
            break;
        case 3 : // after
            if (max_in_block_dir > contentHeight)
                contentHeight = max_in_block_dir;
            // The after region grows upward with its bottom fixed: y 700 and height 50 with
            // children needing 80 give y 670 and height 80.
            this.mContentRectangle.y = this.mContentRectangle.y + this.mContentRectangle.height -
                contentHeight;
            this.mContentRectangle.height = contentHeight;
            break;
        case 4 : // end
            if (max_in_inline_dir > contentHeight)
                contentHeight = max_in_inline_dir;
            // The end region grows leftward with its right edge fixed, as the after region does
            // with its bottom.
            this.mContentRectangle.x = this.mContentRectangle.x + this.mContentRectangle.width-
                contentHeight;
            this.mContentRectangle.width = contentHeight;
            break;
        default :
            break;
        }

        // update area rectangle
        this.mAreaRectangle = (AreaRectangle)this.mContentRectangle.clone();
        this.mAreaRectangle.addMargin(mMargin);
        this.mAreaRectangle.addBorder(mBorder);
        this.mAreaRectangle.addPadding(mPadding);
    }
}
