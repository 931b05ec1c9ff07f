/*
 * Lays out a flow's block-level children, in order, into the page region named by flow-name. The
 * region's content rectangle is pushed as the reference area for the length of `doLayout` and
 * popped on each return path. The first nonzero child status stops the loop. Status 12 records the
 * region in the resume info, and status 4 from an empty first child earns one relayout. Between
 * pages, `hasMoreElements`, `removeRenderedElement` and `unsetRenderStatus` inspect, prune or
 * reset the rendering status of the children.
 */
package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BlockArea;
import oracle.apps.xdo.template.fo.area.NormalFlowReferenceArea;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.area.RegionArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 *	Corresponding to FO:flow.
 */
public class
  FOFlow extends FOObject
  implements FOPageLevel
{
  //-----------------------
  // RCS header
  //-----------------------
  public static final String RCS_ID = 
    "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
	   "oracle.apps.xdo.template.fo.elements");

  //-----------------------
  // Field
  //-----------------------
  public String	mFlowName;
  
  //-----------------------
  // Method
  //-----------------------
  public void init(FOObject aParent, SimpleProperties aProps) {
    super.init(aParent, aProps);
    mFlowName = aProps.getProperty(AttrKey.FO_FLOW_NAME);
  }
  
  public Status doLayout(AreaTree aTree, PageArea aPage)
  {
    int count = mChildren.size();
    if (isFinishedRendering()) {
      return new Status((byte)0, (Vector)null);
    }
    RegionArea lRegion = aPage.getRegionArea(mFlowName);

    // The exception is thrown before anything is pushed, so no pop is owed on this path.
    if (lRegion == null) {
      throw new ReferenceNotFoundException("'" + mFlowName + "' is not defined in the XSL-FO document.");
    }
    // Each exit below pops exactly once. A new return path must pop too, or the reference-area
    // stack is left unbalanced.
    aTree.pushReferenceArea(lRegion.mContentRectangle);

    for (int i=0; i<count; i++) {
      FOBlockLevel child = (FOBlockLevel)mChildren.elementAt(i);
      Status lStat = child.doLayout(aTree, lRegion);
      if (lStat.getStatus() != 0) {
        // A `FOChunkEnd` child is removed so it is not met again on resume. The region is saved as
        // the resume area, and the returned status carries no area list.
        if (lStat.getStatus() == 12) {
          if (child instanceof FOChunkEnd) {
            mChildren.removeElement(child);
          }

          mResumeInfo.setCurrentArea(lRegion);
          aTree.popReferenceArea();
          return new Status(lStat.getStatus(), (Vector)null);
        } 

        // This applies only to the first child, with status 4, whose areas hold nothing but empty
        // blocks. The ids of the region's first area are cleared before its first child is
        // removed, then the child is laid out once more; a zero result lets the loop go on.
        if (lStat.getStatus() == 4 && i == 0 && isEmptyData(lStat.mAreaList)) {
          // the first child produced nothing: drop it and lay out again
          AreaObject removeArea = (AreaObject)lRegion.mChildren.elementAt(0);
          clearUnusedId(aTree, removeArea);
        
          removeArea.mChildren.removeElementAt(0);
          lStat = child.doLayout(aTree, lRegion);
          if (lStat.getStatus() != 0) {
            aTree.popReferenceArea();
            return new Status(lStat.getStatus(), lRegion);
          }
        } else {
          aTree.popReferenceArea();
          return new Status(lStat.getStatus(), lRegion);
        }
      }
    }

    setRenderingStatus((byte)1);
    aTree.popReferenceArea();
    return new Status((byte)0, lRegion);
  }

  /**
   * Only element 0 of `aVec` is inspected, and it must be a `NormalFlowReferenceArea`. The data
   * counts as empty if the list is empty, that area has no children, or every child block is empty
   * by `isEmptyBlock`.
   */
  private boolean isEmptyData(Vector aVec) {
    if (aVec.isEmpty()) {
      return true;
    }
    NormalFlowReferenceArea vArea = ((NormalFlowReferenceArea)aVec.elementAt(0));
    if (vArea.mChildren.isEmpty()) {
      return true;
    }

    int innerLength = vArea.mChildren.size();
    boolean isEmpty;

    isEmpty = true;
    for (int i = 0; i < innerLength; i++) {
      isEmpty = isEmptyBlock((BlockArea)vArea.mChildren.elementAt(i));
      if (!isEmpty) {
        return isEmpty;
      }
    }
    
    return isEmpty;
  }
  
  /**
   * Recurses through nested `BlockArea`s. Any child that is not a `BlockArea` raises
   * `ClassCastException`, which is read as real content and returns false. A block holding only
   * empty nested blocks returns true.
   */
  private boolean isEmptyBlock(BlockArea aArea) {
    if (aArea.mChildren.isEmpty()) {
      return true;
    } else {
      try {
        int innerLength = aArea.mChildren.size();
        boolean isEmpty = true;
        
        for (int i = 0; i < innerLength; i++) {
          isEmpty = isEmptyBlock((BlockArea)aArea.mChildren.elementAt(i));
          if (!isEmpty) {
            return isEmpty;
          }
        }
        return isEmpty;
      } catch (ClassCastException e) {
        return false;
      }
    }
  }

  public void clearUnusedId(AreaTree aTree, AreaObject aArea) {
    aArea.clearId(aTree);
  }
  
  /**
   * Only direct children are checked; the result is true if any of them still has rendering status
   * 0.
   */
  public boolean hasMoreElements()
  {
    int count = mChildren.size();

    for (int i=0; i<count; i++) {
      FOBlockLevel child = (FOBlockLevel)mChildren.elementAt(i);
      if (child.getRenderingStatus() == 0) {
	return true;
      }
    }
    return false;
  }

  /**
   *	Removes all rendered FO elements from the tree.
   */
  public void removeRenderedElement() {
    removeRenderedElement(this);
  }
  /**
   * After a finished child is removed, `count` and `i` are both decremented so the element shifted
   * into slot `i` is not skipped. Unfinished children are searched recursively, and childless
   * `FOPCData` leaves trim their rendered text.
   */
  private void removeRenderedElement(FOObject aFO) {
    int count = aFO.mChildren.size();
    for (int i=0; i<count; i++) {
      FOObject child = (FOObject)aFO.mChildren.elementAt(i);
      if (child.isFinishedRendering()) {
	aFO.mChildren.removeElement(child);
	count--;
	i--;
      } else {
	if (child.mChildren != null) {
	  removeRenderedElement(child);
	} else if (child instanceof FOPCData) {
	  ((FOPCData)child).removeRenderedText();
	}
      }
    }
  }

  /**
   * The reset covers the whole subtree so it can be laid out again from scratch. Each child must
   * implement `FOLayoutable`.
   */
  public void unsetRenderStatus() {
    setRenderingStatus((byte)0);

    if (mChildren == null) {
      return;
    }
    int count = mChildren.size();
    for (int i = 0; i < count; i++) {
      ((FOLayoutable)mChildren.elementAt(i)).unsetRenderStatus();
    }
  }
};
