/*
 * Lays out one table row as a block area whose children are table cells. The constructor copies
 * the offered rectangle, resolves direction, edge and border, and takes the column-information
 * server from the properties. While cells are placed, getAvailableAreaInfo tells each cell where
 * it may go. It indents past the cells already placed and uses the server's cell rectangle for
 * width and x offset. Afterwards updateRectangle evens out cell heights, including cells spanning
 * down from earlier rows, and sizes the row; reFormat removes a column range from the row, and
 * doFlowOutput writes the row and its cells.
 */
package oracle.apps.xdo.template.fo.area;

import java.util.Enumeration;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.Align;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Background;
import oracle.apps.xdo.template.fo.datatype.BorderContainer;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.elements.table.FOTableCell;
import oracle.apps.xdo.template.fo.elements.table.TableColumnInfoServer;
import oracle.apps.xdo.template.fo.util.Convert;

public class TableRow extends BlockArea
{
  /**
   * Builds the row's geometry from the offered area. Only the border is taken off the content
   * rectangle, since the row sets no padding or margin of its own.
   */
  public TableRow(AreaTree pTree, AreaInfo pAvailableInfo, FOProperties pProperties)
  {
    // Predefined sizes start from the offered info; an explicit height property below replaces the
    // height.
    mPredefinedHeight = pAvailableInfo.mPredefinedHeight;
    mPredefinedWidth  = pAvailableInfo.mPredefinedWidth;

    setId(pTree.mIdMgr, pProperties.getProperty(AttrKey.FO_ID),
          pTree.getCurPageNumber(), pTree.mFormat);

    // One AreaInfo owned by the row; getAvailableAreaInfo refills and returns this same object for
    // every cell, so an earlier result changes when the next cell asks.
    mAvailableInfo = new AreaInfo();
    mBg            = Background.getBackground(pTree, pProperties);
    // Cloned so that resizing the row later does not alter the caller's rectangle.
    mAreaRectangle = (AreaRectangle)(pAvailableInfo.mRectangle.clone());
    mTextAlign     = new Align(pProperties.getProperty(AttrKey.FO_TEXT_ALIGN, "start"));

    mDir           = pTree.mDirPool.getDirection(
      pProperties.getProperty(AttrKey.FO_WRITING_MODE));
    mEdge          = pTree.mEdgePool.getEdge(mDir);
    mBorder        = BorderContainer.getBorderContainer(pProperties, mEdge, pTree.mColorPool);
    mPadding       = null;
    mMargin        = null;
    // The content rectangle is its own clone, so updateRectangle can size it and then rebuild the
    // area rectangle outward from it.
    mContentRectangle = (AreaRectangle)mAreaRectangle.clone();
    mContentRectangle.subtractBorder(mBorder);

    String lHeightStr = pProperties.getProperty(AttrKey.FO_HEIGHT);

    // The explicit height is used in updateRectangle as the least height the row may have.
    if(lHeightStr != null)
      mPredefinedHeight = Convert.convertLength(lHeightStr);

    // The server is read by getAvailableAreaInfo, updateRectangle, reFormat and getColumnWidth, so
    // it must be present before any of them run.
    setColumnServer((TableColumnInfoServer)pProperties.get(AttrKey.FO_TABLE_COLUMN));
  }

  private void setColumnServer(TableColumnInfoServer pServer)
  {
    mColumnInfoServer = pServer;
  }

  /**
   * Works out where the given cell may be laid out, as offsets past cells already in the row plus
   * the room left. The cell's column then fixes its width and x offset.
   */
  public AreaInfo getAvailableAreaInfo(FOTableCell pCell)
  {
    int lStackDir = pCell.getStackDir();
    int lIndentBlock = 0;
    int lIndentInline = 0;

    // Starting extents come from the content rectangle: its width for the block value, its height
    // for the inline value.
    int lAvailableBlock = mContentRectangle.width;
    int lAvailableInline = mContentRectangle.height;

    mDir.getBlockDir();
    byte lDir;

    // 1: cells are stacked in block direction
    if(lStackDir == 1)
      lDir = mDir.getBlockDir();
    else
      lDir = mDir.getInlineDir();

    // Finds the furthest edge reached by the cells placed so far. When lDir is 0 that is the
    // largest bottom edge, y + height; otherwise it is the largest right edge, x + width. For
    // example, cells at x 0 width 3000 and x 3000 width 2000 give a block indent of 5000.
    int lLength = mChildren.size();
    for(int i = 0; i < lLength; i++)
    {
      AreaObject lChild = (AreaObject)mChildren.elementAt(i);
      AreaRectangle lRect = lChild.mAreaRectangle;

      if(lDir == 0)
      {
        if(lIndentInline < lRect.y + lRect.height)
          lIndentInline = lRect.y + lRect.height;
      }
      else
      {
        if(lIndentBlock < lRect.x + lRect.width)
          lIndentBlock = lRect.x + lRect.width;
      }
    }

    // The room left shrinks by the space the placed cells already use.
    lAvailableBlock -= lIndentBlock;
    lAvailableInline -= lIndentInline;


    // The column server's rectangle for this cell takes priority: a width of 0 or more replaces
    // the available block extent, and a positive x is added to the indent, so an indent of 5000
    // and x 1000 give 6000.
    AreaRectangle lCellRectangle = mColumnInfoServer.getCellRectangle(pCell);

    if(lCellRectangle.width >= 0)
      lAvailableBlock = lCellRectangle.width;
    if(lCellRectangle.x > 0)
      lIndentBlock += lCellRectangle.x;

    mAvailableInfo.setInfo(lIndentBlock, lIndentInline,
                           lAvailableBlock, lAvailableInline, mDir);

    // The row's predefined size and indents go with the info, so the cell can read them along with
    // the room left.
    mAvailableInfo.setPredefinedInfo(mPredefinedWidth, mPredefinedHeight);
    mAvailableInfo.setIndent(mStartIndent, mEndIndent);

    return mAvailableInfo;
  }


  /**
   * Gives every cell the row's height, then sizes the row from its cells. It must run after all
   * cells of the row are placed, because it reads their final heights.
   */
  public void updateRectangle(byte pStackDirection)
  {
    int lMaxHeight = 0;
    int lMaxWidth  = 0;

    // Append information of span areas
    mColumnInfoServer.registerSpannedCell(mChildren, mAreaRectangle);

    // The tallest cell that spans only this row sets the first candidate height; cells spanning
    // several rows are handled from the server's arrays below.
    int lLength = mChildren.size();
    for(int i = 0; i < lLength; i++)
    {
      TableCell lCell = (TableCell)mChildren.elementAt(i);
      if(lCell.mRowsSpanned <= 1)
        if(lMaxHeight < lCell.mAreaRectangle.height)
          lMaxHeight = lCell.mAreaRectangle.height;
    }

    // The two arrays run in parallel by index, and a null cell entry means that slot has no
    // spanning cell.
    TableCell[] lSpannedCellArray = mColumnInfoServer.getSpannedCells();
    AreaRectangle[] lSpannedStartArray = mColumnInfoServer.getSpannedCellStart();

    for(int i = 0; i < lSpannedCellArray.length; i++)
    {
      TableCell lCell = lSpannedCellArray[i];
      if(lCell != null)
      {
        AreaRectangle lStart = lSpannedStartArray[i];
        // A spanning cell needs only the part of its height below this row's top. A cell 30000
        // high starting at y 10000, with the row at y 20000, needs 20000.
        if(lMaxHeight < lCell.mAreaRectangle.height - (mAreaRectangle.y - lStart.y))
        {
          lMaxHeight = lCell.mAreaRectangle.height - (mAreaRectangle.y - lStart.y);
        }
      }
    }

    // Single-row cells are stretched to the row height but keep their border and padding gap. A
    // cell with area 12000 and content 10000, stretched to 15000, gets content 13000.
    for(int i = 0; i < lLength; i++)
    {
      TableCell lCell    = (TableCell)mChildren.elementAt(i);

      if(lCell.mRowsSpanned <= 1)
      {
        int lCellPadding = lCell.mAreaRectangle.height - lCell.mContentRectangle.height;
        lCell.mAreaRectangle.height = lMaxHeight;
        lCell.mContentRectangle.height = lMaxHeight - lCellPadding;
      }
    }

    // Register information of span area again
    for(int i = 0; i < lSpannedCellArray.length; i++)
    {
      TableCell lCell = lSpannedCellArray[i];
      if(lCell != null)
      {
        AreaRectangle lStart = lSpannedStartArray[i];

        int lCellPadding = lCell.mAreaRectangle.height - lCell.mContentRectangle.height;
        // Spanning cells are lengthened so that their bottom lines up with this row's bottom: the
        // row height plus how far above the row they started.
        lCell.mAreaRectangle.height = lMaxHeight + (mAreaRectangle.y - lStart.y);
        lCell.mContentRectangle.height = lMaxHeight + (mAreaRectangle.y - lStart.y) - lCellPadding;
      }
    }

    byte lDir;

    // 1: cells are stacked in block direction
    if(pStackDirection == 1)
      lDir = mDir.getBlockDir();
    else
      lDir = mDir.getInlineDir();

    // The row extent is measured afresh from the resized cells
    lMaxHeight = 0;

    // When lDir is 0, cell heights are added up and the widest single-row cell gives the width;
    // otherwise widths are added up and the tallest single-row cell gives the height.
    int lCount = mChildren.size();
    for(int i = 0; i < lCount; i++)
    {
      TableCell lCell = (TableCell)mChildren.elementAt(i);
      if(lDir == 0)
      {
        lMaxHeight += lCell.mAreaRectangle.height;
        if(lMaxWidth < lCell.mAreaRectangle.width && lCell.mRowsSpanned <= 1)
          lMaxWidth = lCell.mAreaRectangle.width;
      }
      else
      {
        lMaxWidth += lCell.mAreaRectangle.width;
        if(lMaxHeight < lCell.mAreaRectangle.height && lCell.mRowsSpanned <= 1)
          lMaxHeight = lCell.mAreaRectangle.height;
      }
    }

    // An explicit height property acts as the minimum row height.
    if(lMaxHeight < mPredefinedHeight)
      lMaxHeight = mPredefinedHeight;

    if(lDir == 0)
    {
      mContentRectangle.height    = lMaxHeight;
      mContentRectangle.width     = lMaxWidth;
    }
    else
    {
      mContentRectangle.height    = lMaxHeight;
      mContentRectangle.width     = lMaxWidth;
    }

    // The area rectangle is rebuilt from the measured content outward: padding, then border, then
    // margin.
    mAreaRectangle.copy(mContentRectangle);
    mAreaRectangle.addPadding(mPadding);
    mAreaRectangle.addBorder(mBorder);
    mAreaRectangle.addMargin(mMargin);
  }

  //TODO span support. Also, minus value of column span cannot process now.
  public void reFormat(int pStartColumn, int pEndColumn, int pTotalColumn)
  {
    // add these information to each cell
    int lOriginX       = 0;
    int lLeftX         = 0;
    int lRightX        = 0;
    int lClipWidth     = 0;
    int lCurrentColumn = 0;
    int lCurrentX      = 0;
    int lIntersection  = 0;

    // Cells are walked in child order, which the position tracking below treats as left-to-right
    // order by x.
    Enumeration        lEnum     = mChildren.elements();

    Vector lNewTableCells        = new Vector();

    // After this decrement, the end column is the exclusive bound in every comparison below, so
    // columns pStartColumn up to pEndColumn - 1 form the range taken out of the row.
    pEndColumn--;

    int lTotalColumn = pTotalColumn;

    // A negative total means the count comes from the column server.
    if(lTotalColumn < 0)
      lTotalColumn = mColumnInfoServer.getColumnCount();

    // lOriginX becomes the width of the columns left of the range.
    for(int i = 0; i < pStartColumn; i++)
    {
      lClipWidth += getColumnWidth(i);
    }
    lOriginX = lClipWidth;

    // lRightX is the width of all columns outside the range. With widths 100, 200, 300, 400, start
    // 1 and end 3 (2 after the decrement), it is 100 + 300 + 400 = 800, and lIntersection below is
    // 200.
    for(int i = Math.max(pStartColumn, pEndColumn); i < lTotalColumn; i++)
    {
      lClipWidth += getColumnWidth(i);
    }
    lRightX = lClipWidth;

    for(int i = pStartColumn; i < pEndColumn; i++)
    {
      lIntersection += getColumnWidth(i);
    }

    // lCurrentX and lCurrentColumn track the left edge and index of the column where the current
    // cell starts.
    while(lEnum.hasMoreElements())
    {
      TableCell lCell = (TableCell)lEnum.nextElement();

      // Columns with no cell of this row are stepped over; any that lie outside the range still
      // come off the remaining clip width.
      if(lCurrentX != lCell.mAreaRectangle.x)
      {
        // skip columns that hold no cell of this row
        while(lCurrentX < lCell.mAreaRectangle.x)
        {
          int lWidth = getColumnWidth(lCurrentColumn);
          lCurrentX += lWidth;
          // out of region
          if((lCurrentColumn < pStartColumn) || ((pEndColumn <= lCurrentColumn) && (lCurrentColumn < lTotalColumn)))
            lClipWidth -= lWidth;

          lCurrentColumn++;
        }
      }

      // out of left
      if(lCurrentColumn < pStartColumn)
      {
        // A cell starting left of the range but spanning into it is kept with a clip rectangle as
        // wide as lRightX.
        if( (lCell.mColumnsSpanned > 1) && (lCurrentColumn + lCell.mColumnsSpanned > pStartColumn))
        {
          lCell.mClipRect = new AreaRectangle(lCell.mAreaRectangle.x, lCell.mAreaRectangle.y,
                                              lRightX, lCell.mAreaRectangle.height);
        }
        lNewTableCells.addElement(lCell);
        lClipWidth -= lCell.mAreaRectangle.width;
      }
      else if(lCurrentColumn < pEndColumn)
      {
        // out of right.
        if( (lCell.mColumnsSpanned > 1) && (lCurrentColumn + lCell.mColumnsSpanned > pEndColumn) )
        {
          // Within the range, only a cell spanning past its end is kept; it is clipped to the
          // remaining width and shifted left by the removed width. Any other cell here is dropped.
          int lDiff = lCell.mAreaRectangle.width - lCell.mContentRectangle.width;
          lCell.mClipRect = new AreaRectangle(lRightX - lClipWidth, 0, lClipWidth,
                                              lCell.mAreaRectangle.height);
          lCell.mAreaRectangle.moveLocation(-1 * lIntersection,0);
          lCell.mContentRectangle.moveLocation(-1 * lIntersection,0);

          // The shifted cell's right edge, measured from the range's left edge, is taken off the
          // remaining clip width.
          lLeftX = lCell.mAreaRectangle.x + lCell.mAreaRectangle.width;
          lNewTableCells.addElement(lCell);
          lClipWidth -= lLeftX - lOriginX;
        }
      }
      else if((pEndColumn <= lCurrentColumn) && (lCurrentColumn < lTotalColumn))
      {
        if((lCell.mColumnsSpanned > 1) && (lCurrentColumn + lCell.mColumnsSpanned > (lTotalColumn)))
        {
          int lDiff = lCell.mAreaRectangle.width - lCell.mContentRectangle.width;
          lCell.mClipRect = new AreaRectangle(lCell.mAreaRectangle.x - lIntersection,
                                              lCell.mAreaRectangle.y, lClipWidth, lCell.mAreaRectangle.height);
          lCell.mAreaRectangle.width = lRightX;
          lCell.mContentRectangle.width = lRightX - lDiff;
        }
        // Every cell right of the range moves left by the removed width; a cell spanning past the
        // last column is also clipped and widened to lRightX.
        lCell.mAreaRectangle.moveLocation(-1 * lIntersection, 0);
        lCell.mContentRectangle.moveLocation(-1 * lIntersection, 0);

        lNewTableCells.addElement(lCell);
        lClipWidth -= lCell.mAreaRectangle.width;
      }

      // Steps past the columns this cell spans, so the next cell's start column is known.
      for(int i = 0; i < lCell.mColumnsSpanned; i++)
      {
        lCurrentX += getColumnWidth(lCurrentColumn);
        lCurrentColumn++;
      }
      // Once the column count is passed, the remaining cells are neither kept nor examined.
      if(lCurrentColumn > lTotalColumn)
        break;
    }

    // Cells not added to the new list are no longer children of the row.
    mChildren = lNewTableCells;
  }

  /**
   * Resolves one column's width from its column-width property. A missing property gives 0; a
   * relative value is resolved against the row's content width, and any other value is converted
   * as an absolute length.
   */
  public int getColumnWidth(int pColumnNumber)
  {
    int            lRet          = 0;
    FOProperties   lFOProperty   = (FOProperties)(mColumnInfoServer.getTableColumnInfo()
                                                  .elementAt(pColumnNumber));

    String lColumnWidth = lFOProperty.getProperty(AttrKey.FO_COLUMN_WIDTH);

    if(lColumnWidth == null)
      return 0;
    if(FOProperties.isRelativeNumber(lColumnWidth))
      lRet += Convert.convertLength(lColumnWidth, mContentRectangle.width);
    else
      lRet += Convert.convertLength(lColumnWidth);

    return lRet;
  }

  /**
   * Brackets the cells between startTableRow and endTableRow, writing each child in child order.
   * The content height is passed divided by 1000.
   */
  public void doFlowOutput(FlowLayoutGenerator pGenerator)
  {
    pGenerator.startTableRow(mContentRectangle.height / 1000F);
    int lLen = mChildren.size();

    for(int i = 0; i < lLen; i++)
    {
      AreaObject lObject = (AreaObject)mChildren.elementAt(i);
      lObject.doFlowOutput(pGenerator);
    }
    pGenerator.endTableRow();
  }

  /**
   * Set once by the constructor from the row's properties.
   */
  TableColumnInfoServer mColumnInfoServer;
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");
}
