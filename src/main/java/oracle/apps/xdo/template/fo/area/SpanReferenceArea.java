/*
 * Holds the columns of one span as NormalFlowReferenceArea children placed side by side.
 * getNextArea creates the first column, and later returns the current one after dropping children
 * whose output status has bit 2 set, but only while space remains. updateRectangle sizes each
 * column before the span, and both output paths pass straight through to the columns.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.Edge;

/**
 * span-reference area.
 */
public class SpanReferenceArea extends AreaObject
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.template.fo.area");

    /**
     * At least 1 after construction, so column width never divides by zero.
     */
    public byte mColumnCount;
    /**
     * At least 0 after construction.
     */
    public int mColumnGap;
    // is span flow
    public boolean mIsSpan;

    /**
     * The column created last; getNextArea uses it whenever any child exists.
     */
    private transient NormalFlowReferenceArea mCurrentColumn;

    public SpanReferenceArea(AreaInfo pAvailableSpace,
                             Direction pDir, Edge pEdge,
                             byte pColumnCount, int pColumnGap)
    {
        this.mDir = pDir;
        this.mEdge = pEdge;
        this.mColumnCount = pColumnCount;
        this.mColumnGap = pColumnGap;

        if (mColumnCount < 1)
            mColumnCount = 1;

        if (mColumnGap < 0)
            mColumnGap = 0;

        // A span has no border or padding of its own.
        this.mBorder = null;
        this.mPadding = null;

        this.mAreaRectangle = (AreaRectangle)pAvailableSpace.mRectangle.clone();
        this.mContentRectangle = (AreaRectangle)pAvailableSpace.mRectangle.clone();
    }

    public void setSpanInfo(boolean pIsSpan)
    {
        mIsSpan = pIsSpan;
    }

    public BlockArea getNextArea(boolean pContainerBreak)
    {
        // no child
        if (mChildren.isEmpty())
            return createNormalFlowRefArea(pContainerBreak);

        // After each removal both cnt and child_cnt step back, so the element moved into the freed
        // index is still checked.
        for (int cnt = 0, child_cnt = mCurrentColumn.mChildren.size(); cnt < child_cnt; cnt++)
        {
            AreaObject area = (AreaObject)mCurrentColumn.mChildren.elementAt(cnt);
            if ((area.mOutputStatus & 2) == 2)
            {
                mCurrentColumn.mChildren.removeElement(area); // remove from list
                --cnt;
                --child_cnt;
            }
        }

        // Returns null when the current column has no block-direction height left.
        if (mCurrentColumn.getAvailableAreaInfo((byte) 1)
            .mRectangle.height > 0)
        {
            return mCurrentColumn;
        }

        return null;
    }

    protected NormalFlowReferenceArea createNormalFlowRefArea(boolean pContainerBreak)
    {
        AreaRectangle ar = (AreaRectangle)this.mContentRectangle.clone();
        // Columns are positioned relative to the span, starting at y 0.
        ar.y = 0; // relative y = 0

        NormalFlowReferenceArea nf = null;

        // A container break gives one column spanning the full content width.
        if (pContainerBreak == true)
            nf = new NormalFlowReferenceArea(ar, this.mDir, this.mEdge);
        else
        {
            // Example: width 600, gap 20 and 3 columns give (600 - 40) / 3 = 186; the third
            // column's x is 2 * (186 + 20) = 412.
            int columnWidth = (ar.width - (mColumnGap * (mColumnCount - 1)))
                / mColumnCount;

            ar.width = columnWidth;

            int existRegionCount = mChildren.size();
            for (int i = 0; i < existRegionCount; i++)
            {
                ar.x += columnWidth + mColumnGap;
            }
            nf = new NormalFlowReferenceArea(ar, this.mDir, this.mEdge);
        }
        nf.mParent = this;
        this.mChildren.addElement(nf);
        mCurrentColumn = nf;
        return nf;
    }

    public boolean hasMoreColumn()
    {
        // Each column is one child, so this counts the columns created so far.
        if (mChildren.size() < mColumnCount) // children contains all columns
            return true;
        else
            return false;
    }

    public void updateRectangle(byte pDirection)
    {
        for (int i = 0, s = mChildren.size();
             i < s; i++)
        {
            NormalFlowReferenceArea child = 
                (NormalFlowReferenceArea)mChildren.elementAt(i);
            // Columns are measured in the block direction before the span works out its own size
            // from them.
            child.updateRectangle((byte) 1);
        }

        super.updateRectangle(pDirection);
    }

    public void doOutput(Generator pGen)
    {
        calculateAbsolutePosition();
        for (int i = 0, s = mChildren.size();
             i < s; i++)
        {
            NormalFlowReferenceArea child = 
                (NormalFlowReferenceArea)mChildren.elementAt(i);
            child.doOutput(pGen);
        }
    }

    public void doFlowOutput(FlowLayoutGenerator pGen)
    {
        // calculate absolute position
        this.mAreaRectangle.setLocation(0, 0);
        this.mContentRectangle.setLocation(0, 0);

        calculateAbsolutePosition();

        for (int i = 0, s = mChildren.size();
             i < s; i++)
        {
            NormalFlowReferenceArea child =
                (NormalFlowReferenceArea)mChildren.elementAt(i);
            child.doFlowOutput(pGen);
        }
    }
}
