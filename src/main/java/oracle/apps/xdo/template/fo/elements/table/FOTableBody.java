/*
 * Lays out the rows of a table body, one after another, into a TableBody area, reusing that area
 * when layout resumes after a break. In init the parent table's column-info server is stored under
 * FO_TABLE_COLUMN, and it is reset at the start of each new, non-continued body. When a row stops
 * partway and some cells span rows, those cells are moved into the unfinished row with their
 * remaining span counts so they are laid out again in the next chunk. Keep-with rules are
 * disabled: the setters ignore their input and the getters return 0. FOTableHeader and
 * FOTableFooter reuse this layout and change only the area they create.
 */
package oracle.apps.xdo.template.fo.elements.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.TableBody;
import oracle.apps.xdo.template.fo.area.TableRow;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOLayoutable;
import oracle.apps.xdo.template.fo.elements.FOObject;

public class FOTableBody extends FOBlock
{
  public static final String RCS_ID =
  "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements.table");

  /**
   * Set by createAreaObject: true when resuming an existing area, false for a new one. The
   * protected doLayout reads it, so createAreaObject must run first.
   */
  protected boolean mIsContinued;

  public FOTableBody()
  {
    super();
  }

  public void init(FOObject parent, SimpleProperties sp)
  {
    super.init(parent, sp);

    mIsContinued = false;
    mCanHaveText = false;

    // The parent must be an FOTable; otherwise this cast throws ClassCastException.
    FOTable fot = (FOTable)(getParent());

    mProperties.put(AttrKey.FO_TABLE_COLUMN, fot.getColInfo());
  }

  public Status doLayout(AreaTree areaTree, AreaInfo ai)
  {
    if (isFinishedRendering()) {
      // Nothing to do
      return createResultStatus((byte) 0, null);
    }

    if (ai.mRectangle.height < 0) {
      // Again, the content children are allocation-anchor.
      // So do not create area, just set POSTPONE and quit.
      
      return createResultStatus((byte) 1, null);
    }
    
    AreaObject areaObject = createAreaObject(areaTree, ai, mProperties);
    
    updatePredefinedLength(areaObject, ai);

    // If the remaining height cannot hold the predefined height, postpone and return no area.
    if (areaObject.mAreaRectangle.height < areaObject.mPredefinedHeight) {
      return createResultStatus((byte) 1, null);
    }
    
    return doLayout(areaTree, areaObject);
  }

  protected Status doLayout(AreaTree areaTree, AreaObject area)
  {
    AreaObject areaObject = area;
    int numChild = mChildren.size();

    // The shared column server is reset only when the body starts fresh, so span tracking kept
    // across a break survives the resume.
    if (!mIsContinued) {
      FOTable fot = (FOTable)(getParent());
      TableColumnInfoServer colInfoServer = fot.getColInfo();
      colInfoServer.allInit();
    }

    /*
     * Render from the first child (Header, first Table Body, Footer,
     * then second Table Body, ...)
     *
     * Only exist TOP_TO_BOTTOM child, thus do not have siblings.
     *
     * When the process at the leaf element breaks,
     * can assume all children before it are generated as
     * completed area object. (not like on CR_LF)
     *
     */
    for (int i = 0; i < numChild; i++) {
      Status status;
      FOLayoutable flo = (FOLayoutable)mChildren.elementAt(i);

      status = flo.doLayout(areaTree, areaObject.getAvailableAreaInfo(flo.getStackDir()));

      // Unlike FOTable, the child's areas are attached before the chunk-end check, so an area
      // returned on chunk end already includes them.
      if (!statusCheck(status, flo)) {
        flo.unsetRenderStatus();

        int numArea = status.mAreaList.size();
        
        for (int l = 0; l < numArea; l++)
          ((AreaObject)status.mAreaList.elementAt(l)).clearId(areaTree);
      } 
      else {
        areaObject.addChild(areaTree.mIdMgr, status.mAreaList);
      }
      
      // On chunk end the heights are put back to their values before updateRectangle, and the
      // partly built area is returned.
      if (chunkEndCheck(status, flo, areaObject)) {
        // To avoid POSTPONE -----> POSTPONE even though child isChunk
        int prevAreaHeight = areaObject.mAreaRectangle.height;
        int prevContentHeight = areaObject.mContentRectangle.height;

        areaObject.updateRectangle(mStackDir);

        areaObject.mAreaRectangle.height = prevAreaHeight;
        areaObject.mContentRectangle.height = prevContentHeight;

        return createResultStatus(status.mStatus, areaObject);
      }

      if (status.mStatus != 0) {
        // At least one row is already placed, so a partial body area is returned; otherwise
        // nothing is emitted for this chunk.
        if (areaObject.mChildren.size() > 0) {
          // ２ページ以上の縦に span されたセルがある場合に対応

          TableColumnInfoServer colInfoServer = (TableColumnInfoServer)mProperties.get(AttrKey.FO_TABLE_COLUMN);

          // Cells spanning past the break must continue in the next chunk with only their
          // remaining rows.
          if( colInfoServer.hasSpannedColumn() )
          {
             FOTableCell[] spannedTablecells = colInfoServer.getSpannedFOTableCells();
             int[]         spannedCounts     = colInfoServer.getSpannedCounts();

             // For each non-null slot m, the cell is removed from its original row, given
             // spannedCounts[m] as its row span, marked unrendered and inserted at position m in
             // the unfinished row. For example, a cell in slot 1 with count 2 becomes that row's
             // second child and spans 2 rows when the row resumes.
             for( int m = 0; m < spannedTablecells.length; m++ )
             {
                FOObject obj = spannedTablecells[m];
                if( obj == null )
                   continue;

                ((FOTableRow)obj.getParent()).getChildren().removeElement(obj);
                
                obj.mProperties.put(AttrKey.FO_NUMBER_ROWS_SPANNED, String.valueOf(spannedCounts[m]));
                obj.setRenderingStatus((byte) 0);

                ((FOTableRow)flo).getChildren().insertElementAt(obj, m);
                obj.setParent(((FOTableRow)flo));
             }
             // After output is forced, the last placed row's rectangle is recomputed.
             colInfoServer.forceOutput();
             ((TableRow)areaObject.mChildren.lastElement()).updateRectangle((byte) 0);
          }
          
          areaObject.updateRectangle(mStackDir);
          return createResultStatus(status.mStatus, areaObject);
        } 
        else {
          return createResultStatus(status.mStatus, null);
        }
      }
    }

    // When every row has completed, any still-open spans are flushed the same way and the last row
    // is re-measured.
    TableColumnInfoServer colInfoServer = (TableColumnInfoServer)mProperties.get(AttrKey.FO_TABLE_COLUMN);
    if( colInfoServer.hasSpannedColumn() )
    {
       colInfoServer.forceOutput();
       ((TableRow)areaObject.mChildren.lastElement()).updateRectangle((byte) 0);
    }

    setRenderingStatus((byte) 1);
    
    areaObject.updateRectangle(mStackDir);

    return createResultStatus((byte) 0, areaObject);
  }

  public AreaObject createAreaObject(AreaTree at, AreaInfo parentAreaInfo,
                                     FOProperties areaProps)
  {
    // Starts as true and becomes false only when no resumable area exists, which tells the
    // protected doLayout that this is a fresh body.
    mIsContinued = true;
    AreaObject areaObject = mResumeInfo.getCurrentArea();
    
    if (areaObject == null) {
      areaObject = new TableBody(at, parentAreaInfo, mProperties);
      mIsContinued = false;
    } 
    else {
      areaObject.removeUnnecessaryChild();
    }

    return areaObject;
  }

  public int getStackDir()
  {
    return mStackDir;
  }

  /**
   * Resetting cascades to every row, so the body and its whole subtree are laid out again; FOTable
   * relies on this when it re-arms headers and footers.
   */
  public void unsetRenderStatus()
  {
    int numChild = mChildren.size();
    setRenderingStatus((byte) 0);

    for (int i = 0; i < numChild; i++) {
      FOLayoutable flo = (FOLayoutable)mChildren.elementAt(i);
      flo.unsetRenderStatus();
    }
  }

  /**
   * The keep-with methods below are no-ops, and the getters return 0.
   */
  public void setKeepWithLine (byte keep)
  {
  }

  public byte getKeepWithLine()
  {
    return 0;
  }

  public void setKeepWithColumn (byte keep)
  {
  }

  public byte getKeepWithColumn()
  {
    return 0;
  }

  public void setKeepWithPage (byte keep)
  {
  }

  public byte getKeepWithPage()
  {
    // Allow Pagebreak
    return 0;
  }
}
