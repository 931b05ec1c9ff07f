package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.LeaderArea;
import oracle.apps.xdo.template.fo.area.NoAvailableAreaException;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * Represents the fo:leader element. 
 * <br><br>
 * fo:leader is an XSL formatting object that generates a leader area.
 *
 * @see oracle.apps.xdo.template.fo.area.LeaderArea
 */ 

public class FOLeader extends FOInline
{

  public static final String  RCS_ID =
    "$Header$";
  /**
   * Evaluated during class initialization, registering RCS_ID with VersionInfo.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");
 
  /**
   * Creates a new leader area which contains the parameters 
   * from this object.
   *
   * @param aTree represents the AreaTree containing the Area stacks
   * @param aInfo contains the representative AreaInfo for
   *     the elements beyond those in the area tree (curr-objs).
   * @param props represents the Properties for the area
   */
  public LeaderArea createArea(AreaTree aTree, AreaInfo aInfo, FOProperties props)
  {
    return new LeaderArea(aTree, aInfo,props);
  }
  
  /**
   * Stores the text of the child character data as the leader content.
   */
  public void end() 
  {
    StringBuffer sb = new StringBuffer();
    int max = mChildren.size();
    
    for (int i = 0; i < max; i++) {
      
      // Every child must be an FOPCData; any other child type throws ClassCastException here. The
      // texts are joined in document order.
      sb.append(((FOPCData) mChildren.elementAt(i)).mCDATA );
    }
    
    // With no children the leader content is an empty string.
    mProperties.put(AttrKey.FO_LEADER_CONTENT, sb.toString());
  }
  /**
   * Overridden doLayout to get finished leader area.
   *
   * @param aTree represents the AreaTree containing the Area stacks
   * @param aInfo contains the representative AreaInfo for
   *    the elements beyond those in the area tree (curr-objs).
   * @return Status for the set of areas laid out.
   */
  public Status doLayout(AreaTree aTree, AreaInfo aInfo)
  {
    if (isFinishedRendering()) {
      // A leader that has already finished rendering yields status 0 and no areas.
      return createResultStatus((byte) 0, null);
    }	
    LeaderArea leader = createArea(aTree, aInfo, mProperties);

    byte status = leader.getStatus();
    // A non-zero status means the leader area could not be placed. Only status 2 raises
    // mLayoutCount. After two status-2 results the count is 2, and the next failure throws. Other
    // non-zero statuses are returned again and again without counting.
    if (status != 0) {
      if (mLayoutCount > 1) {
        throw new NoAvailableAreaException
          ("The value of either leader-length or rule-thickness proprty is too large.");
      } else {
        // the first try.  count it and let the caller try again.
        if ( status == 2 ) {
          mLayoutCount++;
        }
        return createResultStatus(status, null);
      }
    } 
    return doLayout(aTree, leader);
  }
}
