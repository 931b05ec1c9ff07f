package oracle.apps.xdo.template.rtf.img;

import oracle.apps.fnd.common.VersionInfo;

/*****************************************************
 *                   RTFBGPatternImages
 *  The bitmaps of the shading patterns of table cells
 *  (\clbgdkhor, \clbghoriz ...), in XPM form: a header
 *  "width height colours chars-per-pixel", one line per
 *  colour, then the pixel rows. '.' is the background
 *  (pattern colour \clcbpat) and '@' the foreground
 *  (\clcfpat); RTFBGPattern replaces both colours.
 *  Each tile is 8 by 8 pixels and repeats seamlessly.
 *  @see oracle.apps.xdo.template.rtf.img.RTFBGPattern
 *  @see oracle.apps.xdo.template.rtf.img.XPMImageDecoder
 ******************************************************/
public class RTFBGPatternImages
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

  // Dark horizontal: lines two pixels thick, every four pixels
  public static final String[] DK_HORIZONTAL =
  {
    "8 8 2 1",
    ". c #FFFFFF",
    "@ c #000000",
    "@@@@@@@@",
    "@@@@@@@@",
    "........",
    "........",
    "@@@@@@@@",
    "@@@@@@@@",
    "........",
    "........"
  };

  // Dark vertical
  public static final String[] DK_VERTICAL =
  {
    "8 8 2 1",
    ". c #FFFFFF",
    "@ c #000000",
    "@@..@@..",
    "@@..@@..",
    "@@..@@..",
    "@@..@@..",
    "@@..@@..",
    "@@..@@..",
    "@@..@@..",
    "@@..@@.."
  };

  // Dark down diagonal (top left to bottom right)
  public static final String[] DK_DWN_DIAGONAL =
  {
    "8 8 2 1",
    ". c #FFFFFF",
    "@ c #000000",
    "@@..@@..",
    ".@@..@@.",
    "..@@..@@",
    "@..@@..@",
    "@@..@@..",
    ".@@..@@.",
    "..@@..@@",
    "@..@@..@"
  };

  // Dark up diagonal (bottom left to top right)
  public static final String[] DK_UP_DIAGONAL =
  {
    "8 8 2 1",
    ". c #FFFFFF",
    "@ c #000000",
    "@@..@@..",
    "@..@@..@",
    "..@@..@@",
    ".@@..@@.",
    "@@..@@..",
    "@..@@..@",
    "..@@..@@",
    ".@@..@@."
  };

  // Dark grid: dark horizontal and vertical
  public static final String[] DK_GRID =
  {
    "8 8 2 1",
    ". c #FFFFFF",
    "@ c #000000",
    "@@@@@@@@",
    "@@@@@@@@",
    "@@..@@..",
    "@@..@@..",
    "@@@@@@@@",
    "@@@@@@@@",
    "@@..@@..",
    "@@..@@.."
  };

  // Dark trellis: both dark diagonals
  public static final String[] DK_TRELLIS =
  {
    "8 8 2 1",
    ". c #FFFFFF",
    "@ c #000000",
    "@@..@@..",
    "@@@@@@@@",
    "..@@..@@",
    "@@@@@@@@",
    "@@..@@..",
    "@@@@@@@@",
    "..@@..@@",
    "@@@@@@@@"
  };

  // Light horizontal: lines one pixel thick, every four pixels
  public static final String[] LT_HORIZONTAL =
  {
    "8 8 2 1",
    ". c #FFFFFF",
    "@ c #000000",
    "@@@@@@@@",
    "........",
    "........",
    "........",
    "@@@@@@@@",
    "........",
    "........",
    "........"
  };

  // Light vertical
  public static final String[] LT_VERTICAL =
  {
    "8 8 2 1",
    ". c #FFFFFF",
    "@ c #000000",
    "@...@...",
    "@...@...",
    "@...@...",
    "@...@...",
    "@...@...",
    "@...@...",
    "@...@...",
    "@...@..."
  };

  // Light down diagonal
  public static final String[] LT_DWN_DIAGONAL =
  {
    "8 8 2 1",
    ". c #FFFFFF",
    "@ c #000000",
    "@...@...",
    ".@...@..",
    "..@...@.",
    "...@...@",
    "@...@...",
    ".@...@..",
    "..@...@.",
    "...@...@"
  };

  // Light up diagonal
  public static final String[] LT_UP_DIAGONAL =
  {
    "8 8 2 1",
    ". c #FFFFFF",
    "@ c #000000",
    "@...@...",
    "...@...@",
    "..@...@.",
    ".@...@..",
    "@...@...",
    "...@...@",
    "..@...@.",
    ".@...@.."
  };

  // Light grid
  public static final String[] LT_GRID =
  {
    "8 8 2 1",
    ". c #FFFFFF",
    "@ c #000000",
    "@@@@@@@@",
    "@...@...",
    "@...@...",
    "@...@...",
    "@@@@@@@@",
    "@...@...",
    "@...@...",
    "@...@..."
  };

  // Light trellis
  public static final String[] LT_TRELLIS =
  {
    "8 8 2 1",
    ". c #FFFFFF",
    "@ c #000000",
    "@...@...",
    ".@.@.@.@",
    "..@...@.",
    ".@.@.@.@",
    "@...@...",
    ".@.@.@.@",
    "..@...@.",
    ".@.@.@.@"
  };
}
