package oracle.apps.xdo.template.fo.elements.list;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.ListItem;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOLayoutable;

/**
 * fo:list-item: a label and a body side by side. Its area is a ListItem, which offers the
 * label column to its first child and the body column to its second; the label area must come
 * first among the item's children and the body second.
 * <p>
 * Both children are laid out on every call. When the body does not fit the rest of the page,
 * what fits stays (the label and the start of the body) and the body goes on in the next area;
 * when nothing of the body fits, the label is taken back too and the whole item moves on.
 */
public class FOListItem extends FOBlock
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.list");

  /**
   * Continues in the area a chunk end left open, or makes a new ListItem.
   */
  public AreaObject createAreaObject(AreaTree pAreaTree, AreaInfo pArea, FOProperties pProps)
  {
    AreaObject ao = mResumeInfo.getCurrentArea();

    if (ao == null)
      ao = new ListItem(pAreaTree, pArea, mProperties);
    else
      ao.removeUnnecessaryChild();

    // No getAvailableAreaInfo here: a ListItem answers label room and body room in turn, so an
    // extra call would hand the label the body's room.
    return ao;
  }

  protected Status doLayout(AreaTree pAreaTree, AreaObject pParentArea)
  {
    int size = mChildren.size();

    for (int i = 0; i < size; ++i)
    {
      FOLayoutable child = (FOLayoutable)mChildren.elementAt(i);

      // The item answers label room and body room in turn.
      AreaInfo area = pParentArea.getAvailableAreaInfo(1);
      if (child instanceof FOListItemBody && pParentArea.mChildren.isEmpty()
          && pParentArea instanceof ListItem)
      {
        // No label here (it is on an earlier page, or empty): the body keeps its column.
        int start = ((ListItem)pParentArea).mBetweenStarts;
        area.mRectangle.x += start;
        area.mRectangle.width -= start;
        area.mPredefinedWidth = -1;
      }

      Status st = child.doLayout(pAreaTree, area);

      if (chunkEndCheck(st, child, pParentArea))
        return createResultStatus(st.mStatus, pParentArea);

      boolean kept = statusCheck(st, child);
      if (kept)
        pParentArea.addChild(pAreaTree.mIdMgr, st.mAreaList);
      else
      {
        child.unsetRenderStatus();
        for (int k = 0; k < st.mAreaList.size(); k++)
          ((AreaObject)st.mAreaList.elementAt(k)).clearId(pAreaTree);
      }

      if (st.mStatus != 0)
      {
        if (!(kept && !st.mAreaList.isEmpty() && child instanceof FOListItemBody))
        {
          // Nothing of the body fits: the whole item starts again in the next area.
          for (int k = 0; k <= i; k++)
            ((FOLayoutable)mChildren.elementAt(k)).unsetRenderStatus();
          pParentArea.clearId(pAreaTree);
          return createResultStatus(st.mStatus, null);
        }
        // the label and the start of the body stay; the body goes on in the next area
        pParentArea.updateRectangle((byte)1);
        return createResultStatus(st.mStatus, pParentArea);
      }
    }

    setRenderingStatus((byte)1);
    pParentArea.updateRectangle((byte)1);

    byte breakStatus = getBreakAfterStatus(mAfterBreak);
    if (breakStatus != 0)
      return createResultStatus(breakStatus, pParentArea);

    return createResultStatus((byte)0, pParentArea);
  }
}
