/*
 * Describes a named gradient of type TYPE_GRADIENT_COMMAND, with a gradient type, start and end
 * colors, and geometry values. If no setter is called, it runs from black to white with x1=0,
 * x2=1, y1=y2=0, r1=0 and r2=0.5. The four-argument setCoordinates leaves the radii unchanged, and
 * the six-argument one sets both points and then both radii.
 */
package oracle.apps.xdo.svg;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.obj.Color;

public class PDFGradientString extends PDFCommandString {

  public final static String  RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/PDFGradientString.java,v 1.1 2005/04/03 09:39:05 devuser Exp $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg");

  private String _name;

  private int _gradientType;

  /**
   * Stays in use until setPatternColors replaces both colors at once.
   */
  private Color _startColor = new Color("black");


  private Color _endColor = new Color("white");


  private double _x1;
  private double _x2=1;
  private double _y1;
  private double _y2;
  private double _r1;
  private double _r2=0.5;

  /**
   * Values meant for the gradientType argument, but the constructor stores any int without
   * checking it against them.
   */
  public final static int GRADIENT_TYPE_AXIAL  = 2;
  public final static int GRADIENT_TYPE_RADIAL = 3;

  public PDFGradientString(String name, int gradientType) {
    super(PDFCommandString.TYPE_GRADIENT_COMMAND);
    _name = name;
    _gradientType = gradientType;
  }


  public void setPatternColors(Color startColor, Color endColor)
  {
    _startColor = startColor;
    _endColor   = endColor;
  }

  /**
   * Arguments come in the order x1, x2, y1, y2, so the two x values come first. For example,
   * setCoordinates(0, 1, 0, 0) gives the points (0,0) and (1,0).
   */
  public void setCoordinates(double x1, double x2, double y1, double y2)
  {
    _x1 = x1;
    _x2 = x2;
    _y1 = y1;
    _y2 = y2;
  }

  public void setCoordinates(double x1, double x2, double y1, double y2,
                             double r1, double r2)
  {
    // Delegates the four positional values, so both overloads write the same fields.
    this.setCoordinates(x1, x2, y1, y2);
    _r1 = r1;
    _r2 = r2;
  }

  public String getName() {
    return _name;
  }

  public Color getStartColor()
  {
    return _startColor;
  }

  public Color getEndColor()
  {
    return _endColor;
  }

  public double getX1() {
    return _x1;
  }

  public double getX2() {
    return _x2;
  }

  public double getY1() {
    return _y1;
  }

  public double getY2() {
    return _y2;
  }

  public double getR1() {
    return _r1;
  }

  public double getR2() {
    return _r2;
  }

  public int getGradientType() {
    return _gradientType;
  }



  /**
   * Lists the two colors and then the four coordinates, and leaves out the name, type and radii.
   * With the defaults the numbers read "0.0,1.0,0.0,0.0".
   */
  public final String toString()
  {
    StringBuffer buffer = new StringBuffer(100);
    buffer.append("S/E: ").append(_startColor).append('/').append(_endColor)
          .append(", ").append(_x1).append(',').append(_x2)
                       .append(',').append(_y1).append(',').append(_y2);
    return buffer.toString();
  }

}
