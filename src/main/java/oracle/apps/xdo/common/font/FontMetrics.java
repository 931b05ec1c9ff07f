package oracle.apps.xdo.common.font;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Metrics of one string in one sized font, as Font.getMetrics fills them.
 * All values are in points.
 */
public class FontMetrics
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  /** Advance width of the string. */
  public float mWidth;
  /** Distance from the baseline to the top of the line. */
  public float mAscent;
  /** Distance from the baseline to the bottom of the line (positive). */
  public float mDescent;
  /** Line height. */
  public float mHeight;
  /** Line height less ascent and descent. */
  public float mLeading;
  /** Distance of the underline below the baseline (positive). */
  public float mUnderlineOffset;
  /** Thickness of the underline. */
  public float mUnderlineThickness;

  public FontMetrics()
  {
  }
}
