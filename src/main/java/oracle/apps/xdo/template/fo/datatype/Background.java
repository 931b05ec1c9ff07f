package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.util.Convert;
import oracle.apps.xdo.template.fo.util.Uri;

/**
 * The background of an area: a color and/or an image with its position.
 * <p>
 * Properties: background-color ("transparent" means none), background-image (url(...), resolved
 * through Uri with the tree's variables), background-position-horizontal (left, center, right,
 * a length or a percentage) and background-position-vertical (top, center, bottom, a length or a
 * percentage).
 */
public final class Background implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID,
                                                             "oracle.apps.xdo.template.fo.datatype");

  public Color  mCol;
  public String mHPos;
  public String mVPos;
  public String mImgURL;

  /** the loaded image; loaded again from mImgURL after the area was serialized */
  private transient Image mImage;

  private Background()
  {
  }

  /**
   * @param aTree the area tree (color pool, variables, image cache)
   * @param aProps properties of the object
   * @return the background, or null when neither a color nor an image is set.
   */
  public static Background getBackground(AreaTree aTree, FOProperties aProps)
  {
    String color = aProps.getProperty("background-color");
    String image = aProps.getProperty("background-image");

    if (color != null && (color.trim().length() == 0 || color.trim().equalsIgnoreCase("transparent")))
      color = null;
    if (image != null && (image.trim().length() == 0 || image.trim().equalsIgnoreCase("none")))
      image = null;
    if (color == null && image == null)
      return null;

    Background bg = new Background();
    if (color != null)
      bg.mCol = aTree.mColorPool.getColor(color);
    if (image != null)
    {
      bg.mImgURL = Uri.getURIString(image, aTree.mVariableProperties);
      if (bg.mImgURL != null && aTree.mGenerator != null)
        bg.mImage = aTree.getImage(bg.mImgURL);
    }
    bg.mHPos = aProps.getProperty(AttrKey.FO_BACKGROUND_POSITION_HORIZONTAL);
    bg.mVPos = aProps.getProperty(AttrKey.FO_BACKGROUND_POSITION_VERTICAL);

    if (bg.mCol == null && bg.mImgURL == null)
      return null;
    return bg;
  }

  /**
   * @param aGen generator that loads the image when it is not loaded yet
   * @return the image, or null when there is none or it cannot be loaded.
   */
  public Image getBgImage(Generator aGen)
  {
    if (mImage == null && mImgURL != null && aGen != null)
      mImage = aGen.getImage(mImgURL);
    return mImage;
  }

  /**
   * @return the x of the image in millipoints for a box (x, y, w, h).
   */
  public int getBgPosH(int x, int y, int w, int h)
  {
    int imageW = (mImage == null) ? 0 : mImage.getWidth() * 1000;
    return x + getOffset(mHPos, w, imageW, "left", "right");
  }

  /**
   * @return the y of the image in millipoints for a box (x, y, w, h).
   */
  public int getBgPosV(int x, int y, int w, int h)
  {
    int imageH = (mImage == null) ? 0 : mImage.getHeight() * 1000;
    return y + getOffset(mVPos, h, imageH, "top", "bottom");
  }

  /**
   * Offset of the image in the box: a keyword, a length from the start side, or a percentage
   * that puts that point of the image on that point of the box.
   */
  private static int getOffset(String aPos, int aBox, int aImage, String aStart, String aEnd)
  {
    if (aPos == null)
      return 0;
    String pos = aPos.trim();
    if (pos.equalsIgnoreCase(aStart))
      return 0;
    if (pos.equalsIgnoreCase("center"))
      return (aBox - aImage) / 2;
    if (pos.equalsIgnoreCase(aEnd))
      return aBox - aImage;
    if (pos.endsWith("%"))
      return Convert.convertLength(pos, aBox - aImage);
    return Convert.convertLength(pos);
  }
}
