/*
 * Lays out a table cell's content into a TableCell area, reusing that area when resuming after a
 * break. The content is laid out inside a reference area that matches the cell's content box,
 * moved to the left margin. The number-rows-spanned value read at init is kept, so that resetting
 * render state undoes the span count that FOTableBody writes when it carries a spanned cell across
 * a break.
 */
package oracle.apps.xdo.template.fo.elements.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.TableCell;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOObject;

public class FOTableCell extends FOBlock
{
  public static final String RCS_ID =
  "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements.table");

  /**
   * Number-rows-spanned as read at init; null when the attribute is absent, in which case
   * unsetRenderStatus leaves the property unchanged.
   */
  private String mOriginalRowSpan; 
  
  public FOTableCell()
  {
    super();
  }

  public void init(FOObject parent, SimpleProperties sp)
  {
    super.init(parent, sp);

    mStackDir = 0;
    mCanHaveText = false;
    
    mOriginalRowSpan = mProperties.getProperty (AttrKey.FO_NUMBER_ROWS_SPANNED);
  }

  public Status doLayout(AreaTree areaTree, AreaInfo ai)
  {
    if (isFinishedRendering()) {
      // Nothing to do
      return createResultStatus((byte) 0, null);
    }

    Status retStatus = null;
    AreaObject retAreaObject = createAreaObject(areaTree, ai, mProperties);

    updatePredefinedLength(retAreaObject, ai);

    // The cell's content rectangle is cloned so that the x change does not alter the area itself,
    // then pushed as the reference area for the content. The pop after layout keeps the push/pop
    // pairing balanced.
    AreaRectangle ar = (AreaRectangle)retAreaObject.mContentRectangle.clone();
    ar.x = retAreaObject.mMargin.mMarginLeft;
    
    areaTree.pushReferenceArea(ar);
    
    retStatus = doLayout(areaTree, retAreaObject);
    
    areaTree.popReferenceArea();

    // At chunk end the cell's own area is returned, whatever the inner status listed.
    if (chunkEndCheck(retStatus, FOTableCell.this, retAreaObject)) {
      return createResultStatus(retStatus.mStatus, retAreaObject);
    }
    else if (retStatus.mAreaList.isEmpty()) {
      retStatus.setArea(retAreaObject);
    }

    return retStatus;    
  }

  public AreaObject createAreaObject(AreaTree at, AreaInfo parentAreaInfo,
                                     FOProperties areaProps)
  {
    AreaObject areaObject = mResumeInfo.getCurrentArea();
    
    if (areaObject == null) {
      areaObject = new TableCell(at, parentAreaInfo, mProperties);
    } 
    else {
      areaObject.removeUnnecessaryChild();
    }

    return areaObject;
  }

  /**
   * The original span is restored before the base reset, so a cell that was given a remaining
   * count by FOTableBody gets its full span back when laid out again.
   */
  public void unsetRenderStatus ()
  {
    if( mOriginalRowSpan != null )
    {
       mProperties.put(AttrKey.FO_NUMBER_ROWS_SPANNED, mOriginalRowSpan);
    }

    super.unsetRenderStatus();
  }
}
