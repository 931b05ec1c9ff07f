/*
 * Converts an SVG rect into PDF path operators appended to the inherited command buffer, then lets
 * addStrokeFill finish the drawing. Plain rectangles become a single re operator, while rounded
 * ones are traced as four straight edges joined by cubic Bezier corners.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

public class SVGRect extends SVGDrawObject {
  @SuppressWarnings("unused")
  public static final String RCS_ID =
      "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGRect.java,v 1.6 2005/03/24 03:06:43 jdoe Exp $";
  @SuppressWarnings("unused")
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected String _x;
  protected String _y;
  protected String _width;
  protected String _height;

  protected String _rx;
  protected String _ry;

  /**
   * set property x.
   */
  public void setX(String value) {
    _x = value;
  }

  public void setY(String value) {
    _y = value;
  }

  public void setRx(String value) {
    _rx = value;
  }

  public void setRy(String value) {
    _ry = value;
  }

  public void setWidth(String value) {
    _width = value;
  }

  public void setHeight(String value) {
    _height = value;
  }

  /**
   * Lets the attributes "w" and "h" feed the same fields as width and height.
   */
  public void setW(String value) {
    setWidth(value);
  }

  public void setH(String value) {
    setHeight(value);
  }

  protected void appendTranscodedString() {
    super.appendTranscodedString();
    double fw = parseDoubleRX(_width);
    double fh = parseDoubleRY(_height);
    // The plain rectangle operator is used only when neither radius is given.
    if (_rx == null && _ry == null) {
      Coordinate r = new Coordinate(_x, _y, _ratiox, _ratioy, 0.0, fh);
      // x y width height re
      _cmd.append(getCordString(r)).append(' ').append(fw).append(' ').append(fh).append(" re");
    } else {
      // Given ry=5 and no rx, drx becomes 5 and dry falls back to drx, so both are 5.
      double drx = (_rx == null) ? parseDouble(_ry) : parseDouble(_rx);
      // When only one of rx and ry is given, the other takes the same value, which gives circular corners.
      double dry = (_ry == null) ? drx : parseDouble(_ry);

      double dx = parseDouble(_x);
      double dy = parseDouble(_y);
      // Bezier control point distance approximating a quarter ellipse
      final double m = drx * 0.55228475;
      // With drx 10, the control points sit about 5.52 in from each corner point.
      final double n = dry * 0.55228475;
      // Each point is built from x, y and the offset pair in the last two arguments, (0,fh),
      // (0,0), (fw,0) or (fw,fh), so the p and c points of one corner share the same pair.
      Coordinate p0 = new Coordinate(dx + drx, dy, _ratiox, _ratioy, 0, fh);
      Coordinate p1 = new Coordinate(dx, dy - dry, _ratiox, _ratioy, 0, fh);
      Coordinate p2 = new Coordinate(dx, dy + dry, _ratiox, _ratioy, 0, 0);
      Coordinate p3 = new Coordinate(dx + drx, dy, _ratiox, _ratioy, 0, 0);
      Coordinate p4 = new Coordinate(dx - drx, dy, _ratiox, _ratioy, fw, 0);
      Coordinate p5 = new Coordinate(dx, dy + dry, _ratiox, _ratioy, fw, 0);
      Coordinate p6 = new Coordinate(dx, dy - dry, _ratiox, _ratioy, fw, fh);
      Coordinate p7 = new Coordinate(dx - drx, dy, _ratiox, _ratioy, fw, fh);

      Coordinate c0 = new Coordinate(dx + drx - m, dy, _ratiox, _ratioy, 0, fh);
      Coordinate c1 = new Coordinate(dx, dy - dry + n, _ratiox, _ratioy, 0, fh);
      Coordinate c2 =
          new Coordinate(dx, dy + dry - n, _ratiox, _ratioy, 0, 0);
      Coordinate c3 =
          new Coordinate(dx + drx - m, dy, _ratiox, _ratioy, 0, 0);
      Coordinate c4 =
          new Coordinate(dx - drx + m, dy, _ratiox, _ratioy, fw, 0);
      Coordinate c5 =
          new Coordinate(dx, dy + dry - n, _ratiox, _ratioy, fw, 0);
      Coordinate c6 =
          new Coordinate(dx, dy - dry + n, _ratiox, _ratioy, fw, fh);
      Coordinate c7 =
          new Coordinate(dx - drx + m, dy, _ratiox, _ratioy, fw, fh);

      // The path starts at p7, draws an edge to p0, a corner curve to p1, and so on around all
      // four corners; the last curve ends back at p7, closing the outline without a separate close
      // operator.
      _cmd.append(getCordString(p7)).append(' ').append(" m ");
      _cmd.append(getCordString(p0)).append(' ').append(" l ");
      _cmd.append(getCordString(c0)).append(' ').append(getCordString(c1)).append(' ').append(getCordString(p1)).append(" c ");
      _cmd.append(getCordString(p2)).append(' ').append(" l ");
      _cmd.append(getCordString(c2)).append(' ').append(getCordString(c3)).append(' ').append(getCordString(p3)).append(" c ");
      _cmd.append(getCordString(p4)).append(' ').append(" l ");
      _cmd.append(getCordString(c4)).append(' ').append(getCordString(c5)).append(' ').append(getCordString(p5)).append(" c ");
      _cmd.append(getCordString(p6)).append(' ').append(" l ");
      _cmd.append(getCordString(c6)).append(' ').append(getCordString(c7)).append(' ').append(getCordString(p7)).append(" c ");


    }
    // Runs after either branch, so the stroke and fill operators follow whichever path was
    // written.
    addStrokeFill();
  }
}
