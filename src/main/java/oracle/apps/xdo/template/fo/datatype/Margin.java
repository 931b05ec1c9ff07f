package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * The margins of an area in millipoints. A side that no property sets holds Integer.MIN_VALUE,
 * which the rectangle arithmetic skips.
 * <p>
 * Sources, later ones winning: the "margin" shorthand (one to four values, top right bottom
 * left), space-before/space-after (or their .optimum) on the before/after sides,
 * margin-before/-after/-start/-end placed on the sides the Edge names for the writing mode,
 * then margin-top/-bottom/-left/-right.
 */
public final class Margin implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID,
                                                             "oracle.apps.xdo.template.fo.datatype");

  public int mMarginTop;
  public int mMarginBottom;
  public int mMarginLeft;
  public int mMarginRight;

  /**
   * No margin on any side.
   */
  public Margin()
  {
    mMarginTop = 0;
    mMarginBottom = 0;
    mMarginLeft = 0;
    mMarginRight = 0;
  }

  /**
   * @param aProps properties of the object
   * @param aEdge the sides of before/after/start/end for the writing mode
   */
  public Margin(FOProperties aProps, Edge aEdge)
  {
    mMarginTop = Integer.MIN_VALUE;
    mMarginBottom = Integer.MIN_VALUE;
    mMarginLeft = Integer.MIN_VALUE;
    mMarginRight = Integer.MIN_VALUE;

    if (aEdge == null)
      aEdge = new Edge();

    String value = aProps.getProperty(AttrKey.FO_MARGIN);
    if (value != null)
    {
      int[] sides = getShorthand(value);
      if (sides != null)
      {
        mMarginTop = sides[0];
        mMarginRight = sides[1];
        mMarginBottom = sides[2];
        mMarginLeft = sides[3];
      }
    }

    setSide(aEdge.mEdgeBeforeIdx, getSpace(aProps, "space-before"));
    setSide(aEdge.mEdgeAfterIdx, getSpace(aProps, "space-after"));

    setSide(aEdge.mEdgeBeforeIdx, aProps.getProperty("margin-before"));
    setSide(aEdge.mEdgeAfterIdx, aProps.getProperty("margin-after"));
    setSide(aEdge.mEdgeStartIdx, aProps.getProperty("margin-start"));
    setSide(aEdge.mEdgeEndIdx, aProps.getProperty("margin-end"));

    setSide(Edge.TOP, aProps.getProperty("margin-top"));
    setSide(Edge.BOTTOM, aProps.getProperty("margin-bottom"));
    setSide(Edge.LEFT, aProps.getProperty("margin-left"));
    setSide(Edge.RIGHT, aProps.getProperty("margin-right"));
  }

  private static String getSpace(FOProperties aProps, String aName)
  {
    String value = aProps.getProperty(aName);
    if (value == null)
      value = aProps.getProperty(aName + ".optimum");
    return value;
  }

  private void setSide(byte aSide, String aValue)
  {
    if (aValue == null || aValue.trim().equalsIgnoreCase("auto"))
      return;

    int len = Convert.convertLength(aValue);
    switch (aSide)
    {
    case Edge.TOP:
      mMarginTop = len;
      break;
    case Edge.BOTTOM:
      mMarginBottom = len;
      break;
    case Edge.LEFT:
      mMarginLeft = len;
      break;
    case Edge.RIGHT:
      mMarginRight = len;
      break;
    }
  }

  /**
   * Reads a one to four value shorthand in CSS order (top, right, bottom, left).
   * @return the four lengths, or null for an empty value.
   */
  static int[] getShorthand(String aValue)
  {
    StringTokenizer st = new StringTokenizer(aValue, " ");
    int count = st.countTokens();
    if (count == 0)
      return null;

    int[] v = new int[count];
    for (int i = 0; i < count; i++)
      v[i] = Convert.convertLength(st.nextToken());

    switch (count)
    {
    case 1:
      return new int[] {v[0], v[0], v[0], v[0]};
    case 2:
      return new int[] {v[0], v[1], v[0], v[1]};
    case 3:
      return new int[] {v[0], v[1], v[2], v[1]};
    default:
      return new int[] {v[0], v[1], v[2], v[3]};
    }
  }
}
