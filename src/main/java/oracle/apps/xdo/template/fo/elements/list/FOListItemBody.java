package oracle.apps.xdo.template.fo.elements.list;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.ListItemBody;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.elements.FOBlock;

/**
 * fo:list-item-body: the body of a list item, laid out as a block in the body part of the item (ListItemBody area, starting after provisional-distance-between-starts).
 */
public class FOListItemBody extends FOBlock
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.list");

  /**
   * Continues in the area a chunk end left open, or makes a new ListItemBody.
   */
  public AreaObject createAreaObject(AreaTree pAreaTree, AreaInfo pArea, FOProperties pProps)
  {
    AreaObject ao = mResumeInfo.getCurrentArea();

    if (ao == null)
      ao = new ListItemBody(pAreaTree, pArea, mProperties);
    else
      ao.removeUnnecessaryChild();

    mIndentShift = ao.getAvailableAreaInfo(1).mStartIndent;
    return ao;
  }
}
