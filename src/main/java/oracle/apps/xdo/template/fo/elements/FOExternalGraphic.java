/*
 * Places an external graphic as a single `GraphicArea` inside the available area, or reports that
 * it does not fit. `mLastStatus` carries the previous overflow result across calls, so a graphic
 * that overflowed once is not rejected for the same reason forever.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GraphicArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 *	Corresponding to FO:external-graphic.
 */
public
  class FOExternalGraphic extends FOInline
{
  //-----------------------
  // RCS header
  //-----------------------
  public static final String RCS_ID = 
    "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
	   "oracle.apps.xdo.template.fo.elements");

  //-----------------------
  // Field
  //-----------------------
  private transient byte mLastStatus = 0;

  //-----------------------
  // Method
  //-----------------------
  /**
   * this doesn't check $resumeInfo.
   */
   public Status doLayout(AreaTree aTree, AreaInfo aArea) {
    int count = mChildren.size();
    if (isFinishedRendering()) {
      return createResultStatus((byte)0, null);
    }

    // The layout count goes into the properties so the `GraphicArea` built next can see it;
    // `createResultStatus` raises `mLayoutCount` each time status 1 is returned.
    mProperties.put(new AttrKey("LayoutCount"), String.valueOf(mLayoutCount));

    AreaObject curArea = new GraphicArea(aTree, aArea, mProperties);
    updatePredefinedLength(curArea, aArea);

    // On a fresh try, width overflow gives 2 and height overflow gives 1, with height winning when
    // both occur. On the retry, only a width overflow now followed by a height overflow is
    // reported again; otherwise the graphic is placed as is. Example: 300 wide into 200 returns 2,
    // and the next call places it if the height fits.
    if (mLastStatus == 0) {
      int lastStatus = 0;
      if (curArea.mAreaRectangle.width > aArea.mRectangle.width) {
	lastStatus = 2;
      }
      if (curArea.mAreaRectangle.height > aArea.mRectangle.height) {
	lastStatus = 1;
      }
      if (lastStatus != 0) {
	mLastStatus = (byte)lastStatus;
	return createResultStatus((byte)lastStatus, null);
      }
    } else {
      if (mLastStatus == 2 &&
	  curArea.mAreaRectangle.height > aArea.mRectangle.height) {

	mLastStatus = 1;
	return createResultStatus((byte)1, null);
      }
      mLastStatus = 0;
    }

    setRenderingStatus((byte)1);
    curArea.updateRectangle(mStackDir);
    return createResultStatus((byte)0, curArea);
  }

  
};
