/*
 * Builds the body region of a page and keeps the columns of content through a single main
 * reference area created in the constructor. Requests for the next column or area are handed to
 * that main reference. Output draws this region's background and border, then each span child of
 * the main reference. The region can also prune its subtree down to branches that hold horizontal
 * break tables. When the before or after region's actual height differs from its declared extent,
 * it shifts its own top or bottom margin and rebuilds the content rectangles.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.area.xdofo.HorizontalBreakTableArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * \BodyRegionArea
 *
 * AreaObject class
 */
public class BodyRegionArea extends RegionArea
{
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
	  (RCS_ID, "oracle.apps.xdo.template.fo.area");

	public MainReferenceArea mMainReference;
        public byte mColumnCount;
        public int mColumnGap;

	public BodyRegionArea(AreaTree pAT, AreaInfo pAI, FOProperties pProps)
	{
		super(pAT, pAI, pProps);

		// The check runs after the superclass has subtracted margins, border and padding, so a
		// region too small for them fails here before any main reference is built.
		if( mContentRectangle.width < 0 || mContentRectangle.height < 0)
		  throw new NoAvailableAreaException
			("width = " + mContentRectangle.width
			 + " height = " + mContentRectangle.height);

		mName = pProps.getProperty(AttrKey.FO_REGION_NAME, "xsl-region-body");

		// A missing column-count gives one column. The parsed int is narrowed to byte to match the
		// field.
		mColumnCount = (byte)Convert.convertInt
		  (pProps.getProperty(AttrKey.FO_COLUMN_COUNT, "1"));
		mColumnGap = Convert.convertLength
		  (pProps.getProperty(AttrKey.FO_COLUMN_GAP, "12.0pt"));

		// The main reference receives the content rectangle, so columns are laid out inside
		// margins, border and padding.
		mMainReference = new MainReferenceArea
		  (mContentRectangle, mDir, mEdge, mColumnCount, mColumnGap);
		addChild(pAT.mIdMgr, mMainReference);
	}

	public boolean areYou(String pName)
	{
		// A region with a custom name still answers to the default body name, and both comparisons
		// ignore case.
		if (pName.equalsIgnoreCase(mName)) return true;
		if (pName.equalsIgnoreCase("xsl-region-body")) return true;
		return false;
	}

	public boolean hasMoreColumn()
	{
		return mMainReference.hasMoreColumn();
	}

	public AreaObject getNextColumn(boolean pDoForce)
	{
		return mMainReference.getNextColumn(pDoForce);
	}

        public AreaObject getNextArea(boolean pDoForce)
	{
		return mMainReference.getNextArea(pDoForce);
	}

	public void doOutput(Generator pGen)
	{
		// Every child of the main reference is cast to SpanReferenceArea, so only span areas may
		// be added there.
		int tCursor = mMainReference.mChildren.size();

		SpanReferenceArea tChild;

		outBackground(pGen);
		outBorder(pGen);

		// Spans are drawn after the background and border, so they paint on top of them.
		for (int i = 0; i < tCursor; i ++)
		{
			tChild = (SpanReferenceArea)(mMainReference.mChildren.
								  elementAt(i));
			tChild.doOutput(pGen);
		}
	}

	public void doFlowOutput(FlowLayoutGenerator pGen)
	{
		int tCursor = mMainReference.mChildren.size();
		SpanReferenceArea tChild;

		outFlowBackground(pGen);
		outFlowBorder(pGen);

		for (int i = 0; i < tCursor; i ++) {
		  tChild = (SpanReferenceArea)(mMainReference.mChildren.
								elementAt(i));
		  tChild.doFlowOutput(pGen);
		}
	}

	public void deleteNonHorizontalBreakArea()
	{
		// Walks this region's own children, not the main reference's, and removes in place those
		// with no horizontal break table anywhere below them.
		int tCursor = mChildren.size();

		for (int i = 0; i < tCursor; i ++) {
		  AreaObject tChild = (AreaObject)(mChildren.elementAt(i));

		  if (!hasHorizontalPageBreak(tChild))
		  {
			// delete
			mChildren.removeElementAt(i);
			// Removing shifts the next element into slot i. For example, removing B from [A,B,C]
			// at i=1 sets i back to 0, so the loop's i++ checks C at index 1.
			i --;
			tCursor --;
		  }
		}
	}

	// Removes every descendant that contains no horizontal break table.
	private boolean hasHorizontalPageBreak(AreaObject pAO)
	{
		boolean tHasIt = false;

		// A break table returns true at once, so its own children are kept without being examined.
		if (pAO instanceof HorizontalBreakTableArea) return true;
		if (pAO.mChildren == null) return false;

		int tCursor = pAO.mChildren.size();

		// Every child is visited even after a match is found, because the recursion also prunes
		// each child's subtree.
		for (int i = 0; i < tCursor; i ++) {
		  AreaObject tChild = (AreaObject)(pAO.mChildren.elementAt(i));

		  if (hasHorizontalPageBreak(tChild)) tHasIt = true;
		  else {
			// delete
			pAO.mChildren.removeElementAt(i);
			i --;
			tCursor --;
		  }
		}

		return tHasIt;
	}

	/**
	 * Variable height of body is affected by change of height of before and after regions.
	 */
	public void doVariableHeight(BeforeRegionArea pBefore, 
								 AfterRegionArea pAfter,
								 StartRegionArea pStart,
								 EndRegionArea pEnd)
	{
	  // Only the before and after regions adjust the body, and each adjustment is skipped when
	  // that region is null.
	  if (pBefore != null) doVariableHeight(mEdge.mEdgeBeforeIdx, pBefore);
	  if (pAfter != null) doVariableHeight(mEdge.mEdgeAfterIdx, pAfter);
	}

	/**
	 * The 'pEdgeIndex' should be 'mEdge.mEdgeBeforeIdx' or 
	 * 'mEdge.mEdgeAfterIdx'. Otherwise only the content rectangles are recomputed.
	 * 'pRegion' object can be either 'BeforeRegionArea' or 
	 * 'AfterRegionArea' which have variable height.
	 */
	private void doVariableHeight(byte pEdgeIndex, RegionArea pRegion)
	{
	  switch (pEdgeIndex) {
	  case 1 :
		// The top margin was built from the declared extent, so it is swapped for the actual
		// height. For example, a margin of 72000 with extent 36000 and height 50000 becomes 72000
		// - 36000 + 50000 = 86000.
		if (pRegion.mExtentVal == pRegion.mAreaRectangle.height) return;

		// update 'beforeValue' for starting point of body contents
		int ttt = mMargin.mMarginTop - pRegion.mExtentVal;
		mMargin.mMarginTop = ttt + pRegion.mAreaRectangle.height;
		break;
	  case 3 :
		if (pRegion.mExtentVal == pRegion.mAreaRectangle.height) return;

		// if the second page has longer/shorter '<in-region>/<out-region>'
		// then 'mMargin.mMarginBottom' must be updated
		int t2t = mMargin.mMarginBottom - pRegion.mExtentVal;
		mMargin.mMarginBottom = t2t + pRegion.mAreaRectangle.height;
		break;
	  // Any other index skips the margin change but still recomputes the rectangles below.
	  default : break;
	  }


	  // The area rectangle is cloned before the subtractions so that it keeps the full outer size.
	  mContentRectangle = (AreaRectangle)mAreaRectangle.clone();
	  mContentRectangle.subtractMargin(mMargin);
	  mContentRectangle.subtractBorder(mBorder);
	  mContentRectangle.subtractPadding(mPadding);

	  // The main reference gets its own copies, so later changes to its rectangles do not reach
	  // this region's rectangles.
	  mMainReference.mAreaRectangle = (AreaRectangle)mAreaRectangle.clone();
	  mMainReference.mContentRectangle = (AreaRectangle)mContentRectangle.clone();
	}

}
