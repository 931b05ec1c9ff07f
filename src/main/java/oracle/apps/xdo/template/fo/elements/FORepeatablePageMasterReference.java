/*
 * A page-master reference that can be chosen again and again up to its maximum-repeats limit. Each
 * successful getPageReference uses up one repeat, cancelPageReference gives one back, and reset
 * clears the count. A parent such as FOPageSequenceMaster asks its references in order and moves
 * on to the next one once this one returns null.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.util.Convert;

public final class FORepeatablePageMasterReference extends FOObject implements FoPageReference
{

  public static final String RCS_ID = 
    "$Header$";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");

  private String mMasterReference;
  private int mMaxRepeats;
  private int mCount;



  public void init( FOObject aParent, SimpleProperties aAttrSet )
  {
      
      mATree = aParent.mATree;
      expandAttributeSet( aAttrSet , false  );
      mProperties = null;
      mChildren  = null;
      setParent( aParent );
      
      aParent.addChild( this );
      
      //Assign reference from parent  
      mMasterReference = aAttrSet.getProperty( AttrKey.FO_MASTER_REFERENCE ); 

      //Get max repeats
        String maxRepeatsAttr = aAttrSet.getProperty( AttrKey.FO_MAXIMUM_REPEATS, "-1" );
        // The default "-1" applies when the attribute is absent, and any negative value means
        // repeats are unlimited.
        mMaxRepeats = (Convert.convertInt(maxRepeatsAttr));

          resetCount();
  }


public FoPageReference getPageReference(int absPrefPageNum, byte curPageStatus)
{
  //Match this only while we are still within the borders of max repeats
   FoPageReference foundPageRef = null;
   
   //if mMaxREpeat < 0, it means unlimeted
   if ((mMaxRepeats < 0) || (mCount < mMaxRepeats))
   {
     // The count is used up when the reference is picked. For example, with maximum-repeats 2 the
     // first two calls return this and the third returns null until reset or cancel.
     addCount();
     foundPageRef = this;
   }
   
   return foundPageRef;
  
}

public void cancelPageReference ()
{
      // Undoes the count taken by the last getPageReference, so a cancelled page does not use up a
      // repeat.
      decreaseCount();
  }
  

 
 public String getMasterReference()
 {
   return mMasterReference ;
 }
 
 /*
  * Resets the repeat counter.
  */
 public void reset()
 {
  resetCount();
 }
 
 private void resetCount()
 {
   mCount=0;
 }
 
 private void addCount()
 {
  mCount++;  
 }
 
 private void decreaseCount()
 {
  mCount--; 
 }
}
