/*
 * Turns inline foreign-object content into data for its layout area. `init` classifies the content
 * type as bitmap, SVG or none, and forces whitespace and linefeed treatment to ignore. `end` joins
 * the text children and stores either the base64-decoded bytes or the raw SVG string under
 * `FO_FOREIGN_OBJECT`. `doLayout` then builds an `InstreamForeignObjectArea` from those
 * properties, with the same overflow-and-retry rule as the external graphic, so `end` must have
 * run for the data to be present.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.InstreamForeignObjectArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * used <fo:instream-foreign-object> in XSL-FO.
 */
public
class FOInstreamForeignObject extends FOInline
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
  // fields
  //-----------------------
  private static final byte	TYPE_NONE = 0;
  private static final byte	TYPE_BITMAP = 1;
  private static final byte	TYPE_SVG = 2;

  /** image type */
  private byte mImageType;

  private transient byte mLastStatus = 0;

  //-----------------------
  // methods
  //-----------------------

  /**
   * Constructor
   */
  public FOInstreamForeignObject()
  {
    super();
  }
  
  /**
   * initialize. set elements.
   */
  public void init(FOObject parent, SimpleProperties props) {
    super.init(parent, props);
    setHasImage(props.getProperty(AttrKey.FO_CONTENT_TYPE));
    mProperties.put(AttrKey.FO_WHITESPACE_TREATMENT, "ignore");
    mProperties.put(AttrKey.FO_LINEFEED_TREATMENT, "ignore");

  }

  /**
   * end method.
   * if this element has image data, decode it and set to properties.
   */
  public void end() {

    //
    // if no image data, mImageType will be TYPE_NONE.
    //
    if(mImageType == TYPE_NONE) {

      return;

    }

    //
    // this element may have more than one PCData, so collect PCData first.
    //
    StringBuffer lBuf = new StringBuffer();
    // Every child is cast to `FOPCData`, so any other child type throws `ClassCastException`.
    int lSize = mChildren.size();

    for(int i = 0; i < lSize; i++) {

      FOPCData child = (FOPCData)mChildren.elementAt(i);
      lBuf.append(child.mCDATA);

    }

    //
    // decode
    //
    if(mImageType == TYPE_BITMAP) {

      // If decoding returns null, no foreign-object property is stored at all.
      byte[] lData = Base64Util.decode(lBuf.toString());
      if(lData != null) {

	mProperties.put(AttrKey.FO_FOREIGN_OBJECT, lData);

      }

    } else if(mImageType == TYPE_SVG){

      mProperties.put(AttrKey.FO_FOREIGN_OBJECT, lBuf.toString());

    }

  }

  /**
   * create area object and update its rectangle.
   */
  public Status doLayout(AreaTree aTree, AreaInfo aArea) {

    int count = mChildren.size();
    if (isFinishedRendering()) {
      return createResultStatus((byte)0, null);
    }

    mProperties.put(new AttrKey("LayoutCount"), String.valueOf(mLayoutCount));
    InstreamForeignObjectArea curArea = new InstreamForeignObjectArea(aTree, aArea, mProperties);
    updatePredefinedLength(curArea, aArea);

    // Width overflow gives 2 and height overflow gives 1, and height wins when both occur. On the
    // retry, only a width overflow that now also overflows in height is rejected again.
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

  /**
   * check the image is able to handle.
   * if not, this element will be ignored.
   */
  private void setHasImage(String aContentType) {

    // The comparison is case-insensitive. The jpeg, jpg, gif and png types become bitmap and
    // svg+xml becomes SVG; null or any other type stays `TYPE_NONE`, so `end` stores nothing.
    mImageType = TYPE_NONE;
    if(aContentType == null) {

      return;

    }

    if( aContentType.equalsIgnoreCase("image/jpeg") ||
	aContentType.equalsIgnoreCase("image/jpg") ||
	aContentType.equalsIgnoreCase("image/gif") ||
	aContentType.equalsIgnoreCase("image/png")) {

      mImageType = TYPE_BITMAP;

    }

    if(aContentType.equalsIgnoreCase("image/svg+xml")) {

      mImageType = TYPE_SVG;

    }

  }

};
