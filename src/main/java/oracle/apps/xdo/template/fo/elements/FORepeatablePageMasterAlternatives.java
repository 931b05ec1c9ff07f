package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.util.Convert;

public final class FORepeatablePageMasterAlternatives extends FOObject implements FoPageReference
{

  public static final String RCS_ID = 
    "$Header$";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");


 
  private int mMaxRepeats;
  private int mCount;
  
  private FoPageReference mConditional; //current Conditional page master ref


  public void init( FOObject aParent, SimpleProperties aAttrSet )
  {
    mATree = aParent.mATree;
      expandAttributeSet( aAttrSet , false  );
      mProperties = null;
      mChildren  = new Vector( 4 );
      setParent( aParent );
      
      aParent.addChild( this );
      
    mConditional  = null;
    
    //Get max repeats
    String maxRepeatsAttr = aAttrSet.getProperty( AttrKey.FO_MAXIMUM_REPEATS, "-1" );
    // A missing maximum-repeats becomes -1, which getPageReference treats as unlimited. A value of
    // 0 never matches.
    mMaxRepeats = (Convert.convertInt(maxRepeatsAttr));

    resetCount();

  }
  
 /**
  * Once the count reaches a non-negative maximum, no child is asked. On a match this returns
  * itself, not the child, and the matched child is kept so getMasterReference can answer through
  * it.
  */
 public FoPageReference getPageReference(int absPrefPageNum, byte curPageStatus)
 {
   
   int count = mChildren.size();
   FoPageReference matchedRef=null;
   
   /*If repeated more than max repeatcounter */
   if ((mMaxRepeats >= 0) && (mCount >= mMaxRepeats))
     return null; //don't try and find master
   
   /*If subseq ConditionalPageMasterRef matches, assign it
    * BUT INC repeat counter and return THIS back.
    */
   for (int i = 0; i < count; i++)
   {
     FoPageReference cppReference = (FoPageReference)mChildren.
           elementAt(i);
     FoPageReference pageRef = 
         cppReference.getPageReference(absPrefPageNum, curPageStatus);

     //If you are returned null, look for next page master ref
     if (pageRef == null)      
       continue;

     else
     {
       // Counts one use per matched page, whichever child matched.
       addCount();
       matchedRef = pageRef;
       break;
       }
     }
   
   //If current Ref cannot be return THIS
   if (matchedRef!= null)
   {
   //Assign reference and set count
   mConditional = matchedRef; 
   return this; 
   }
   else {   
   
       //no match
     return matchedRef;
   }
 }
 
 /**
  * Null until some child has matched.
  */
 public String getMasterReference()
 {
   if (mConditional != null)
      return mConditional.getMasterReference();
   else 
      return null;
 }
 
 /**
  * Undoes one use here and one in the last matched child. Valid only after a successful
  * getPageReference, since mConditional must be set.
  */
 public void cancelPageReference() {

    //Decreate by one, and cancel reference 
    decreaseCount();
    
    mConditional.cancelPageReference();
 }
  
 /**
  * Clears only this counter; the children keep their own state.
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
