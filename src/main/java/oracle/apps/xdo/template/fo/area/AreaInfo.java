package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;

/**
 * The room offered to a child for layout: a rectangle relative to the parent's content area, the
 * direction, the inherited indents and the sizes the parent fixes (-1 when not fixed).
 * <p>
 * An area keeps one AreaInfo and overwrites it on every getAvailableAreaInfo call.
 */
public class AreaInfo
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  public AreaRectangle mRectangle;
  public Direction     mDir;
  public int           mStartIndent;
  public int           mEndIndent;
  public int           mPredefinedWidth;
  public int           mPredefinedHeight;

  public AreaInfo()
  {
    mRectangle = new AreaRectangle();
    mDir = null;
    mStartIndent = 0;
    mEndIndent = 0;
    mPredefinedWidth = -1;
    mPredefinedHeight = -1;
  }

  public AreaInfo(AreaRectangle rect, Direction dir)
  {
    this();
    setInfo(rect, dir);
  }

  /**
   * Sets the rectangle and the direction; the fixed sizes go back to unset.
   */
  public void setInfo(int x, int y, int width, int height, Direction dir)
  {
    mRectangle.x = x;
    mRectangle.y = y;
    mRectangle.width = width;
    mRectangle.height = height;
    mDir = dir;
    mPredefinedWidth = -1;
    mPredefinedHeight = -1;
  }

  /**
   * Copies the rectangle (the given one is not kept) and sets the direction.
   */
  public void setInfo(AreaRectangle rect, Direction dir)
  {
    setInfo(rect.x, rect.y, rect.width, rect.height, dir);
  }

  public void setIndent(int startIndent, int endIndent)
  {
    mStartIndent = startIndent;
    mEndIndent = endIndent;
  }

  public void setPredefinedInfo(int width, int height)
  {
    mPredefinedWidth = width;
    mPredefinedHeight = height;
  }
}
