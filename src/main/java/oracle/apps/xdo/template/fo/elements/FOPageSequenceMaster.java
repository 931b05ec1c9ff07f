package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;

/* *********************************************************************
 * The fo:page-sequence-master formatting object is used for selecting
 * the appropriate simple-page-master for a page by specifying the order
 * in which a series of simple-page-masters is to be used.
 ********************************************************************** */
public class FOPageSequenceMaster  extends FOObject
{

  public static final String RCS_ID = 
    "$Header$";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");

  public String mName;

  /**
   * Has no properties of its own; only the master name is read. Children are the page-master
   * references added by their own init.
   */
  public void init( FOObject aParent, SimpleProperties aAttrSet )
  {
    mATree = aParent.mATree;
    expandAttributeSet( aAttrSet , false  );

    mName =   aAttrSet.getProperty( AttrKey.FO_MASTER_NAME );

    mProperties = null;
    setParent( aParent );
    aParent.addChild( this );
    mChildren  = new Vector( 3 );
  }

  
  /**
   * Asks each child in order and returns the first non-null answer. A child may count a use when
   * asked, so order matters. Returns null when nothing matches or there are no children.
   */
  public FoPageReference getPageMasterReference(int absPrefPageNum, byte curPageStatus)
  {
    FoPageReference curPageReference = null;
    //check subseq-pagemasters for correct mastename
    int count = mChildren.size();
    for (int i = 0; i < count; i++)
    {
      FoPageReference spmRef = (FoPageReference)mChildren.
            elementAt(i);
      FoPageReference pageRef = spmRef.getPageReference(absPrefPageNum, curPageStatus);

      //If you are returned null, look for next page master ref
      if (pageRef == null)      
        continue;
                
       else return pageRef;
       }
    return curPageReference;
}
        
  public void cancelPageMasterReference()
  {
      }
      
      
  /**
   * Clears every child's repeat or done state so master selection starts over.
   */
  public void reset()
  {
    int count = mChildren.size();
    for (int i = 0; i < count; i++)
    {
      FoPageReference pgref = (FoPageReference)mChildren.elementAt(i);
        pgref.reset();
       }
    }
  }
