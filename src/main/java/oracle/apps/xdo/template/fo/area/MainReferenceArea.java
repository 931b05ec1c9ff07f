package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.Edge;

/**
 * This class represents XSL-FO region-body formatting structures.
 *
 */
public class MainReferenceArea extends AreaObject
{
  public static final String RCS_ID = "$Header$"; 
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * This variable stores column count.
   */
  public byte mColumnCount;
  /**
   * This variable stores gap between columns.
   */
  public int  mColumnGap;

  /**
   * Constructor.
   *
   * @param aRect Area rectangle.
   * @param aDir Direction.
   * @param aEdge Edge.
   * @param aColumnCount Column number that this MainArea has.
   * @param aColumnGap Gap width of between columns. In millipoint.
   */
  public MainReferenceArea(AreaRectangle aRect, Direction aDir, Edge aEdge,
                           byte aColumnCount, int aColumnGap)
  {
    mDir   = aDir;
    mEdge  = aEdge;

    mColumnCount = aColumnCount;
    mColumnGap   = aColumnGap;
    // There is no border or padding, so the content rectangle equals the area rectangle.
    mBorder = null;
    mPadding= null;

    mAreaRectangle = (AreaRectangle)aRect.clone();

    /** for refarea rectangle is the same size with areaRect **/
    mContentRectangle = (AreaRectangle)aRect.clone();
  }

  /**
   * This method gets next area from the last SpanReferenceArea.
   * SpanReferenceArea has reference number to indicate whether span="all"
   * or not.
   * If the last SpanReferenceArea is completely filled and has no more
   * column, this method returns null.
   *
   * @param aIsSpan If true, this returns span as span='all'.
   */
  public BlockArea getNextArea(boolean aIsSpan)
  {
    SpanReferenceArea rfa = null;

    if(!mChildren.isEmpty())
    {
      rfa = (SpanReferenceArea)mChildren.lastElement();
      // When the span mode differs, the last span is finalized with updateRectangle(1), and a new
      // span is created below.
      if(rfa.mIsSpan != aIsSpan)
      {
        rfa.updateRectangle((byte)1);
      }
      else
      {
        // In the same mode, the current column is used first, then a new column if one remains.
        // Otherwise null is returned, meaning there is no more room.
        BlockArea ret = rfa.getNextArea(aIsSpan);
        if(ret != null)
        {
          return ret;
        }
        if(rfa.hasMoreColumn())
        {
          return rfa.createNormalFlowRefArea(aIsSpan);
        }
        return null;

      }
    }

    rfa = createSpanRefArea(aIsSpan);
    return rfa.getNextArea(aIsSpan);
  }

  /**
   * This method gets next column.
   * SpanReferenceArea has reference number to indicate whether span="all"
   * or not.
   * If there is no SpanReferenceArea yet, one is created and its next
   * area is returned.
   * If the last SpanReferenceArea has more column, 
   * returns next column in it.
   *
   * @param aIsSpan If true, this returns span as span='all'.
   * @return Next column area. Returns null if no more column.
   */
  public AreaObject getNextColumn(boolean aIsSpan)
  {
    SpanReferenceArea rfa = null;

    if(!mChildren.isEmpty())
    {
      // Once any span exists, span="all" mode never gets a further column.
      if(aIsSpan == true)
      {
        // in case of span="all" mode
        return null;
      }

      rfa = (SpanReferenceArea)mChildren.lastElement();
      if(rfa.hasMoreColumn())
      {
        return rfa.createNormalFlowRefArea(aIsSpan);
      }
      else return null;

    }
    rfa = createSpanRefArea(aIsSpan);
    return rfa.getNextArea(aIsSpan);
  }

  /**
   * This method creates SpanReferenceArea.
   * This method needed to recalculate rectangle using newly created child.
   */
  private SpanReferenceArea createSpanRefArea(boolean aIsSpan)
  {
    // The available area is computed before the new span is appended to mChildren.
    AreaInfo aInfo = getAvailableAreaInfo(1);

    SpanReferenceArea rfa;
    rfa = new SpanReferenceArea(aInfo, mDir, mEdge,
				mColumnCount, mColumnGap);
    rfa.setSpanInfo(aIsSpan);
    rfa.mParent = this;
    mChildren.addElement(rfa);

    return rfa;
  }

  /**
   * This method gets result whether this MainReferenceArea has more
   * column or not.
   * If there is no SpanReferenceArea yet, this method returns true,
   * otherwise the last SpanReferenceArea decides.
   *
   * @return true if this can create area for next column.
   */
  public boolean hasMoreColumn()
  {
    if(mChildren.isEmpty())
    {
      return true;
    }

    // Only the last span decides.
    SpanReferenceArea rfa = (SpanReferenceArea)mChildren.lastElement();
    return rfa.hasMoreColumn();
  }
}
