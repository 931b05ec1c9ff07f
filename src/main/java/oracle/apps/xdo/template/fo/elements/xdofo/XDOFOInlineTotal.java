package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.xdofo.DeferredInlineTotal;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.elements.FOInline;

/**
 * An inline element whose content is laid out in a DeferredInlineTotal.<br>
 *
 */
public class XDOFOInlineTotal extends FOInline
{
  /** */
  public static final String RCS_ID =
    "$Header$";
  /** */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.fo.elements.xdofo");

  /** 
   * createAreaObject function
   * <br><br>
   * Create a DeferredInlineTotal object, which will contain mContent text.
   */
  public AreaObject createAreaObject(AreaTree inRefATree, 
                                     AreaInfo inRefAreaInfo, 
                                     FOProperties inResultProperties )
  {
    // If this object's rendering is in progress, this AreaObject
    // is already created, so use it.
    AreaObject resultObj = mResumeInfo.getCurrentArea();
    // The first pass creates a DeferredInlineTotal. Resumed passes reuse it and drop the children
    // added last time, so content is not duplicated.
    if ( resultObj == null )
    {
      resultObj = new DeferredInlineTotal(inRefATree,inRefAreaInfo,mProperties);
    }
    else
    {
      // Already created.  Remove the children added last time.
      resultObj.removeUnnecessaryChild();
    }
    
    return resultObj;
  }
}
