package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The four borders of an area; a side without a border is null.
 * <p>
 * Each side collects a width, a style and a color from, later ones winning: "border",
 * border-width/-style/-color (one to four values, top right bottom left), the relative sides
 * (border-before/-after/-start/-end and their -width/-style/-color, placed on the sides the Edge
 * names), then the absolute sides (border-top/-bottom/-left/-right and their
 * -width/-style/-color). A shorthand holds a width, a style and a color in any order. A side
 * gets a border only when its style is given and is not "none"; the width defaults to medium and
 * the color to black.
 */
public final class BorderContainer implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID,
                                                             "oracle.apps.xdo.template.fo.datatype");

  public Border mTop;
  public Border mBottom;
  public Border mLeft;
  public Border mRight;

  private static final String[] ABSOLUTE = {null, "top", "left", "bottom", "right"};

  private BorderContainer()
  {
  }

  /**
   * @param aProps properties of the object
   * @param aEdge the sides of before/after/start/end for the writing mode
   * @param aPool the pool giving the Color objects
   * @return the borders, or null when no side has a border.
   */
  public static BorderContainer getBorderContainer(FOProperties aProps, Edge aEdge,
                                                   ColorPool aPool)
  {
    if (aEdge == null)
      aEdge = new Edge();

    // [side][0 width, 1 style, 2 color], side index as in Edge (1 top, 2 left, 3 bottom, 4 right)
    String[][] spec = new String[5][3];

    String value = aProps.getProperty("border");
    if (value != null)
      for (int s = 1; s <= 4; s++)
        readShorthand(value, spec[s]);

    readFour(aProps.getProperty("border-width"), spec, 0);
    readFour(aProps.getProperty("border-style"), spec, 1);
    readFour(aProps.getProperty("border-color"), spec, 2);

    readSide(aProps, "border-before", spec[aEdge.mEdgeBeforeIdx]);
    readSide(aProps, "border-after", spec[aEdge.mEdgeAfterIdx]);
    readSide(aProps, "border-start", spec[aEdge.mEdgeStartIdx]);
    readSide(aProps, "border-end", spec[aEdge.mEdgeEndIdx]);
    for (int s = 1; s <= 4; s++)
      readSide(aProps, "border-" + ABSOLUTE[s], spec[s]);

    BorderContainer bc = new BorderContainer();
    bc.mTop = makeBorder(spec[Edge.TOP], aPool);
    bc.mLeft = makeBorder(spec[Edge.LEFT], aPool);
    bc.mBottom = makeBorder(spec[Edge.BOTTOM], aPool);
    bc.mRight = makeBorder(spec[Edge.RIGHT], aPool);

    if (bc.mTop == null && bc.mLeft == null && bc.mBottom == null && bc.mRight == null)
      return null;
    return bc;
  }

  public int getTopBorderWidth()
  {
    return (mTop == null) ? 0 : mTop.getWidth();
  }

  public int getBottomBorderWidth()
  {
    return (mBottom == null) ? 0 : mBottom.getWidth();
  }

  public int getLeftBorderWidth()
  {
    return (mLeft == null) ? 0 : mLeft.getWidth();
  }

  public int getRightBorderWidth()
  {
    return (mRight == null) ? 0 : mRight.getWidth();
  }

  private static Border makeBorder(String[] aSpec, ColorPool aPool)
  {
    String style = aSpec[1];
    if (style == null || style.length() == 0 || style.equalsIgnoreCase("none"))
      return null;
    String width = (aSpec[0] == null) ? "medium" : aSpec[0];
    String color = (aSpec[2] == null) ? "black" : aSpec[2];
    Border b = new Border(width, style, aPool.getColor(color));
    if (b.getStyle() == Border.NONE || b.getWidth() <= 0)
      return null;
    return b;
  }

  private static void readSide(FOProperties aProps, String aName, String[] aSpec)
  {
    String value = aProps.getProperty(aName);
    if (value != null)
      readShorthand(value, aSpec);
    value = aProps.getProperty(aName + "-width");
    if (value == null)
      value = aProps.getProperty(aName + "-width.length");
    if (value != null)
      aSpec[0] = value.trim();
    value = aProps.getProperty(aName + "-style");
    if (value != null)
      aSpec[1] = value.trim();
    value = aProps.getProperty(aName + "-color");
    if (value != null)
      aSpec[2] = value.trim();
  }

  /**
   * Reads a one to four value property (top right bottom left) into one slot of every side.
   */
  private static void readFour(String aValue, String[][] aSpec, int aSlot)
  {
    if (aValue == null)
      return;
    String[] v = splitValues(aValue);
    if (v.length == 0)
      return;
    String top = v[0];
    String right = (v.length > 1) ? v[1] : top;
    String bottom = (v.length > 2) ? v[2] : top;
    String left = (v.length > 3) ? v[3] : right;
    aSpec[Edge.TOP][aSlot] = top;
    aSpec[Edge.RIGHT][aSlot] = right;
    aSpec[Edge.BOTTOM][aSlot] = bottom;
    aSpec[Edge.LEFT][aSlot] = left;
  }

  /**
   * Sorts the words of a border shorthand into width, style and color.
   */
  private static void readShorthand(String aValue, String[] aSpec)
  {
    String[] words = splitValues(aValue);
    for (int i = 0; i < words.length; i++)
    {
      String w = words[i];
      if (isStyle(w))
        aSpec[1] = w;
      else if (isWidth(w))
        aSpec[0] = w;
      else
        aSpec[2] = w;
    }
  }

  /**
   * Splits on blanks, keeping "rgb(1, 2, 3)" in one piece.
   */
  private static String[] splitValues(String aValue)
  {
    java.util.Vector out = new java.util.Vector();
    StringBuffer cur = new StringBuffer();
    int depth = 0;
    for (int i = 0; i < aValue.length(); i++)
    {
      char c = aValue.charAt(i);
      if (c == '(')
        depth++;
      else if (c == ')')
        depth--;
      if (Character.isWhitespace(c) && depth <= 0)
      {
        if (cur.length() > 0)
          out.addElement(cur.toString());
        cur.setLength(0);
      }
      else
        cur.append(c);
    }
    if (cur.length() > 0)
      out.addElement(cur.toString());
    String[] result = new String[out.size()];
    out.copyInto(result);
    return result;
  }

  private static boolean isStyle(String w)
  {
    String s = w.toLowerCase();
    return s.equals("none") || s.equals("hidden") || s.equals("dotted") || s.equals("dashed")
      || s.equals("solid") || s.equals("double") || s.equals("groove") || s.equals("ridge")
      || s.equals("inset") || s.equals("outset");
  }

  private static boolean isWidth(String w)
  {
    String s = w.toLowerCase();
    if (s.equals("thin") || s.equals("medium") || s.equals("thick"))
      return true;
    char c = s.charAt(0);
    return Character.isDigit(c) || c == '.' || c == '-' || c == '+';
  }
}
