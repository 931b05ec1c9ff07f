/*
 * Abstract base for page region elements: init attaches a region under its parent and shares the
 * parent's area tree, and each subclass supplies doLayout to build its region area from the page's
 * AreaInfo.
 */
package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/* *********************************************************************
 * The base class of region elements.
 ********************************************************************** */
abstract public class FORegion extends FOObject
{

  public static final String RCS_ID = 
    "$Header$";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");

  public void init( FOObject aParent, SimpleProperties aAttrSet )
  {
    mATree = aParent.mATree;
    expandAttributeSet( aAttrSet , false  );

    mStackDir = 1;

    // The region's properties are built on top of the parent's FOProperties; FORoot passes null
    // here because it has no parent.
    mProperties = new FOProperties(aParent.mProperties, aAttrSet);

    setParent( aParent );
    aParent.addChild( this );
    mChildren  = new Vector( 1 );  
  }
  
  /**
   * FOSimplePageMaster.createPageArea reads element 0 of the returned status's area list as this
   * region's RegionArea, so an implementation must put that area first.
   */
  abstract public Status doLayout( AreaTree aATree, AreaInfo aAreaInfo);
}
