package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageNumber;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 *	fo:page-number: the number of the page being laid out, in the page sequence's format.
 *	Flow generators write a page-number field instead (PageNumber.doFlowOutput).
 */
public class FOPageNumber extends FOInline
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
	   "oracle.apps.xdo.template.fo.elements");

  /** status of the last refusal (0 none, 2 too wide); a number refused as too wide once is placed on the next line */
  protected transient byte mLastStatus = 0;

  public Status doLayout(AreaTree aTree, AreaInfo aArea) {
    if (isFinishedRendering()) {
      return createResultStatus((byte)0, null);
    }
    PageNumber area = createNumberArea(aTree, aArea);
    return place(area, aArea);
  }

  /**
   * Makes the area holding the number.
   */
  protected PageNumber createNumberArea(AreaTree aTree, AreaInfo aArea) {
    PageNumber area = new PageNumber(aTree, aArea, mProperties);
    area.setData(String.valueOf(aTree.getCurPageNumber()));
    return area;
  }

  /**
   * Places the area: status 1 when the line is not high enough, 2 when it is too narrow (once;
   * the next line takes it whatever its width), else 0 with the area.
   */
  protected Status place(PageNumber aArea, AreaInfo aInfo) {
    aArea.updateRectangle();
    if (aArea.mAreaRectangle.height > aInfo.mRectangle.height) {
      return createResultStatus((byte)1, null);
    }
    if (mLastStatus == 0 && aArea.mAreaRectangle.width > aInfo.mRectangle.width) {
      mLastStatus = 2;
      return createResultStatus((byte)2, null);
    }
    mLastStatus = 0;
    setRenderingStatus((byte)1);
    return createResultStatus((byte)0, aArea);
  }
}
