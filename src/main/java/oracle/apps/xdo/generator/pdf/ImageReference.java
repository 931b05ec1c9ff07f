package oracle.apps.xdo.generator.pdf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Image;

/**
 * This class is used for storing image information which is used when
 * an image is requested from another document which is referencing
 * the image.
 *
 * @version $Header: /home/cvs/xdo/java/oracle/apps/xdo/generator/pdf/ImageReference.java,v 1.2 2003/09/04 17:56:11 devone Exp $
 */
public class ImageReference extends Image
{
  public static final String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/generator/pdf/ImageReference.java,v 1.2 2003/09/04 17:56:11 devone Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.generator.pdf");

  private String mURI;
  private int mWidth;
  private int mHeight;
  private int mXResolution;
  private int mYResolution;
  private int mType;
  private String mName;

  
  /**
   * Constructor for ImageReference.
   *
   * @param uri image uri
   * @param type image type (the defined values are in Generator)
   * @param width width inpoint.
   * @param height height inpoint.
   * @param xRes xResolution. This might not be accurate. It depends on
   *             the type. For example, TIFF does not have this data.
   * @param yRes yResolution. This might not be accurate. It depends on
   *             the type. For example, TIFF does not have this data.
   * @param pdfImage  referencing PDFImage. The name of pdfImage is necessary
   *                  to be used later.
   */
  public ImageReference(String uri, int type,
                        int width, int height, int xRes, int yRes, 
                        PDFImage pdfImage)
  {
    // The values are stored as given, without range checks. Width and height are in points, and
    // the resolutions can be inaccurate depending on the type.
    mURI = uri;
    mWidth = width;
    mHeight = height;
    mXResolution = xRes;
    mYResolution = yRes;
    mType = type;
    // Only the name of pdfImage is kept, not the object. A null pdfImage throws
    // NullPointerException here.
    mName = pdfImage.getName();
  }

  /**
   * Get image URI
   *
   * @return image URI
   */
  public String getURI()
  {
    return mURI;
  }

  /**
   * Get image width in inpoint.
   *
   * @return image width in inpoint.
   */
  public int getWidth()
  {
    return mWidth;
  }

  /**
   * Get image height in inpoint.
   *
   * @return image height in inpoint.
   */
  public int getHeight()
  {
    return mHeight;
  }

  /**
   * Get the resolution of the image (X direction).
   * This might not be accurate. It depends on the type.
   * For example, TIFF does not have this data.
   *
   * @return X direction of resolution.
   */
  public int getXResolution()
  {
    return mXResolution;
  }

  /**
   * Get the resolution of the image (Y direction).
   * This might not be accurate. It depends on the type.
   * For example, TIFF does not have this data.
   *
   * @return Y direction of resolution.
   */
  public int getYResolution()
  {
    return mYResolution;
  }

  /**
   * Get image type.
   *
   * @return image type.
   */
  public int getType()
  {
    return mType;
  }

  /**
   * Get PDFImage name.
   *
   * @return PDFImage name.
   */
  public String getName()
  {
    return mName;
  }
}
