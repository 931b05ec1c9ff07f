/*
 * An image chunk that carries either a URI or raw bytes: each constructor fills one source and
 * sets the other to null, so a reader can test getURI or getData for null to choose how to load
 * it, along with the requested size and alternate text.
 */
package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

public class Image extends Chunk {
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
									   "oracle.apps.xdo.flowgenerator.chunks");
	private String mURI;
	private byte[] mData;
	/**
	 * The -1 defaults never survive construction, since both constructors overwrite width and
	 * height with the caller's values.
	 */
	private float mWidth = -1f;
	private float mHeight = -1f;
	private String mAltStr;

	public Image(String uri, float destWidth, float destHeight, String alt) {
		mType = IMAGE;
		mURI = uri;
		mData = null;
		mWidth = destWidth;
		mHeight = destHeight;
		mAltStr = alt;
	}

	public Image(byte[] data, float destWidth, float destHeight, String alt) {
		mType = IMAGE;
		mURI = null;
		mData = data;
		mWidth = destWidth;
		mHeight = destHeight;
		mAltStr = alt;
	}


	public String getURI() {
		return mURI;
	}

	public byte[] getData() {
		return mData;
	}
	
	public String getAlt() {
		return mAltStr;
	}

	public float getDestinationWidth() {
		return mWidth;
	}

	public float getDestinationHeight() {
		return mHeight;
	}
}
