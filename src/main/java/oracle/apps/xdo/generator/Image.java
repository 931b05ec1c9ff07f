package oracle.apps.xdo.generator;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An image handed out by a Generator's getImage methods and drawn back through
 * its drawImage method. Each generator keeps what it needs to draw the image in
 * its own subclass.
 *
 * version $Header$
 */
public abstract class Image
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator");

  /**
   * The URI the image was loaded from, or null for an image made from bytes.
   */
  public abstract String getURI();

  /**
   * Width in pixels.
   */
  public abstract int getWidth();

  /**
   * Height in pixels.
   */
  public abstract int getHeight();

  /**
   * Image format, one of the ImageReader format values (JPEG 0, GIF 1, PNG 2,
   * BMP 3, DIB 4).
   */
  public abstract int getType();

  /**
   * Horizontal resolution in dots per inch, or -1 when the image does not
   * define one.
   */
  public abstract int getXResolution();

  /**
   * Vertical resolution in dots per inch, or -1 when the image does not
   * define one.
   */
  public abstract int getYResolution();
}
