/*
 * Collects the attributes and child stop elements of an SVG radial gradient and turns them into a
 * list of PDF gradient patterns. Setters are found by SVGProperty through their key names, and
 * stops arrive through setStop. Later, getTranscodedObject maps the bounding box and unit
 * fractions to page coordinates and emits one pattern per band, with the two stop colours
 * alternating. It also records the pattern count in the shared context.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.PDFGradientString;

import org.xml.sax.AttributeList;

public class SVGRadialGradient extends SVGObject {

  @SuppressWarnings("unused")
  public static final String RCS_ID =
      "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGRadialGradient.java,v 1.1 2005/06/10 23:34:26 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  private String _cx, _cy, _fx, _fy, _r;
  private String _id;
  private String _spreadMethod = "pad";
  private String _gradientTransform;
  /**
   * Bounding box origin and size that the fractional cx, cy, fx and fy are scaled into; the
   * defaults 0, 0, 1, 1 leave the fractions unchanged.
   */
  private String _xx = "0", _xy = "0", _xw = "1", _xh = "1";
  private Vector _stops = new Vector(4);

  public SVGRadialGradient() {
    super();
  }

  //////////////////////////////////////////////////////////////////
  // Property settings
  //////////////////////////////////////////////////////////////////
  public void setCx(String str) {
    _cx = str;
  }

  public void setCy(String str) {
    _cy = str;
  }

  public void setFx(String str) {
    _fx = str;
  }

  public void setFy(String str) {
    _fy = str;
  }

  public void setR(String str) {
    _r = str;
  }

  public void setId(String str) {
    _id = str;
  }

  public void setSpreadMethod(String str) {
    _spreadMethod = str;
  }

  public void setGradientTransform(String str) {
    _gradientTransform = str;
  }

  /**
   * The key "xdofo_x" is derived from this name, and an attribute "xdofo:x" lowercases to the same
   * key because ':' becomes '_', so that attribute reaches this setter.
   */
  public void setXdofo_x(String str) {
    _xx = str;
  }

  public void setXdofo_y(String str) {
    _xy = str;
  }

  public void setXdofo_w(String str) {
    _xw = str;
  }

  public void setXdofo_h(String str) {
    _xh = str;
  }

  /**
   * Reached through the "stop/e" key for a child stop element; a missing colour becomes white and
   * a missing offset becomes 0. The offset is kept, but only the colour is read when the patterns
   * are built.
   */
  public void setStop(AttributeList attr) {
    String color = attr.getValue("stop-color");
    String offset = attr.getValue("offset");

    if (color == null)
      color = "white";
    if (offset == null)
      offset = "0";
    _stops.addElement(new Stop(new Color(color),
                               parseLengthValue(offset)));
  }

  //////////////////////////////////////////////////////////////////
  // Interface methods
  //////////////////////////////////////////////////////////////////
  /* top tag don't have text */
  public void parseText(String content) {
  }

  public String getTranscodedString() {
    return "";
  }

  protected void appendTranscodedString() {
  }

  protected void doAttributeListProcess() {
  }

  public Object getTranscodedObject() {

    /*
     * convert a svg radial gradient to a list of pdf radial gradient patterns
     * with alternating stop colors.
     */
    Vector out = new Vector(3);

    double ox = parseDouble(_xx);
    double oy = parseDouble(_xy);

    double ww = parseDouble(_xw);
    double wh = parseDouble(_xh);

    // A cx parsed to 0.5, with origin 10 and width 200, gives a centre at 10 + 200 * 0.5 = 110.
    double centerx = ox + ww * parseLengthValue(_cx);
    double centery = oy + wh * parseLengthValue(_cy);

    double fx = ox + ww * parseLengthValue(_fx);
    double fy = oy + wh * parseLengthValue(_fy);

    double radius = parseLengthValue(_r);

    // Scales the radius by the box size and ratio on each axis and combines the two as a length;
    // with unit sizes and ratios and a radius of 0.3 it is sqrt(0.09 + 0.09), about 0.42.
    double ratout = Math.sqrt(ww * ww * _ratiox * _ratiox * radius * radius +
                              wh * wh * _ratioy * _ratioy * radius * radius);
    // Each pattern covers the band [s, e] of width ratout, and bands are added until e passes 0.5
    // (a zero width gives a single band).
    // Example: ratout 0.2 gives [0,0.2] and [0.2,0.4], then e reaches 0.6, so i ends at 2.
    int i = 1;
    double s = 0.0;
    double ds = ratout - s;
    double e = s + ds;


    while (true) {
      // Names run "/id", "/id_2", "/id_3" and so on, one per band.
      String name = "/" + _id + ( ( i > 1 ) ? "_" + i : "");
      PDFGradientString pdfPattern =
          new PDFGradientString(name, 3);
      // Needs at least two stops and reads only the first two; odd bands go from stop 0 to stop 1
      // and even bands swap them, so neighbouring bands alternate.
      pdfPattern.setPatternColors(((Stop)_stops.elementAt(i%2!=0?0:1)).getColor(), 
                                  ((Stop)_stops.elementAt(i%2!=0?1:0)).getColor());

      SVGCoordinate center =
          new Coordinate(centerx, centery, _ratiox, _ratioy, 0, 0);
      SVGCoordinate c1 = new Coordinate(fx, fy, _ratiox, _ratioy, 0, 0);

      pdfPattern.setCoordinates(convertX(center.getX()), convertX(c1.getX()),
                                convertY(center.getY()), convertY(c1.getY()),
                                s, e);
      out.addElement(pdfPattern);
      s = e;
      e += ds;
      if (e > 0.5 || e < 0 || ds <= 0)
        break;
      i++;
    }

    // Records the band count under the base name, so later code can rebuild every suffixed pattern
    // name up to "/id_i".
    Hashtable tags = (Hashtable)_ctx.getContext(5);

    tags.put("/" + _id, new Integer(i));

    return out;
  }

  ////////////////////////////////////////////////////////////////////////
  // Inner helper class for radial or gradient
  ///////////////////////////////////////////////////////////////////////
  static class Stop {
    private Color _stopColor;
    private double _offset;

    /**
     * Create a Stop object
     * 
     * @param color color
     * @param offset ranging from 0 to 1
     */
    public Stop(Color color, double offset) {
      _stopColor = color;
      _offset = offset;
    }

    public Color getColor() {
      return _stopColor;
    }

    public String toString() {
      StringBuffer sb = new StringBuffer(100);
      sb.append("<stop stop-color='").append(_stopColor).append("' offset='").append(_offset).append("'>");
      return sb.toString();
    }
  }

}
