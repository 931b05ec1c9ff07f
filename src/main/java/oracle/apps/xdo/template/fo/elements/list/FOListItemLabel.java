package oracle.apps.xdo.template.fo.elements.list;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.ListItemLabel;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.elements.FOBlock;

/**
 * fo:list-item-label: the label of a list item, laid out as a block in the label part of the item (ListItemLabel area, as wide as provisional-distance-between-starts minus provisional-label-separation).
 */
public class FOListItemLabel extends FOBlock
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.list");

  /**
   * Continues in the area a chunk end left open, or makes a new ListItemLabel.
   */
  public AreaObject createAreaObject(AreaTree pAreaTree, AreaInfo pArea, FOProperties pProps)
  {
    AreaObject ao = mResumeInfo.getCurrentArea();

    if (ao == null)
      ao = new ListItemLabel(pAreaTree, pArea, mProperties);
    else
      ao.removeUnnecessaryChild();

    mIndentShift = ao.getAvailableAreaInfo(1).mStartIndent;
    return ao;
  }
}
