/*
 * Extends the plain coordinate with per-axis scale ratios and offsets. Raw values, given as
 * strings or doubles, are stored already converted as raw * ratio + offset. The ratios must be in
 * place before the setters run, which is why every converting constructor assigns them first. The
 * offsets are remembered so getOriginalX/Y can invert the mapping. Relative moves use offsetX/Y,
 * which scale a raw delta, or offsetRealX/Y, which add a delta that is already converted.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <p>
 *  A coordinate whose raw values are scaled by a ratio (RATIO by default)
 *  and shifted by an offset to get the actual x and y levels.
 *
 */
public class Coordinate extends SVGCoordinate
{
  // Defines the public constant

  public static final String RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/Coordinate.java,v 1.1 2005/04/01 09:41:50 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =  
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");
  
  /**
   * Scale ratios and offsets applied to the raw values
   */
  protected double _ratiox;
  protected double _ratioy;
  protected double _offsetX;
  protected double _offsetY;

  public Coordinate(String x, String y)
  {
    // Uses the shared RATIO on both axes with zero offsets, so raw "20" is stored as 20 * RATIO.
    this(x, y, RATIO);
  }

  public Coordinate(String x, String y, double ratio)
  {
    this(x, y, ratio, ratio);
  }

  public Coordinate(String x, String y, double ratioX, double ratioY)
  {
    this(x, y, ratioX, ratioY, 0.0d, 0.0d);
  }

  public Coordinate(String x, String y, double ratioX, double ratioY,
                    double offsetX, double offsetY)
  {
    // The ratios are assigned before setX/setY because those setters read _ratiox/_ratioy. With
    // the order reversed they would multiply by the field default of 0.0.
    _ratiox = ratioX;
    _ratioy = ratioY;
    setX(x, offsetX);
    setY(y, offsetY);
  }

  public Coordinate(double x, double y, double ratioX, double ratioY,
                    double offsetX, double offsetY)
  {
    _ratiox = ratioX;
    _ratioy = ratioY;
    setX(x, offsetX);
    setY(y, offsetY);
  }

  public Coordinate(SVGCoordinate coordinate, double ratioX, double ratioY,
                    double offsetX, double offsetY)
  {
    _ratiox = ratioX;
    _ratioy = ratioY;
    setX(coordinate.getX(), offsetX);
    setY(coordinate.getY(), offsetY);
    
  }
    
  public Coordinate(Coordinate coordinate)
  {
    // Copies the stored, already converted values and the ratios without re-scaling them.
    // _offsetX/_offsetY stay at 0.0, so getOriginalX on the copy divides the whole stored value.
    this._x = coordinate.getX();
    this._y = coordinate.getY();
    this._ratiox = coordinate.getRatioX();
    this._ratioy = coordinate.getRatioY();
  }

  public void setRatioX(double ratioX)
  {
    _ratiox = ratioX;
  }

  public void setRatioY(double ratioY)
  {
    _ratioy = ratioY;
  }

  public double getRatioX()
  {
    return _ratiox;
  }

  public double getRatioY()
  {
    return _ratioy;
  }

  public void setX(String x)
  {
    // Reuses the offset last given for this axis, so repeated setX calls keep the same shift.
    setX(x, _offsetX);
  }

  public void setY(String y)
  {
    setY(y, _offsetY);
  }

  public void setX(String x, double offsetX)
  {
    setX(parseDouble(x), offsetX);
  }

  public void setY(String y, double offsetY)
  {
    setY(parseDouble(y), offsetY);
  }

  public void setX(double x, double offsetX)
  {
    _offsetX = offsetX;
    // For example, x=10 with ratio 2 and offset 5 stores _x=25. The offset is saved so
    // getOriginalX can undo it.
    _x = x * _ratiox + offsetX;
  }

  public void setY(double y, double offsetY)
  {
    _offsetY = offsetY;
    _y = y * _ratioy + offsetY;
  }

  public void offsetX(String x)
  {
    offsetX(parseDouble(x));
  }

  public void offsetY(String y)
  {
    offsetY(parseDouble(y));
  }

  public void offsetX(double value)
  {
    // The delta is in raw units, so it is scaled by the ratio and no offset is added. Raw 4 at
    // ratio 2 moves _x by 8.
    offsetRealX(value * _ratiox);
  }

  public void offsetY(double value)
  {
    offsetRealY(value * _ratioy);
  }

  public void offsetRealX(double delta)
  {
    // Adds a delta that is already converted. _offsetX is left untouched, so getOriginalX reflects
    // the move divided by the ratio.
    _x += delta;
  }

  public void offsetRealY(double delta)
  {
    _y += delta;
  }

  public double getOriginalX()
  {
    // Inverts setX: with _x=25, offset 5 and ratio 2 this returns 10. A zero ratio gives infinity
    // or NaN under double division.
    return (_x - _offsetX)/_ratiox ;
  }

  public double getOriginalY()
  {
    return (_y - _offsetY)/_ratioy;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer(20);
    // Prints the converted values through getActualX/Y, not the raw inputs.
    buffer.append(getActualX()).append(' ').append(getActualY());
    return buffer.toString();
  }

  // Inner helpers methods
  protected final static double parseDouble(String value)
  {
    // Static, so the constructors can use it through the string setters. Length parsing belongs to
    // SVGObject.parseLengthValue.
    return SVGObject.parseLengthValue(value);
  }
}
