/*
 * Models one body of a table as a block area whose children are rows, sized by stacking them and
 * written to a flow generator one row at a time. Its constructor takes the predefined size and
 * rectangle from the parent's AreaInfo and keeps only a border. The column-break helpers read
 * widths from the first row and forward reformatting to every row, and TableArea combines their
 * results across all bodies.
 */
package oracle.apps.xdo.template.fo.area;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.BorderContainer;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class TableBody extends BlockArea
{
  public static final String  RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  public TableBody()
  {
     super();
  }

  /**
   * Arguments
   *
   * @param pTree
   * @param pAreaInfo (AreaInfo)
   * @param pProperties (Hash table defined in FOProperties which has
   *                     wrapper methods)
   */
  public TableBody(AreaTree pTree, AreaInfo pAreaInfo,
                   FOProperties pProperties)
  {
    super();
    // The predefined size comes from the AreaInfo handed down by the parent rather than from this
    // body's properties.
    mPredefinedHeight = pAreaInfo.mPredefinedHeight;
    mPredefinedWidth = pAreaInfo.mPredefinedWidth;

    setId(pTree.mIdMgr, pProperties.getProperty(AttrKey.FO_ID),
          pTree.getCurPageNumber(), pTree.mFormat);

    mAvailableInfo = new AreaInfo();

    // Set fields which need prescribe calculation
    mAreaRectangle = (AreaRectangle) pAreaInfo.mRectangle.clone();

    mDir = pTree.mDirPool.getDirection(
      pProperties.getProperty(AttrKey.FO_WRITING_MODE));
    mEdge = pTree.mEdgePool.getEdge(mDir);
    // Initialize these essential area objects
    mBorder  = BorderContainer.getBorderContainer(pProperties, mEdge,
                                                  pTree.mColorPool);
    // Table bodies have no margin or padding.
    mPadding = null;
    mMargin  = null;

    mContentRectangle = (AreaRectangle) mAreaRectangle.clone();
    // The content rectangle is the area rectangle minus the border only, since padding and margin
    // are null.
    mContentRectangle.subtractBorder(mBorder);
  }

  public AreaInfo getAvailableAreaInfo(int pXDOTmp)
  {
    AreaInfo areaInfo = super.getAvailableAreaInfo(pXDOTmp);
    int prefW = mPredefinedWidth;
    int prefH = mPredefinedHeight;
    // Same clamping as the table: predefined sizes larger than the available rectangle are cut
    // down to it.
    if (prefW > areaInfo.mRectangle.width)
        prefW = areaInfo.mRectangle.width;
    if (prefH > areaInfo.mRectangle.height)
        prefH = areaInfo.mRectangle.height;
    areaInfo.setPredefinedInfo(prefW, prefH);
    return areaInfo;
  }

  /**
   * Calculate and update the dimension of the area and the one of
   * the content rectangle including padding/border/margin.
   *
   * @param pDir (ReferenceOrientation)
   */
  public void updateRectangle(byte pDir)
  {
    int width = 0;
    int height = 0;

    // 1 picks the block direction and any other value the inline one; after mapping, 0 sums child
    // heights and keeps the widest child, otherwise it sums widths and keeps the tallest.
    if (pDir == 1)
      pDir = mDir.getBlockDir();
    else
      pDir = mDir.getInlineDir();

    AreaObject child;
    int childrenNum = mChildren.size();
    for (int i = 0; i < childrenNum; ++i)
    {
      child = (AreaObject) mChildren.elementAt(i);
      if (pDir == 0)
      {
        // stack each area
        height += child.mAreaRectangle.height;
        if (width < child.mAreaRectangle.width)
            width = child.mAreaRectangle.width;
      }
      else
      {
        // stack each area
        width += child.mAreaRectangle.width;
        if (height < child.mAreaRectangle.height)
          height = child.mAreaRectangle.height;
      }
    }
    // Predefined sizes are lower bounds on the stacked result.
    if (height < mPredefinedHeight) height = mPredefinedHeight;
    if (width < mPredefinedWidth)   width = mPredefinedWidth;
    if (pDir == 0)
    {
      mContentRectangle.height = height;
      mContentRectangle.width  = width;
    }
    else
    {
      mContentRectangle.height = height;
      mContentRectangle.width  = width;
    }
    mAreaRectangle.copy(mContentRectangle);
    mAreaRectangle.addPadding(mPadding);
    mAreaRectangle.addBorder(mBorder);
    mAreaRectangle.addMargin(mMargin);
  }

  ////////////////////////////////////////////////////////////////////////
  //                    Table break function                            //
  ////////////////////////////////////////////////////////////////////////

  /**
   * Count the first position where column break occur.
   */
  public int countCellNum(int firstCol, int repeatCol, int rectWidth)
  {
    // Widths are read from the first row only, so every row is assumed to share its column layout.
    int sum = 0;
    int childrenNum = mChildren.size();
    if (childrenNum > 0)
    {
      TableRow tr = (TableRow) mChildren.elementAt(0);
      Vector tmpMap = tr.mColumnInfoServer.getTableColumnInfo();
      // width taken by the repeated columns
      for (int i = 0; i < repeatCol; i++)
        sum += tr.getColumnWidth(i);

      // Columns below repeatCol are already counted, so scanning starts at the later of firstCol
      // and repeatCol.
      for (int i = Math.max(firstCol,repeatCol); i < tmpMap.size(); i++)
      {
        sum += tr.getColumnWidth(i);
        if (sum > rectWidth)
        {
          // If even the first scanned column overflows, it is kept and the break moves one column
          // on. With widths 100, 200, 300, 400, 500, repeatCol 1, firstCol 3 and width 400, column
          // 3 brings the sum to 500, so 4 is returned; if that column were the last one,
          // Integer.MAX_VALUE is returned instead.
          if (i == Math.max(firstCol,repeatCol))
            if (++i == tmpMap.size()) i=Integer.MAX_VALUE;
          return i;
        }
      }

      // Integer.MAX_VALUE means every remaining column fits, or the body has no rows, so no break
      // is needed.
      return Integer.MAX_VALUE;
    }
    return Integer.MAX_VALUE;
  }

  public void reFormat(int firstCol, int repeatCol, int shift)
  {
    int childrenNum = mChildren.size();
    for (int i = 0; i < childrenNum; ++i)
    {
      TableRow tr = (TableRow) mChildren.elementAt(i);
      // Each row applies the column window and shift itself.
      tr.reFormat(firstCol, repeatCol, shift);
    }
  }

  ////////////////////////////////////////////////////////////////////////
  //                    For flow output method                          //
  ////////////////////////////////////////////////////////////////////////

  public void doFlowOutput(FlowLayoutGenerator pGenerator)
  {
    int childrenNum = mChildren.size();
    AreaObject ob;
    for (int i = 0; i < childrenNum; ++i)
    {
      ob = (AreaObject) mChildren.elementAt(i);
      ob.doFlowOutput(pGenerator);
    }
    // to avoid double output
    mChildren.removeAllElements();
  }
}
