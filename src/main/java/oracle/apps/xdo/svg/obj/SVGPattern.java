/*
 * Holds a pattern tile's attributes as raw strings and turns them into a pair of PDF pattern
 * commands. getStartCommand opens the tile (code 1) under "/" plus the id, with its size and any
 * mask colors, and getEndCommand closes it (code 2) under the same name. The pattern draws nothing
 * itself, so its text, transcoded string and attribute processing are all empty.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.PDFCommandString;
import oracle.apps.xdo.svg.PDFPatternString;

public class SVGPattern extends SVGObject implements SVGObjectWrapper {
  public static final String RCS_ID =
      "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGPattern.java,v 1.1 2005/04/01 09:41:50 jdoe Exp $";

  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  /**
   * Values stay unparsed until getW, getH or getStartCommand reads them; setW and setWidth write
   * the same field, as do setH and setHeight.
   */
  private String _w, _h, _x, _y, _id, _patForeground, _patBackground;


  /**
   * left position.
   */
  public void setX(String x) {
    _x = x;
  }

  /**
   * top position.
   */
  public void setY(String y) {
    _y = y;
  }

  public void setW(String w) {
    _w = w;
  }

  public void setH(String h) {
    _h = h;
  }

  public void setWidth(String w) {
    _w = w;
  }

  public void setHeight(String h) {
    _h = h;
  }

  public void setId(String id) {
    _id = id;
  }

  public void setXdofo_patForeground(String p) {
    _patForeground = p;
  }

  public void setXdofo_patBackground(String p) {
    _patBackground = p;
  }

  /**
   * Pattern itself has no text.
   */
  public void parseText(String s) {
  }

  public String getTranscodedString() {
    return "";
  }

  protected void appendTranscodedString() {
  }

  /**
   * Don't change anything about Stroke and closePath.
   */
  protected void doAttributeListProcess() {
  }

  /**
   * The origin is reported as 0 whatever setX or setY stored.
   */
  public double getX() {
    return 0;
  }

  public double getY() {
    return 0;
  }

  public double getW() {
    return parseDoubleRX(_w);
  }


  public double getH() {
    return parseDoubleRY(_h);
  }


  public PDFCommandString getStartCommand() {
    // 1: begin of the pattern tile
    PDFPatternString pattern =
    new PDFPatternString(1, "/" + _id);
    // setMaskColors is called only when both colors are given.
    if (_patForeground != null && _patBackground != null) {
      Color fore = new Color(_patForeground);
      Color back = new Color(_patBackground);
      pattern.setMaskColors(new int[] { fore.intValue(), back.intValue() });
    }
    pattern.setPatternSize(this.parseDoubleRX(_w),this.parseDoubleRY(_h));
    return pattern;
  }

  public PDFCommandString getEndCommand() {
    // 2: end of the pattern tile
    return new PDFPatternString(2, "/" + _id);
  }

}
