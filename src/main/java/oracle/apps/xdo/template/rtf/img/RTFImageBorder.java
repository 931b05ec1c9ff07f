package oracle.apps.xdo.template.rtf.img;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;

/**
 * A border of a picture: \brdrt, \brdrb, \brdrl or \brdrr inside \pict, followed by the style,
 * width and colour keywords of the border.
 */
public final class RTFImageBorder extends RTFBorder
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

  public RTFImageBorder()
  {
    super();
  }

  /**
   * Sets the border location to top.
   */
  public void setBrdrt()
  {
    mLocation = BORDER_TOP;
  }

  /**
   * Sets the border location to bottom.
   */
  public void setBrdrb()
  {
    mLocation = BORDER_BOTTOM;
  }

  /**
   * Sets the border location to left.
   */
  public void setBrdrl()
  {
    mLocation = BORDER_LEFT;
  }

  /**
   * Sets the border location to right.
   */
  public void setBrdrr()
  {
    mLocation = BORDER_RIGHT;
  }
}
