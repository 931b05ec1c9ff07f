/*
 * Lays out an XSL-FO table area: a header, bodies and a footer stacked inside a block container,
 * with output both to a positioned generator and to a flow-layout generator. The constructor reads
 * a table summary and a row-header count from the properties, and setColumnServer later supplies
 * the column data that flow output and the count check depend on. Sizing stacks child rectangles,
 * doOutput defers the footer until all rows are drawn, and doFlowOutput opens and closes the table
 * according to bits in mOutputStatus. The column-break methods fan out to every TableBody child.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.elements.table.TableColumnInfoServer;

public class TableArea extends BlockContainerArea
                            implements Cloneable
{
  public static final String  RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Stays null until setColumnServer is called, so that call must come before the first
   * doFlowOutput that starts the table.
   */
  private TableColumnInfoServer mColumnInfoServer;
  /**
   * Kept across doFlowOutput calls so the footer found among the children is written after all
   * other children.
   */
  private TableFooter mTableFooter;

  private String mTableSummary;
  private int mRowHeaderCount;

  public TableArea(AreaTree pTree, AreaInfo pAreaInfo,
                   FOProperties pProperties)
  {
    super(pTree, pAreaInfo, pProperties);
    mTableSummary = pProperties.getProperty(
      AttrKey.FO_XDOFO_TABLE_SUMMARY, "");
    mRowHeaderCount = 0;
    String rowHeaderCountStr = pProperties.getProperty(
      AttrKey.FO_XDOFO_ROW_HEADER_COUNT);
    if (rowHeaderCountStr != null)
    {
      try
      {
        // A value that does not parse leaves the count at 0 and is otherwise ignored.
        mRowHeaderCount = Integer.valueOf(rowHeaderCountStr).intValue();
      }
      catch (Exception pException)
      {
      }
    }

    // A predefined width of -1 means none; a smaller predefined width narrows the content, but a
    // larger one never widens it here.
    if (mPredefinedWidth != -1 &&
        mPredefinedWidth < mContentRectangle.width)
    {
      mContentRectangle.width = mPredefinedWidth;
    }

    mColumnInfoServer = null;
    mTableFooter = null;
  }

  public void setColumnServer(TableColumnInfoServer pServer)
  {
    mColumnInfoServer = pServer;
    // At least one column must remain outside the row headers: with 3 columns a count of 3 exceeds
    // 2 and is reset to 0, while 2 is kept.
    if (mRowHeaderCount > mColumnInfoServer.getColumnCount()-1)
    {
      // invalid specification
      mRowHeaderCount = 0;
    }
  }

  /**
   * Table-header and table-footer can be specified just for one time.
   * Moreover, when they are specified, they must be specified at the
   * beginning or at the end of children.
   */
  public void addChild(IDManager pIDMgr, AreaObject pAreaObject)
  {
    // If this element is table-header and there's header already,
    // this element needn't be added.
    if (pAreaObject instanceof TableHeader)
    {
      // Only the first child is checked, so a header is dropped only when one already sits at the
      // front.
      if (mChildren != null && mChildren.size() > 0 &&
          mChildren.firstElement() instanceof TableHeader)
      {
         return;
      }
    }
    // If this element is table-footer and there is footer already,
    // this element needn't be added.
    if (pAreaObject instanceof TableFooter)
    {
      // Likewise only the last child is checked for an existing footer.
      if (mChildren != null && mChildren.size() > 0 &&
          mChildren.lastElement() instanceof TableFooter)
      {
         return;
      }
    }
    super.addChild(pIDMgr, pAreaObject);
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

    // A value of 1 selects the block direction and any other value the inline direction; the
    // resolved direction 0 stacks children vertically, otherwise horizontally.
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
    // Predefined sizes act as minimums: children totalling 300 high with a predefined height of
    // 400 give 400.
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
    // The outer rectangle is rebuilt from the content size plus padding, border and margin, in
    // that order.
    mAreaRectangle.copy(mContentRectangle);
    mAreaRectangle.addPadding(mPadding);
    mAreaRectangle.addBorder(mBorder);
    mAreaRectangle.addMargin(mMargin);
  }

  public AreaInfo getAvailableAreaInfo(int pXDOTmp)
  {
    AreaInfo areaInfo = super.getAvailableAreaInfo(pXDOTmp);
    int prefW = mPredefinedWidth;
    int prefH = mPredefinedHeight;
    // Predefined sizes are clamped to the space the parent offers: 500 wide against 400 available
    // becomes 400.
    if (prefW > areaInfo.mRectangle.width)
        prefW = areaInfo.mRectangle.width;
    if (prefH > areaInfo.mRectangle.height)
        prefH = areaInfo.mRectangle.height;
    areaInfo.setPredefinedInfo(prefW, prefH);
    return areaInfo;
  }

  public void doOutput(Generator pGenerator)
  {
    calculateAbsolutePosition();

    outID(pGenerator);
    outBackground(pGenerator);
    outBorder(pGenerator);

    AreaObject child;
    int childrenNum = mChildren.size();
    int heightFromTop = 0;
    TableFooter tFooter = null;
    for (int i = 0; i < childrenNum; ++i)
    {
      child = (AreaObject) mChildren.elementAt(i);

      // Footer and header are not added to heightFromTop, so only body heights decide where the
      // footer lands.
      if (child instanceof TableFooter)
      {
        tFooter = (TableFooter) child;
        // Move temporarily content rectangle to height of
        // already output region.
        mContentRectangle.moveLocation(0, -1*tFooter.mAreaRectangle.height);
      }
      else if (child instanceof TableHeader)
      {
        child.doOutput(pGenerator);
      }
      else
      {
        child.doOutput(pGenerator);
        heightFromTop += child.mAreaRectangle.height;
      }
    }
    if (tFooter != null && tFooter.mOmitFooter == false)
    {
      // Return back the location of content rectangle
      mContentRectangle.moveLocation(0, tFooter.mAreaRectangle.height+heightFromTop);
      tFooter.doOutput(pGenerator);
    }
  }

  public void doFlowOutput(FlowLayoutGenerator pGenerator)
  {
    // Bit 1 marks that the table has not been started; clearing it makes later calls skip the
    // setup and only write children.
    if ((mOutputStatus & 1) == 1)
    {
      mOutputStatus -= 1;

      calculateFlowAbsolutePosition();

      float topSpace = 0;
      float bottomSpace = 0;
      // Left and right are the absolute x positions of the content edges, not widths.
      float leftSpace = mContentRectangle.x;
      float rightSpace = mContentRectangle.x+mContentRectangle.width;
      if (mPadding != null)
      {
        topSpace += mPadding.mTop;
        bottomSpace += mPadding.mBottom;
      }
      if (mMargin != null)
      {
        // Integer.MIN_VALUE marks an unset margin, which adds nothing.
        if (mMargin.mMarginTop != Integer.MIN_VALUE)
          topSpace += mMargin.mMarginTop;
        if (mMargin.mMarginBottom != Integer.MIN_VALUE)
          bottomSpace += mMargin.mMarginBottom;
      }
      int columnNum = mColumnInfoServer.getColumnCount();
      for (int i = 0; i < columnNum; ++i)
      {
        // Column lengths and the spaces below are divided by 1000 before they reach the generator.
        pGenerator.setTableColumnWidth(mColumnInfoServer.getColumnLen(i)/1000.0f);
      }

      pGenerator.setAlignment(mTextAlign.mAlign);
      pGenerator.setTableSummary(mTableSummary);
      pGenerator.setTableRowHeaderCount(mRowHeaderCount);
      pGenerator.startTable(mDir.getInlineDir(), topSpace/1000, bottomSpace/1000,
                            leftSpace/1000, rightSpace/1000);
    }

    AreaObject te;

    int childrenNum = mChildren.size();
    for (int i = 0; i < childrenNum; ++i)
    {
      te = (TableBody) mChildren.elementAt(i);
      if (te instanceof TableFooter)
      {
        mTableFooter = (TableFooter) te;
      }
      else
      {
        if (te instanceof TableHeader)
        {
          te.doFlowOutput(pGenerator);
        }
        else
        {
          te.doFlowOutput(pGenerator);
        }
      }
    }
    if (mTableFooter != null)
    {
      if (mTableFooter.mOmitFooter == false)
      {
        mTableFooter.doFlowOutput(pGenerator);
      }
    }

    // close the table once its output is complete
    if ((mOutputStatus & 2) != 2 &&
        (mOutputStatus & 4) == 4)
    {
      mOutputStatus = 0;
      pGenerator.endTable();
    }
  }

  ////////////////////////////////////////////////////////////////////////
  //                    Table break function                            //
  ////////////////////////////////////////////////////////////////////////

  /**
   * Count the first position where column break occur.
   */
  public int countCellNum(int firstCol, int repeatCol, int availW)
  {
    int childrenNum = mChildren.size();
    // Each body reports its own break column; the smallest positive one wins, and if none is
    // positive Integer.MAX_VALUE is returned.
    int minCell = Integer.MAX_VALUE;
    for (int i = 0; i < childrenNum; i++)
    {
      TableBody tb = (TableBody) mChildren.elementAt(i);
      int tmpCell = tb.countCellNum(firstCol, repeatCol, availW);
      if (tmpCell > 0 && tmpCell < minCell)
        minCell = tmpCell;
    }
    return minCell;
  }

  /**
   * Passes the same column window and shift to every body, which forwards them to its rows.
   */
  public void reFormat(int firstCol, int repeatCol, int shift)
  {
    int childrenNum = mChildren.size();
    for (int i = 0; i < childrenNum; ++i)
    {
      TableBody tab = (TableBody) mChildren.elementAt(i);
      tab.reFormat(firstCol, repeatCol, shift);
    }
  }
}
