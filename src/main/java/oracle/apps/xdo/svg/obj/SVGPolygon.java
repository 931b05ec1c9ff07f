package oracle.apps.xdo.svg.obj;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * SVG Polygon Objects.
 */
public class SVGPolygon extends SVGDrawObject {
  public static final String RCS_ID =
      "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGPolygon.java,v 1.5 2005/03/24 03:06:43 jdoe Exp $";

  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  /** The path of Points */
  protected String _points;

  /** constructor. */
  public SVGPolygon() {
    super();

  }

  /**
   * Sets the points property.
   *
   * @param points single string in points format
   */
  public void setPoints(String points) {
    this._points = points;
  }

  // -- main function ---
  protected void appendTranscodedString() {
    // Only commas and spaces separate values.
    StringTokenizer pointParser = new StringTokenizer(_points, ", ");
    int token_count = pointParser.countTokens();

    super.appendTranscodedString();

    // Needs at least two points and an even count, else nothing is emitted, not even stroke or
    // fill. Points "0,0 10,0 10,10" give 6 tokens: one m and two l.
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

      // Closes back to the first point, which the polyline does not.
      _cmd.append(" h");

      // default should be filled..
      addStrokeFill();
    }

  }
}
