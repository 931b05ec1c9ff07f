package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.xdofo.HorizontalBreakTableArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOLayoutable;
import oracle.apps.xdo.template.fo.elements.FOObject;

/**
 * The xdofo:horizontal-break-table element.<br>
 *
 */
public class XDOFOHorizontalBreakTable extends FOBlock
{
  /** */
  public static final String RCS_ID =
    "$Header$";
  /** */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.fo.elements.xdofo");

  public void init( FOObject inParent, 
                    SimpleProperties inProperties )
  {
    // Block setup comes from FOBlock; only text is disallowed here.
    super.init( inParent, inProperties );
    mCanHaveText = false; // This element never have any text
    
  }

  /** --------- doLayout ----------
   * doLayout() calculates the layout of the children of this object.
   * This method will set the position and result rectangles of this object.
   *
   * @param inRefATree the current AreaTree tree-state
   * @param inRefAreaInfo inParent AreaInfo data
   * @return a Status node (PROCEED, BREAK2PARENT, etc)
   */
  public Status  doLayout( AreaTree inRefATree, 
                           AreaInfo inRefAreaInfo)
  {
    int numChildren = mChildren.size();
    Status status;
    // Set on every pass, including passes where the element is already finished.
    inRefATree.mHasHorizPageBreak = true;

    // if this object has already been rendered, return finished.
    if ( isFinishedRendering() ) 
    {
      return createResultStatus((byte) 0, null);
    }

    // check break before
    byte chunkStatus = getBreakBeforeStatus(mBeforeBreak);
    // A break-before is returned once. Clearing mBeforeBreak lets the next pass lay out the
    // content.
    if (0 != chunkStatus)
    {
      // Never do it again
      mBeforeBreak = 0;
      return createResultStatus(chunkStatus, null);
    }

    // Create this object's resulting AreaObject
    AreaObject resultObj = createAreaObject(inRefATree, inRefAreaInfo, 
                                            mProperties);

    // add all children until the end, or a chunk (page/col/body) end
    for ( int i = 0; i < numChildren; ++i )
    {
      FOLayoutable child = (FOLayoutable) mChildren.elementAt(i);

      status = child.doLayout( inRefATree, 
                               resultObj.getAvailableAreaInfo(
                                 child.getStackDir() ) );

      // A child that fails the check is reset to be laid out again. Its areas are not added, and
      // their ids are cleared in the tree.
      if ( !statusCheck(status, child))
      {
        child.unsetRenderStatus();
        int areaCount = status.mAreaList.size();
        for ( int k=0; k<areaCount; ++k)
        {
          ((AreaObject) status.mAreaList.elementAt(k)).clearId(inRefATree);
        }
      }
      else
      {
        resultObj.addChild(inRefATree.mIdMgr, status.mAreaList);
      }
      
      // At a page, column or body end the partial result is returned as is, without
      // updateRectangle.
      if (chunkEndCheck(status, child, resultObj))
      {
        // --> return the result avoid break and chunks
        return createResultStatus(status.mStatus, resultObj);
      }
      // if there was a non-PROCEED status, break out of the FOR-loop.
      else if (status.mStatus != 0)
      {
        // --> return the result avoid break and chunks
        if ( resultObj.mChildren.size() > 0 )
        {
          resultObj.updateRectangle(mStackDir);
          return createResultStatus(status.mStatus, resultObj);
        }
        // else return empty result
        return createResultStatus(status.mStatus, null);
      }
    }

    // Reached only when every child returned PROCEED.
    setRenderingStatus((byte) 1);

    resultObj.updateRectangle(mStackDir);
    // A break-after is reported only after all children are placed, together with the finished
    // area.
    if (0 != (chunkStatus = getBreakAfterStatus(mAfterBreak)))
    {
      return createResultStatus(chunkStatus, resultObj);
    }       
    return createResultStatus((byte) 0, resultObj);
  }

  /**
   * Creates the HorizontalBreakTableArea of this element, or reuses the
   * one created earlier.
   */
  public AreaObject createAreaObject(AreaTree inRefATree, 
                                     AreaInfo inRefAreaInfo, 
                                     FOProperties inResultProperties )
  {
    // If this object's rendering is in progress, this AreaObject
    // is already created, so use it.
    AreaObject resultObj = mResumeInfo.getCurrentArea();
    // The first pass creates the area. Resumed passes keep the same area, so content placed on
    // earlier passes stays in one table area.
    if ( resultObj == null )
    {
      resultObj = new HorizontalBreakTableArea(inRefATree,inRefAreaInfo,mProperties);
    }
    else
    {
      // Already created.  Remove the children added last time.
      resultObj.removeUnnecessaryChild();
    }
    
    return resultObj;
  }

}
