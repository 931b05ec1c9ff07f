/*
 * Lays out static content into the named region of a page. doLayout finds the region area by flow
 * name and skips it if it is missing or already filled. Otherwise it pushes the region's content
 * rectangle as the reference area, lays out each block child into it, then pops it again. The
 * render status of the whole subtree is cleared afterwards, so the same content can be laid out
 * again on the next page.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/* *********************************************************************
 * This class represents fo:static-content element.
 ********************************************************************** */
public class FOStaticContent extends FOObject implements FOPageLevel
{

  public static final String RCS_ID = 
    "$Header$";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");

      public String mFlowName;
  
  public void init(FOObject aParent, SimpleProperties aAttrSet)
  {
    super.init(aParent, aAttrSet);

    mFlowName = aAttrSet.getProperty(AttrKey.FO_FLOW_NAME);
  }

  public Status doLayout(AreaTree aAreaTree, PageArea aPageArea)
  {
    int cntChildren = mChildren.size();
    FOBlockLevel block; 
    AreaObject region = aPageArea.getRegionArea(mFlowName);
    
    Status rStat;
    int idxChild;
      
    // A region that already has children counts as filled, so a second call for the same page adds
    // nothing and still reports status 0.
    if( region == null || region.mChildren.size() > 0)
    {
      // [TODO] error
        //region already filled
        
      return new Status((byte) 0, region);
    }

    // Push the region's reference
    aAreaTree.pushReferenceArea(region.mContentRectangle);
  
    // loop children block
    for( idxChild = 0;  idxChild < cntChildren;  idxChild++ )
    {
      block = (FOBlockLevel)mChildren.elementAt(idxChild);

      rStat = block.doLayout(aAreaTree, region.getAvailableAreaInfo(1));
      // Each block's status is cleared straight after its layout, so the block starts fresh on the
      // next page.
      block.unsetRenderStatus();

      if( rStat.mAreaList != null )
      {
        // [TODO] divide?? or avoid?
        region.addChild(aAreaTree.mIdMgr, rStat.mAreaList);

        // A nonzero status stops the remaining blocks for this page. Areas already added stay in
        // the region, and the method still returns status 0.
        if( rStat.mStatus != 0 )
        {
          break;
        }
      }
    }
    
    unsetRenderStatus();

    aAreaTree.popReferenceArea();

    // [TODO] decide no status
    return new Status((byte) 0, region);
  }

  /**
   * Unsets rendering status of children.
   */
public void unsetRenderStatus()
{
  setRenderingStatus((byte) 0);

  // judgment of null is for attach child nodes
  if( mChildren == null )
  {
    return;
  }
  
  int idxChild;
  int noChild = mChildren.size();
  FOLayoutable child;
  
  for( idxChild = 0;  idxChild < noChild;  idxChild++ )
  {
    child = (FOLayoutable)mChildren.elementAt(idxChild);
    child.unsetRenderStatus();
  }
}

  /* (non-Javadoc)
 * @see oracle.apps.xdo.template.fo.elements.FOPageLevel#hasMoreElements()
 */
public boolean hasMoreElements() {
  // Because doLayout always returns status 0, FOPageSequence.startLayout never reaches its
  // hasMoreElements check for static content.
  return true;
}

/* (non-Javadoc)
 * @see oracle.apps.xdo.template.fo.elements.FOLayoutable#removeRenderedElement()
 */
public void removeRenderedElement() {
  
}
}
