/*
 * Base layout for inline-level objects. It builds a new area or reuses the resumed one, lays the
 * children into it in order, and turns their statuses into one result for the parent.
 * Keep-together attributes are parsed at `init` into line, column and page strengths.
 * `statusCheck` uses a child's keep values to reject its first break attempt, and resets that keep
 * to auto so the retry is accepted. `createResultStatus` reuses one `Status` object per instance,
 * so each result must be read before this object produces the next.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.InlineArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.xdofo.XDOFOTab;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 *	Base class for FO objects which is an inline level formatting object.
 *	It corresponds to FO:inline formatting object, which is defined as
 *	follows in the XSL 1.0 Recommendation:
 *
 *	<pre>
 *	&lt;XSL:ELEMENT NAME="FO:INLINE"&gt;
 *	&nbsp;&lt;XSL:USE-ATTRIBUTE-SETS&gt;inline-properties&lt;/XSL:USE-ATTRIBUTE-SETS&gt;
 *	&lt;/XSL:ELEMENT&gt;
 *	</pre>
 */
public
  class FOInline extends FOObject
  implements FOLayoutable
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

  public static final byte KEEP_AUTO = 0;
  /**
   * Numeric keep strengths are stored as bytes alongside these two codes.
   */
  public static final byte KEEP_ALWAYS = -1;
  
  protected byte mKeepTogetherLine;
  protected byte mKeepTogetherColumn;
  protected byte mKeepTogetherPage;
  
  protected Status mStatus;

  
  //-----------------------
  // Method
  //-----------------------

  public void init(FOObject aParent, SimpleProperties aProps) {
    super.init(aParent, aProps);
    mStackDir = 0;
    mCanHaveText = true;
    setKeepTogether(aProps);
  }

  /**
   * A finished object returns status 0 with no area. Otherwise the area comes from
   * `createAreaObject`, either new or resumed, before the children are laid out into it.
   */
  public Status doLayout(AreaTree aTree, AreaInfo aArea) {
    if (isFinishedRendering()) {
      return createResultStatus((byte)0, null);
    }

    AreaObject curArea = createAreaObject(aTree, aArea, mProperties);
    updatePredefinedLength(curArea, aArea);

    return doLayout(aTree, curArea);
  }

  protected Status doLayout(AreaTree aTree, AreaObject curArea) {
    XDOFOTab tab = null;
    int count = mChildren.size();
    for (int i=0; i<count; i++) {
      FOLayoutable child = (FOLayoutable)mChildren.elementAt(i);
      AreaInfo area = curArea.getAvailableAreaInfo(child.getStackDir());
      // A block inside an inline that already has content makes the method return status 3 with
      // the current area, without laying out the block.
      if (child instanceof FOBlock) {
	//
	//This is a block object in inline...
	//
	if (!curArea.mChildren.isEmpty()) {
	  curArea.updateRectangle(mStackDir);
	  return new Status((byte)3, curArea);
	}
      
	Status stat = child.doLayout(aTree, area);
	// A block that returns status 0 with areas while more children follow is turned into status 3
	// with the block's areas. A block that yields status 0 and no areas lets the loop continue.
	if (stat.getStatus() != 0 || !stat.mAreaList.isEmpty()) {
	  if (i != count - 1 && stat.getStatus() == 0) {
	    return new Status((byte)3, stat.mAreaList);
	  }
	  return stat;
	}

      } else {

	Status stat = child.doLayout(aTree, area);
	// `tab` holds the previous child only when that child was an `XDOFOTab`; otherwise it is null.
	performTabShift(tab, stat, area);

	if (chunkEndCheck(stat, child, curArea)) {
	  return createResultStatus(stat.getStatus(), curArea);
	}

	// `statusCheck` can fail only for a nonzero status, so a rejected child always reaches the
	// return below. Its areas are dropped, not added, and their ids cleared.
	if (!statusCheck(stat, child)) {
	  // keep-with-* 関連のチェックにつかったので一度取り消し.
	  child.unsetRenderStatus();
	  
	  //ClearIdは必要
	  int lCnt = stat.mAreaList.size();
	  for (int k = 0; k < lCnt; k++) {
	    AreaObject vArea = (AreaObject)stat.mAreaList.elementAt(k);
		vArea.clearId(aTree);
	  }
	} else {
	  curArea.addChild(aTree.mIdMgr, stat.mAreaList);
	}

	if (stat.getStatus() != 0) {
	  curArea.updateRectangle(mStackDir);
	  return createResultStatus(stat.getStatus(), curArea);
	}

	// The status is always 0 at this point, because nonzero statuses returned above, so every
	// `XDOFOTab` child is remembered.
	if (stat.getStatus() != 2 &&
	  child instanceof XDOFOTab) {
	  tab = (XDOFOTab)child;
	} else {
	  tab = null;
	}
      }
    }

    setRenderingStatus((byte)1);
    curArea.updateRectangle(mStackDir);
    return createResultStatus((byte)0, curArea);
  }

  /**
   * `mProperties` is what builds a new `InlineArea`. A resumed area is reused after its unneeded
   * children are removed.
   */
  public AreaObject createAreaObject(AreaTree aTree, AreaInfo aArea, FOProperties aProperty) {
    AreaObject curArea = mResumeInfo.getCurrentArea();
    if (curArea == null) {
      curArea = new InlineArea(aTree, aArea, mProperties);
    } else {
      // reuse the resumed area, dropping children it no longer needs.
      curArea.removeUnnecessaryChild();
    }
    return curArea;
  }

  public int getStackDir()
  {
    return mStackDir;
  }

  /**
   * Resets the rendering status of this object and all its children
   * to unfinished.
   */
  public void unsetRenderStatus() {
    setRenderingStatus((byte)0);

    if (mChildren == null) {
      return;
    }
    int count = mChildren.size();
    for (int i = 0; i < count; i++) {
      ((FOLayoutable)mChildren.elementAt(i)).unsetRenderStatus();
    }
  }

  //-------------------------------------------
  // keep-together-*関連
  //-------------------------------------------
  protected void setKeepTogether(SimpleProperties aProps) {
    mKeepTogetherColumn = 0;
    mKeepTogetherLine = 0;
    mKeepTogetherPage = 0;

    String lKeep;
    AttrKey lKey = AttrKey.FO_KEEP_TOGETHER;
    lKeep = aProps.getProperty(lKey);
    if (lKeep != null) {
      if (lKeep.equalsIgnoreCase("always")) {
	mKeepTogetherColumn = KEEP_ALWAYS;
	mKeepTogetherLine = KEEP_ALWAYS;
	mKeepTogetherPage = KEEP_ALWAYS;
      } else if (lKeep.equalsIgnoreCase("auto")) {
	mKeepTogetherColumn = KEEP_AUTO;
	mKeepTogetherLine = KEEP_AUTO;
	mKeepTogetherPage = KEEP_AUTO;
      } else {
	// The int is narrowed to a byte, so values beyond -128 to 127 wrap; for example, 200 is stored
	// as -56.
	int lVal = Convert.convertInt(lKeep);
	if (lVal != 0) {
	  mKeepTogetherColumn = (byte)lVal;
	  mKeepTogetherLine = (byte)lVal;
	  mKeepTogetherPage = (byte)lVal;
	}
      }
    }
    
    lKey = AttrKey.FO_KEEP_TOGETHER_WITHIN_LINE;
    lKeep = aProps.getProperty(lKey);
    if (lKeep != null) {
      if (lKeep.equalsIgnoreCase("always")) {
	mKeepTogetherLine = KEEP_ALWAYS;
      } else if (!lKeep.equalsIgnoreCase("auto")) {
	int lVal = Convert.convertInt(lKeep);
	if (lVal != 0) {
	  mKeepTogetherLine = (byte)lVal;
	}
      }
    }

    lKey = AttrKey.FO_KEEP_TOGETHER_WITHIN_COLUMN;
    lKeep = aProps.getProperty(lKey);
    if (lKeep != null) {
      if (lKeep.equalsIgnoreCase("always")) {
	mKeepTogetherColumn = KEEP_ALWAYS;
      } else if (!lKeep.equalsIgnoreCase("auto")) {
	int lVal = Convert.convertInt(lKeep);
	if (lVal != 0) {
	  mKeepTogetherColumn = (byte)lVal;
	}
      }
    }
    
    lKey = AttrKey.FO_KEEP_TOGETHER_WITHIN_PAGE;
    lKeep = aProps.getProperty(lKey);
    if (lKeep != null) {
      if (lKeep.equalsIgnoreCase("always")) {
	mKeepTogetherPage = KEEP_ALWAYS;
      } else if (!lKeep.equalsIgnoreCase("auto")) {
	int lVal = Convert.convertInt(lKeep);
	if (lVal != 0) {
	  mKeepTogetherPage = (byte)lVal;
	}
      }
    }
  }

  /**
   * `statusCheck` reads and clears these keep-together strengths through the `FOLayoutable`
   * interface under their keep-with names.
   */
  public byte getKeepWithLine() {
    return mKeepTogetherLine;
  }
  public byte getKeepWithColumn() {
    return mKeepTogetherColumn;
  }
  public byte getKeepWithPage() {
    return mKeepTogetherPage;
  }
  public void setKeepWithLine(byte aVal) {
    mKeepTogetherLine = aVal;
  }
  public void setKeepWithColumn(byte aVal) {
    mKeepTogetherColumn = aVal;
  }
  public void setKeepWithPage(byte aVal) {
    mKeepTogetherPage = aVal;
  }

  /**
   * keep-with-* 関連のチェック.
   */
  protected boolean statusCheck(Status aStat, FOLayoutable aFO) {
    // Status 2 is tested against the line keep, 10 and 11 against the column keep, and 1, 4, 5, 6
    // and 7 against the page keep. A keep that is not auto rejects once and is then set to auto,
    // so the same status passes on the next attempt.
    if (aStat.mStatus == 2 &&
	aFO.getKeepWithLine() != KEEP_AUTO) {

      aFO.setKeepWithLine(KEEP_AUTO);
      return false;
    }

    if ((aStat.mStatus == 11 ||
         aStat.mStatus == 10) &&
	aFO.getKeepWithColumn() != KEEP_AUTO) {

      aFO.setKeepWithColumn(KEEP_AUTO);
      return false;
    }

    if ((aStat.mStatus == 5 ||
         aStat.mStatus == 4 ||
         aStat.mStatus == 7 ||
	 aStat.mStatus == 6 ||
         aStat.mStatus == 1) &&
	aFO.getKeepWithPage() != KEEP_AUTO) {

      aFO.setKeepWithPage(KEEP_AUTO);
      return false;
    }
    
    return true;
  }

  /**
   * The same `Status` instance is overwritten on every call. Status 1 also increments
   * `mLayoutCount`, which subclasses write into the LayoutCount property.
   */
  public Status createResultStatus(byte aStatus, AreaObject aArea) {
    if (mStatus == null) {
      mStatus = new Status();
    }
    
    mStatus.setStatus(aStatus);
    mStatus.setArea(aArea);

    if (aStatus == 1) {
      mLayoutCount++;
    }

    return mStatus;
  }
}
