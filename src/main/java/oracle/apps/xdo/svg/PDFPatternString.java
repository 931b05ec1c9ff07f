/*
 * Marks the beginning or the end of a named pattern, a TYPE_PATTERN_COMMAND record, with
 * STATUS_BEGIN or STATUS_END. It also carries the pattern's width and height, which both default
 * to 1, and an optional array of mask colors.
 */
package oracle.apps.xdo.svg;

import oracle.apps.fnd.common.VersionInfo;

public class PDFPatternString extends PDFCommandString {

  public final static String  RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/PDFPatternString.java,v 1.1 2005/04/03 09:39:05 devuser Exp $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg");

  private double _width=1;

  private double _height=1;

  /**
   * Values for the status argument, which the constructor does not check.
   */
  public final static int STATUS_BEGIN = 1;
  public final static int STATUS_END   = 2;

  private int _status;
  private String _name;
  /**
   * Stays null until setMaskColors is called.
   */
  private int[] _maskColors;


  public PDFPatternString(int status, String name) {
    super(PDFCommandString.TYPE_PATTERN_COMMAND);
    _status = status;
    _name = name;
  }

  public void setPatternSize(double width, double height)
  {
    _width = width;
    _height = height;
  }


  public void setMaskColors(int[] maskColors)
  {
    // Keeps the caller's array, so later changes to its elements show through getMaskColors.
    _maskColors = maskColors;
  }

  public int[] getMaskColors()
  {
    return _maskColors;
  }

  public double getWidth() {
    return _width;
  }

  public double getHeight()
  {
    return _height;
  }

  public String getName() {
    return _name;
  }


  public int getStatus() {
    return _status;
  }
}
