package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * The padding of an area in millipoints (0 for a side without padding).
 * <p>
 * Sources, later ones winning: "padding" (one to four values, top right bottom left),
 * padding-before/-after/-start/-end on the sides the Edge names, padding-top/-bottom/-left/-right.
 */
public final class Padding implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID,
                                                             "oracle.apps.xdo.template.fo.datatype");

  public int mTop;
  public int mBottom;
  public int mLeft;
  public int mRight;

  private Padding()
  {
    mTop = 0;
    mBottom = 0;
    mLeft = 0;
    mRight = 0;
  }

  /**
   * @param aProps properties of the object
   * @param aEdge the sides of before/after/start/end for the writing mode
   * @return the padding, or null when no padding property is set.
   */
  public static Padding getPadding(FOProperties aProps, Edge aEdge)
  {
    if (aEdge == null)
      aEdge = new Edge();

    Padding p = new Padding();
    boolean found = false;

    String value = aProps.getProperty("padding");
    if (value != null)
    {
      int[] sides = Margin.getShorthand(value);
      if (sides != null)
      {
        p.mTop = sides[0];
        p.mRight = sides[1];
        p.mBottom = sides[2];
        p.mLeft = sides[3];
        found = true;
      }
    }

    found |= p.setSide(aEdge.mEdgeBeforeIdx, aProps.getProperty("padding-before"));
    found |= p.setSide(aEdge.mEdgeAfterIdx, aProps.getProperty("padding-after"));
    found |= p.setSide(aEdge.mEdgeStartIdx, aProps.getProperty("padding-start"));
    found |= p.setSide(aEdge.mEdgeEndIdx, aProps.getProperty("padding-end"));

    found |= p.setSide(Edge.TOP, aProps.getProperty("padding-top"));
    found |= p.setSide(Edge.BOTTOM, aProps.getProperty("padding-bottom"));
    found |= p.setSide(Edge.LEFT, aProps.getProperty("padding-left"));
    found |= p.setSide(Edge.RIGHT, aProps.getProperty("padding-right"));

    return found ? p : null;
  }

  private boolean setSide(byte aSide, String aValue)
  {
    if (aValue == null)
      return false;

    int len = Convert.convertLength(aValue);
    switch (aSide)
    {
    case Edge.TOP:
      mTop = len;
      break;
    case Edge.BOTTOM:
      mBottom = len;
      break;
    case Edge.LEFT:
      mLeft = len;
      break;
    case Edge.RIGHT:
      mRight = len;
      break;
    }
    return true;
  }
}
