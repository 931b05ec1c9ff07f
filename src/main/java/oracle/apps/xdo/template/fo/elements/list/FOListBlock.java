package oracle.apps.xdo.template.fo.elements.list;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.ListBlock;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.elements.FOBlock;

/**
 * fo:list-block: a block that holds the list items. Its area is a ListBlock, which the flow generators write as a list.
 */
public class FOListBlock extends FOBlock
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.list");

  /**
   * Continues in the area a chunk end left open, or makes a new ListBlock.
   */
  public AreaObject createAreaObject(AreaTree pAreaTree, AreaInfo pArea, FOProperties pProps)
  {
    AreaObject ao = mResumeInfo.getCurrentArea();

    if (ao == null)
      ao = new ListBlock(pAreaTree, pArea, mProperties);
    else
      ao.removeUnnecessaryChild();

    mIndentShift = ao.getAvailableAreaInfo(1).mStartIndent;
    return ao;
  }
}
