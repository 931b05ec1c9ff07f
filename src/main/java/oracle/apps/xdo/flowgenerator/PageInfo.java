/*
 * Carries a page's size, margins, columns and background, handed to a generator through
 * newPage(PageInfo). Width and height are fixed by the constructor. Margins, column settings and
 * the background can be changed afterwards through setters.
 */
package oracle.apps.xdo.flowgenerator;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.chunks.Image;

/**
 * The geometry of a page of the flow model (points), its columns and its
 * background colour (-1 for none) and image.
 */
public class PageInfo
{
  public static final String  RCS_ID          = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

  private float mWidth;
  private float mHeight;
  private float mTopMargin;
  private float mBottomMargin;
  private float mStartMargin;
  private float mEndMargin;
  /**
   * A new page has one column and no background colour. The column gap is an int, unlike the float
   * margins, and starts at 0.
   */
  private int   mColumnCount = 1;
  private int   mColumnGap;
  private int   mBackgroundColor = -1;
  private Image mBackgroundImage;

  /**
   * Arguments come in the order width, height, then the top, bottom, start and end margins, all in
   * points.
   */
  public PageInfo(float width, float height, float top, float bottom,
                  float start, float end)
  {
    mWidth        = width;
    mHeight       = height;
    mTopMargin    = top;
    mBottomMargin = bottom;
    mStartMargin  = start;
    mEndMargin    = end;
  }

  public float getWidth()  { return mWidth; }
  public float getHeight() { return mHeight; }

  public void  setTopMargin(float top)       { mTopMargin = top; }
  public float getTopMargin()                { return mTopMargin; }

  public void  setBottomMargin(float bottom) { mBottomMargin = bottom; }
  public float getBottomMargin()             { return mBottomMargin; }

  public void  setStartMargin(float start)   { mStartMargin = start; }
  public float getStartMargin()              { return mStartMargin; }

  public void  setEndMargin(float end)       { mEndMargin = end; }
  public float getEndMargin()                { return mEndMargin; }

  public void setColumnCount(int count)      { mColumnCount = count; }
  public int  getColumnCount()               { return mColumnCount; }

  public void setColumnGap(int gap)          { mColumnGap = gap; }
  public int  getColumnGap()                 { return mColumnGap; }

  public void setBackgroundColor(int color)  { mBackgroundColor = color; }
  public int  getBackgroundColor()           { return mBackgroundColor; }

  /**
   * Sets the background image by its URI; null removes it.
   */
  public void setBackgroundImage(String uri)
  {
    // Each call builds a new Image from the URI, so any earlier image is dropped; the other Image
    // arguments are always -1f, -1f and null.
    mBackgroundImage = (uri == null) ? null : new Image(uri, -1f, -1f, null);
  }

  public Image getBackgroundImage()          { return mBackgroundImage; }
}
