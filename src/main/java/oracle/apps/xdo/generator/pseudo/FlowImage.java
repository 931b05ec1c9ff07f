/*
 * Wraps an image given by URI or by bytes. An ImageReader reads its width, height and format once
 * at construction. Later queries are answered from those cached values or from the reader itself.
 */
package oracle.apps.xdo.generator.pseudo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.generator.Image;

/**
 * the class for image.
 *<BR>
 */
public class FlowImage extends Image
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pseudo");

  private String mURI;
  private int mWidth;
  private int mHeight;
  private int mType;

  private ImageReader mImageReader;

  public FlowImage(String uri)
  {
    mURI = uri;

    mImageReader = new ImageReader();

    // A failed load leaves the size at 0 by 0 and the type at -2 rather than throwing.
    if(mImageReader.load(uri))
    {
      mWidth = mImageReader.getWidth();
      mHeight = mImageReader.getHeight();
      mType   = mImageReader.getFormat();
    }
    else
    {
      mWidth = 0;
      mHeight = 0;
      // image could not be loaded
      mType = -2;
    }
  }

  /**
   * The uri here is only recorded for getURI; the image data comes from the bytes.
   */
  public FlowImage(byte[] imageBytes, String uri)
  {
    mURI = uri;

    mImageReader = new ImageReader();

    if(mImageReader.load(imageBytes))
    {
      mWidth = mImageReader.getWidth();
      mHeight = mImageReader.getHeight();
      mType   = mImageReader.getFormat();
    }
    else
    {
      mWidth = 0;
      mHeight = 0;
      // image could not be loaded
      mType = -2;
    }
  }

  /**
   * @return  bytes of this image file.
   */
  public byte[] getImageBytes()
  {
    // The bytes come from the reader rather than from a field, whichever constructor was used.
    return mImageReader.getBytes();
  }

  public String getURI()
  {
    return mURI;
  }

  public int getWidth()
  {
    return mWidth;
  }

  public int getHeight()
  {
    return mHeight;
  }

  public int getType()
  {
    return mType;
  }

  public int getXResolution()
  {
    // Resolution is read from the reader on each call rather than cached at construction.
    if(mImageReader != null)
      return mImageReader.getXResolution();
    else
      return ImageReader.RESOLUTION_NOT_DEFINED;
  }

  public int getYResolution()
  {
    if(mImageReader != null)
      return mImageReader.getYResolution();
    else
      return ImageReader.RESOLUTION_NOT_DEFINED;
  }
}
