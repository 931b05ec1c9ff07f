/*
 * A page-master reference that can be chosen once. getPageReference returns this object the first
 * time and null afterwards, until cancelPageReference or reset clears the flag so it can be chosen
 * again.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;

public final class FOSinglePageMasterReference extends FOObject implements FoPageReference
{

  public static final String RCS_ID = 
    "$Header$";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");


  String mMasterReference;
  /**
   * Set once this reference has been handed out for a page.
   */
  boolean mDone; 

  public void init( FOObject aParent, SimpleProperties aAttrSet )
  {
    mDone=false;
    super.init(aParent,aAttrSet);
    mMasterReference = aAttrSet.getProperty(AttrKey.FO_MASTER_REFERENCE);      
    }//end init

/* getPageReference
 * 
 * Returns this reference once, until it is reset or cancelled.
 */  
 public FoPageReference getPageReference (int absPrefPageNum, byte curPageStatus)
 {
   if (mDone == true) return null;
   else 
   {
     // The flag is set as the reference is returned, so the next call returns null.
     mDone = true;
     return this;
   }
 }

public void cancelPageReference()
{
  mDone=false;
  }


public String getMasterReference()
{
  return mMasterReference;
  }


 public void reset()
  {
    mDone=false;
  }
}
