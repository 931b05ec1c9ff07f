/*
 * Lays out a block element inside its own BlockContainerArea, which becomes the reference area for
 * its children. It applies FOBlock's checks for a pending break-before, a negative height and a
 * predefined height that does not fit. It then runs the inherited child loop with the area's
 * content rectangle pushed on the area tree's reference stack.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BlockContainerArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

public class FOBlockContainer extends FOBlock
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");


  public Status doLayout(AreaTree pAreaTree, AreaInfo pArea)
  {
    if (isFinishedRendering())
      return createResultStatus((byte)0, null);


    byte breakStatus = getBreakBeforeStatus(mBeforeBreak);

    if (breakStatus != 0)
    {
      // Reset the pending break before returning the break status.
      mBeforeBreak = 0;

      return createResultStatus(breakStatus, null);
    }

    // Need to improve the checking method.
    if (pArea.mRectangle.height < 0)
    {
        // Unlike FOBlock, a negative height reports status 1 whatever generator is in use, with no
        // fallback to unlimited height.
        return createResultStatus((byte)1, null);    
    }

    AreaObject ao = createAreaObject(pAreaTree, pArea, mProperties);

    updatePredefinedLength(ao, pArea);

    if (ao.mAreaRectangle.height < ao.mPredefinedHeight)
    {
      return createResultStatus((byte)1, null);
    }

    // The push and pop bracket the child layout, and the inner doLayout always returns normally,
    // so the reference stack is left balanced.
    pAreaTree.pushReferenceArea(ao.mContentRectangle);

    Status status = doLayout(pAreaTree, ao);

    pAreaTree.popReferenceArea();

    return status;
  }

  public AreaObject createAreaObject(AreaTree pAreaTree, AreaInfo pArea, FOProperties pProps)
  {
    AreaObject ao = mResumeInfo.getCurrentArea();

    if (ao == null) {
      ao = new BlockContainerArea(pAreaTree, pArea, mProperties);
    }
    else
      ao.removeUnnecessaryChild();

    return ao;
  }

}
