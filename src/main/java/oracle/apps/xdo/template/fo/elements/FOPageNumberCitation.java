package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageNumberCitationArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 *	fo:page-number-citation: the number of the page that holds the object with id ref-id.
 *	When that object is not placed yet, the area holds a placeholder (not drawn: it starts with
 *	'-') and is registered with the page as unresolved; the page, or the ProxyGenerator's
 *	placeholder for its line, puts the number in once the id is placed.
 */
public class FOPageNumberCitation extends FOPageNumber
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
	   "oracle.apps.xdo.template.fo.elements");

  /** stands in for the number until it is known; about as wide as a two-digit number */
  private static final String PLACEHOLDER = "-00";

  public Status doLayout(AreaTree aTree, AreaInfo aArea) {
    if (isFinishedRendering()) {
      return createResultStatus((byte)0, null);
    }
    String refId = mProperties.getProperty(AttrKey.FO_REF_ID);
    PageNumberCitationArea area = new PageNumberCitationArea(aTree, aArea, mProperties);
    String num = (refId == null) ? null : aTree.mIdMgr.getPageNum(refId);
    // the id manager keeps numbers already formatted
    area.setDataWOBidi(num == null ? PLACEHOLDER : num);
    Status st = place(area, aArea);
    if (st.getStatus() == 0 && num == null && refId != null) {
      aTree.addUnresolvedItem(refId, area);
    }
    return st;
  }
}
