package oracle.apps.xdo.svg.obj;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * SVG Polyline Objects.
 */
public class SVGPolyline extends SVGDrawObject {
  public static final String RCS_ID =
      "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGPolyline.java,v 1.6 2005/03/24 03:06:43 jdoe Exp $";

  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  /** The path of Points */
  protected String _points;

  /** constructor. */
  public SVGPolyline() {
    super();
  }

  /**
   * Sets the points property.
   *
   * @param points single string in points format
   */
  public void setPoints(String points) {
    _points = points;
  }

  /**
   * Alias of setPoints.
   */
  public void setVerts(String points) {
    _points = points;
  }

  protected void appendTranscodedString() {
    // Only commas and spaces separate values.
    StringTokenizer pointParser = new StringTokenizer(_points, ", ");

    int token_count = pointParser.countTokens();
    super.appendTranscodedString();

    // Same rule as the polygon: at least two points and an even token count, else nothing is
    // emitted. Unlike the polygon, the path is left open.
    if (token_count >= 4 && (token_count % 2 == 0)) {
      String x = pointParser.nextToken().trim(); // x token
      String y = pointParser.nextToken().trim(); // y token
      // starting x and y for first point
      Coordinate coord = new Coordinate(x, y, _ratiox, _ratioy);
      _cmd.append(getCordString(coord)).append(" m ");

      for (int i = 2; i < token_count; i += 2) {
        x = pointParser.nextToken().trim();
        y = pointParser.nextToken().trim();

        coord = new Coordinate(x, y, _ratiox, _ratioy);
        _cmd.append(getCordString(coord)).append(" l ");
      }

      // default should be filled..
      addStrokeFill();
    }
  }
}
