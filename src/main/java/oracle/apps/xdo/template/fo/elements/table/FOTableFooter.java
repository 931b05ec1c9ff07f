/*
 * Footer rows use the same layout as FOTableBody; the only change is that a new area is a
 * TableFooter, which lets FOTable find it and set the omit-footer flag on it.
 */
package oracle.apps.xdo.template.fo.elements.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.TableFooter;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class FOTableFooter extends FOTableBody
{
  public static final String RCS_ID =
  "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements.table");

  /**
   * As in the body, mIsContinued ends up false only when a new TableFooter is created.
   */
  public AreaObject createAreaObject(AreaTree at, AreaInfo parentAreaInfo,
                                     FOProperties areaProps)
  {
    mIsContinued = true;
    AreaObject areaObject = mResumeInfo.getCurrentArea();
    
    if (areaObject == null) {
      areaObject = new TableFooter(at, parentAreaInfo, mProperties);
      mIsContinued = false;
    } 
    else
      areaObject.removeUnnecessaryChild();

    return areaObject;
  }
}
