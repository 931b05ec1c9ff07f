/*
 * Models a simple page master. init finds the root's area tree and writing direction, remaps which
 * region-array slot each edge uses, then registers itself through the superclass. addChild files
 * region children by kind. createPageArea builds a new PageArea for the area tree's current page
 * number, lays out every region child into it and attaches each resulting RegionArea to the
 * matching side.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.area.RegionArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/* *********************************************************************
 * This class represents the fo:simple-page-master element.
 *********************************************************************/
public class FOSimplePageMaster extends FOPageMaster
{

  public static final String RCS_ID = 
    "$Header$";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");

  /**
   * Five region slots. Which slot a before, after, start or end region uses depends on the index
   * fields below, which rearrangeEdge may change.
   */
  private FORegion[] mReg = { 
      null,  // regionBody
      null,  // regionBefore
      null,  // regionStart
      null,  // regionAfter
      null   // regionEnd
  };

  private int mRegBodyIdx = 0;
  private int mRegBeforeIdx = 1;
  private int mRegStartIdx = 2;
  private int mRegAfterIdx = 3;
  private int mRegEndIdx = 4;

  private Direction mDir;
   
 


  /** Initializes this page master  */
  public void init(FOObject aParent, SimpleProperties aAttrSet)
  {
    //  get mATree (search root)
    try
    {
      // Find FORoot
      FOObject obj = aParent;

      // Walks parent links up to FORoot to reach the shared area tree.
      while( true )
      {
        if( obj instanceof FORoot )
          break;

        obj = obj.getParent();
      }

      mATree = ((FORoot)obj).mATree;

      expandAttributeSet(aAttrSet , false );
      mDir = mATree.mDirPool.getDirection(aAttrSet.getProperty( AttrKey.FO_WRITING_MODE));
          }
    catch(Exception e)
    {
        // An exception from the walk or from the direction pool lands here. The direction is then
        // built straight from the writing-mode attribute, and mATree stays unset.
        mDir = new Direction(aAttrSet.getProperty( AttrKey.FO_WRITING_MODE ));
      }

    mName = aAttrSet.getProperty( AttrKey.FO_MASTER_NAME );

    // Must run once mDir is known and before any region arrives through addChild, because the
    // setters store into the remapped slots.
    rearrangeEdge(mDir);

    super.init(aParent, aAttrSet);
   }

  /**
   * Saves the specified region.
   */
  public void addChild(FOObject aFO)
  {
    if (aFO instanceof FORegionBody)
    {
      setRegionBody((FORegion)aFO);
    }
    else if (aFO instanceof FORegionBefore)
    {
      setRegionBefore((FORegion)aFO);
    }
    else if (aFO instanceof FORegionAfter)
    {
      setRegionAfter((FORegion)aFO);
    }
    else if (aFO instanceof FORegionStart)
    {
      setRegionStart((FORegion)aFO);
    }
    else if (aFO instanceof FORegionEnd)
    {
      setRegionEnd((FORegion)aFO);
    }

    // Regions are also kept in mChildren by the superclass. createPageArea iterates mChildren,
    // while the slot array serves only the getters.
    super.addChild(aFO);
  }
  

  public PageArea createPageArea(AreaTree aATree)
  {
    PageArea pageArea = null;
    Status rStat;


  
    int cntChildren = mChildren.size();
    // The area tree's page number was just set by FOPageSequence.calcPageNumber before this page
    // master was fetched, so the new page carries that number.
    int idxCurPage = aATree.getCurPageNumber();
    AreaInfo areaInfo = new AreaInfo();

    // create PageArea
    pageArea = new PageArea(aATree, idxCurPage, mProperties );

    // create each region area
    for( int i = 0;  i < cntChildren;  i++ )
    {
      FORegion region = (FORegion)mChildren.elementAt(i);
      // Every region gets the same page content rectangle and direction. The single AreaInfo is
      // reset by setInfo on each pass.
      areaInfo.setInfo(pageArea.mContentRectangle, pageArea.mDir);
      rStat = region.doLayout(aATree, areaInfo);

      if(region instanceof FORegionBody)
          pageArea.setBody((RegionArea)rStat.mAreaList.elementAt(0));
      else if(region instanceof FORegionBefore)
          pageArea.setBefore((RegionArea)rStat.mAreaList.elementAt(0));
      else if(region instanceof FORegionAfter)
          pageArea.setAfter((RegionArea)rStat.mAreaList.elementAt(0));      
      else if(region instanceof FORegionStart)
      pageArea.setStart((RegionArea)rStat.mAreaList.elementAt(0));  
      else if(region instanceof FORegionEnd)
        pageArea.setEnd((RegionArea)rStat.mAreaList.elementAt(0));        
    }
        
    return pageArea;
  }

  public FORegion getRegionBody()
  {
    return mReg[mRegBodyIdx];
  }

  public FORegion getRegionBefore()
  {
    return mReg[mRegBeforeIdx];
  }

  public FORegion getRegionAfter()
  {
    return mReg[mRegAfterIdx];
  }

  public FORegion getRegionStart()
  {
    return mReg[mRegStartIdx];
  }
    
  
  public FORegion getRegionEnd()
  {
    return mReg[mRegEndIdx];
  }

  public void setRegionBody(FORegion reg)
  {
    mReg[mRegBodyIdx] = reg;
  }

  public void setRegionBefore(FORegion reg)
  {
    mReg[mRegBeforeIdx] = reg;
  }

  public void setRegionAfter(FORegion reg)
  {
    mReg[mRegAfterIdx] = reg;
  }
  
  public void setRegionStart(FORegion reg)
  {
    mReg[mRegStartIdx] = reg;
  }

  public void setRegionEnd(FORegion reg)
  {
    mReg[mRegEndIdx] = reg;
  }
   
   public FOPageMaster getPageMaster()
  {
    return this;
  }
   
  /**
   * The three tests are independent. Inline direction 2 swaps start and end to slots 4 and 2, and
   * inline 0 moves them to 1 and 3. Block direction 2 moves after and before to slots 2 and 4. For
   * example, inline 0 with block 2 gives start 1, end 3, after 2 and before 4.
   */
  private void rearrangeEdge(Direction dir)
  {
    // remap the region slots according to the writing mode
    if (dir.getInlineDir() == 2)
    {

      mRegStartIdx = 4;
      mRegEndIdx = 2;

    }
   
    if (dir.getInlineDir() == 0)
    {
      
      mRegStartIdx = 1;
      mRegEndIdx = 3;
     
    }
   
    if (dir.getBlockDir() == 2)
    {

      mRegAfterIdx = 2;
      mRegBeforeIdx = 4;
     
    }
    
  }
}
