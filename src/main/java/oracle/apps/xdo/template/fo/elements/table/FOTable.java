/*
 * Lays out a table: column definitions are merged into a shared column-info server, and the
 * header, bodies and footer are rendered in child order into one TableArea, which may be a resumed
 * area from an earlier chunk. When a child stops partway (non-zero status), the table returns what
 * it has so layout continues in the next chunk. After each fully rendered child, the header and
 * footer have their render state reset so they are laid out again, unless the omit-header flag
 * keeps the header finished. The omit-footer flag marks TableFooter areas of a broken table.
 * Bodies reach the column server through getColInfo.
 */
package oracle.apps.xdo.template.fo.elements.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.TableArea;
import oracle.apps.xdo.template.fo.area.TableFooter;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOLayoutable;
import oracle.apps.xdo.template.fo.elements.FOObject;

public class FOTable extends FOBlock
{
  public static final String RCS_ID =
  "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements.table");


  /**
   * Created anew in each init, filled by addChild from FOTableColumn properties, handed to the
   * TableArea in doLayout and shared with bodies through getColInfo.
   */
  private TableColumnInfoServer mColInfo;
  private int mPrevColId;
  /**
   * When set, resetHeaderFooterRenderStatus leaves the header finished, so it is not repeated
   * after a child completes.
   */
  private boolean mOmitHeader;
  /**
   * When set, each TableFooter area under a table that stops partway is flagged to be omitted.
   */
  private boolean mOmitFooter;
  
  public FOTable()
  {
    super();
  }

  public void init(FOObject parent, SimpleProperties sp)
  {
    super.init(parent, sp);
    
    // The match is exact and case-sensitive, with "false" as the default when the attribute is
    // absent; a value of "TRUE" leaves the flag false.
    if (sp.getProperty(AttrKey.FO_TABLE_OMIT_HEADER_AT_BREAK, "false").equals("true"))
      mOmitHeader = true;
    else
      mOmitHeader = false;

    if (sp.getProperty(AttrKey.FO_TABLE_OMIT_FOOTER_AT_BREAK, "false").equals("true"))
      mOmitFooter = true;
    else
      mOmitFooter = false;

    mPrevColId = -1;
    mCanHaveText = false;

    mColInfo = new TableColumnInfoServer();
  }

  public AreaObject createAreaObject(AreaTree at, AreaInfo parentAreaInfo,
                                     FOProperties areaProps)
  {
    // A non-null current area means layout is resuming after a break, so the same TableArea keeps
    // collecting children instead of starting a new one.
    AreaObject areaObject = mResumeInfo.getCurrentArea();
    
    if (areaObject == null)
      areaObject = new TableArea(at, parentAreaInfo, mProperties);
    else
      areaObject.removeUnnecessaryChild();

    return areaObject;
  }

  public TableColumnInfoServer getColInfo()
  {
    return mColInfo;
  }

  public void addChild(FOObject element)
  {
    // Columns never become layout children, which keeps mChildren limited to the elements that
    // doLayout casts to FOLayoutable.
    if (element instanceof FOTableColumn) {
      mColInfo.setColumnInfo(element.mProperties);
    } else {
      mChildren.addElement(element);
    }
  }

  public Status doLayout(AreaTree areaTree, AreaInfo ai)
  {
    int numChild = mChildren.size();

    if (isFinishedRendering()) {
      // Nothing to do
      return createResultStatus((byte) 0, null);
    }

    byte breakOption;

    // A pending break-before is reported once and then cleared, so the next call goes on to lay
    // out the table.
    if ((breakOption = getBreakBeforeStatus(mBeforeBreak)) != 0) {
      mBeforeBreak = 0;

      return createResultStatus(breakOption, null);
    }

    if (ai.mRectangle.height < 0) {
      // Again, the content children are allocation-anchor.
      // So do not create area, just set POSTPONE and quit.

      return createResultStatus((byte) 1, null);
    }

    AreaObject areaObject = createAreaObject(areaTree, ai, mProperties);

    updatePredefinedLength(areaObject, ai);

    // If the remaining height cannot hold the table's predefined height, the call postpones
    // without returning any area.
    if (areaObject.mAreaRectangle.height < areaObject.mPredefinedHeight) {
      return createResultStatus((byte) 1, null);
    }

    ((TableArea)areaObject).setColumnServer(mColInfo);

    /*
     * Render from the first child (Header, first Table Body, Footer,
     * then second Table Body, ...)
     *
     * header, footer do not have siblings.
     * no overflow at this level
     */
    for (int i = 0; i < numChild; i++) {
      Status status;
      FOLayoutable flo = (FOLayoutable)mChildren.elementAt(i);

      status = flo.doLayout(areaTree, areaObject.getAvailableAreaInfo(flo.getStackDir()));

      // The rectangle is recomputed from the children, but both heights are put back to their
      // earlier values. Here the child's areas have not yet been added to the table area.
      if (chunkEndCheck(status, flo, areaObject)) {
        // To avoid POSTPONE -----> POSTPONE even though child isChunk
        int prevAreaHeight = areaObject.mAreaRectangle.height;
        int prevContentHeight = areaObject.mContentRectangle.height;

        areaObject.updateRectangle(mStackDir);

        areaObject.mAreaRectangle.height = prevAreaHeight;
        areaObject.mContentRectangle.height = prevContentHeight;

        return createResultStatus(status.mStatus, areaObject);
      }

      // A child that fails the check has its render state reset and the ids of its produced areas
      // cleared, and those areas are not attached.
      if (!statusCheck(status, flo)) {
        flo.unsetRenderStatus();

        int numArea = status.mAreaList.size();
        
        for (int l = 0; l < numArea; l++)
          ((AreaObject)status.mAreaList.elementAt(l)).clearId(areaTree);
      } 
      else {
        areaObject.addChild(areaTree.mIdMgr, status.mAreaList);
      }

      // A non-zero status means the child is not finished, so the table returns at once and the
      // loop resumes from that child in the next chunk.
      if (status.mStatus != 0) {
        // render next child at next chunk

        if (mOmitFooter) {
          int cntAreaChild = areaObject.mChildren.size();

          for (int j = 0; j < cntAreaChild; j++) {
            //TODO: move this hack code to TableFooter (refactoring class)
            AreaObject ao = (AreaObject)areaObject.mChildren.elementAt(j);
            if (ao instanceof TableFooter) {
              ((TableFooter)ao).mOmitFooter = true;
            }
          }
        }

        // If nothing was placed in this chunk, the area's id is cleared and no area is returned,
        // so an empty table area is not emitted.
        if(areaObject.mChildren.isEmpty()) {
          areaObject.clearId(areaTree);
          return createResultStatus(status.mStatus, null);
        }

        areaObject.updateRectangle(mStackDir);

        return createResultStatus(status.mStatus, areaObject);
      }

      // Only reached once a child has completed; re-arming header and footer here lets them render
      // again alongside the next body.
      resetHeaderFooterRenderStatus();
    }

    // Mark the table finished before the break-after check, so a later call returns at the
    // isFinishedRendering test.
    setRenderingStatus((byte) 1);
    
    areaObject.updateRectangle(mStackDir);

    if ((breakOption = getBreakAfterStatus(mAfterBreak)) != 0) {
      return createResultStatus(breakOption, areaObject);
    }

    return createResultStatus((byte) 0, areaObject);
  }

  
  /**
   * Unsets render state for every header (unless mOmitHeader) and every footer child, leaving
   * bodies finished.
   */
  private void resetHeaderFooterRenderStatus()
  {
    int numChild = mChildren.size();

    for (int n = 0; n < numChild; n++) {
      FOLayoutable flo = (FOLayoutable)mChildren.elementAt(n);

      if (flo instanceof FOTableHeader) {
        if(!mOmitHeader)
          flo.unsetRenderStatus();
        // else just do nothing
      } 
      else if (flo instanceof FOTableFooter) {
        flo.unsetRenderStatus();
      }
    }
  }
}
