/*
 * Stores a raw x/y pair. getActualX/Y add the zero default offsets, and toString prints those
 * values separated by a space.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A plain x/y coordinate. The default offsets are added to
 * the stored values to get the actual values.
 */
public class SVGCoordinate
{

  public static final String RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGCoordinate.java,v 1.2 2005/02/05 02:51:50 devuser Exp $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");
  
  protected double _x;
  protected double _y;

  public static final double DEFAULT_X_OFFSET = 0.0d;
  public static final double DEFAULT_Y_OFFSET = 0.0d;
  /**
   * Default scale that Coordinate's two-argument constructor applies to both axes.
   */
  public static final double RATIO = 0.05000000074505806;

  public SVGCoordinate()
  {
    this(0.0, 0.0);
  }

  public SVGCoordinate(double x, double y)
  {
    _x = x;
    _y = y;
  }

  public SVGCoordinate(SVGCoordinate coordinate)
  {
      // Copies only the two values, so a Coordinate passed in keeps its converted values but not
      // its ratios or offsets.
      _x = coordinate.getX();
      _y =  coordinate.getY();
  }

  public double getX()
  {
    return _x;
  }

  public double getY()
  {
    return _y;
  }

  public double getActualX()
  {
    // Adding DEFAULT_X_OFFSET (0.0) leaves the value unchanged. getCordString and the toString
    // methods read positions through here.
    return _x + DEFAULT_X_OFFSET;
  }

  public double getActualY()
  {
    return _y + DEFAULT_Y_OFFSET;
  }

  public String toString()
  {
    return new StringBuffer(20).append(getActualX()).append(' ')
      .append(getActualY()).toString();
  }

}
