package oracle.apps.xdo.flowgenerator;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A font of the flow model: family, style bits (1 bold, 2 italic,
 * 4 underline, 8 strike-through), size in points, text colour and
 * background colour (0xRRGGBB, -1 for none).
 */
public class Font
{
  public static final String  RCS_ID          = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

  public final static int BOLD          = 1;
  public final static int ITALIC        = 2;
  public final static int UNDERLINE     = 4;
  public final static int STRIKETHROUGH = 8;

  private String mFamily;
  private int    mStyle;
  private float  mSize;
  private int    mColor;
  private int    mBGColor;

  public Font(String family, int style, float size, int color, int bgColor)
  {
    mFamily  = family;
    mStyle   = style;
    mSize    = size;
    mColor   = color;
    mBGColor = bgColor;
  }

  public String getFamily()  { return mFamily; }
  public int    getStyle()   { return mStyle; }
  public float  getSize()    { return mSize; }
  public int    getColor()   { return mColor; }
  public int    getBGColor() { return mBGColor; }
}
