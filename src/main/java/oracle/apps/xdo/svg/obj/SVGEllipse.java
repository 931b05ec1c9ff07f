package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The SVGEllipse class represents the circle or ellipse path of
 * SVG Simple Path, given by its center and radii.
 *
 */
public class SVGEllipse extends SVGDrawObject
{
  public static final String RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGEllipse.java,v 1.7 2005/04/01 09:41:34 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =  
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected String _cx;
  protected String _cy;
  protected String _rx;
  protected String _ry;
  protected String _major;
  protected String _minor;

  public SVGEllipse()
  {
  }

  public void setCx(String cx)
  {
    this._cx = cx;
  }

  public void setCy(String cy)
  {
    this._cy = cy;
  }

  public void setRx(String rx)
  {
    this._rx = rx;
  }

  public void setRy(String ry)
  {
    this._ry = ry;
  }

  /**
   * When _cx is null, the centre is taken from the last move, which must be a Coordinate.
   * Otherwise _cy is also required.
   */
  protected void appendTranscodedString()
  {
    super.appendTranscodedString();
    if (_cx == null)
      _lastMoveCord = (Coordinate)getLastMove();
    else
      _lastMoveCord = new Coordinate(_cx, _cy, _ratiox, _ratioy);
    drawEllipse(_lastMoveCord, parseDoubleRX(_rx), parseDoubleRY(_ry));
  }

  /**
   * Draw an ellipse vector object, by using the <code>m</code>{moveto}
   * and <code>c</code>{curveto} commands.
   * @param c The center of the ellipse.
   * @param radiusX The x Radius. 
   * @param radiusY The y radius.
   */
  public void drawEllipse(Coordinate c, double radiusX, double radiusY)
  {
    double cx = c.getActualX();
    double cy = c.getActualY();
    this._cmd.append(this.convertX(cx+radiusX))
        .append(' ')
        .append(this.convertY(cy))
        .append(" m");
    // Approximate the ellipse with four cubic bezier curves.
    double cpx = 0.5522847771644592d * radiusX;
    double cpy = 0.5522847771644592d * radiusY;

    // Quarter arcs run through +y, -x and -y back to the start. Each one ends where the next
    // begins.
    this.drawCurvePath(cx + radiusX,  cy + cpy, 
                       cx + cpx, cy + radiusY, cx, cy + radiusY);

    this.drawCurvePath(cx - cpx, cy + radiusY,
                       cx - radiusX, cy + cpy, cx - radiusX, cy);

    this.drawCurvePath(cx - radiusX, cy - cpy, 
                       cx - cpx, cy - radiusY, cx, cy - radiusY);

    this.drawCurvePath(cx + cpx, cy - radiusY,
                  cx + radiusX, cy - cpy, cx + radiusX, cy);
    // close the path 
    this._cmd.append(" h");
    addStrokeFill();
  }

  /**
   * The start point is the current point. Values are written as raw doubles, not through f2s.
   */
  protected void drawCurvePath(double x1,double y1,double x2,
                                          double y2,double x3,double y3)
  {
     this._cmd.append(' ').append(this.convertX(x1))
       .append(' ')
       .append(this.convertY(y1))
       .append(' ')
       .append(this.convertX(x2))
       .append(' ')
       .append(this.convertY(y2))
       .append(' ')
       .append(this.convertX(x3))
       .append(' ')
       .append(this.convertY(y3))
       .append(" c");    
  }
}
