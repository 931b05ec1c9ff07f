/*
 * Holds one text draw of type TYPE_TEXT_COMMAND: the string, its x and y position, the font, a
 * color string, an angle, an optional transform string, and a flag for drawing outlines or plain
 * text. Both constructors pass their values through the public setters. The five-argument
 * constructor supplies an angle of 0, and the outline flag starts false.
 */
package oracle.apps.xdo.svg;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;

public class PDFTextString extends PDFCommandString {

  public final static String  RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/PDFTextString.java,v 1.5 2005/03/24 03:06:42 devuser Exp $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg");


  /**
   * Protected, so subclasses can write these fields directly without going through the setters.
   */
  protected double _x;
  protected double _y;
  protected Font _font;
  protected String _text;
  protected String _colorString;
  protected double _angle;
  /**
   * Stays null until setTransform is called, because neither constructor sets it.
   */
  protected String _transformCmd;
  // if true  -> output text as outline font
  // if false -> output text as strings     (default).
  protected boolean _outline = false;

  public PDFTextString(String text, double x, double y, Font font, String colorString) {
    // Delegates with an angle of 0, which stays in place unless setAngle is called later.
    this(text, x, y, font, colorString, 0);
  }

  public PDFTextString(String text, double x, double y, Font font, String colorString, double angle) {
    super(PDFCommandString.TYPE_TEXT_COMMAND);
    // Uses the overridable setters rather than writing the fields directly, so a subclass that
    // overrides a setter also sees the values passed at construction.
    setText(text);
    setX(x);
    setY(y);
    setFont(font);
    setColorString(colorString);
    setAngle(angle);
  }

  public void setTransform(String transform) {
    _transformCmd = transform;
  }

  public String getTransform() {
    return _transformCmd;
  }

  public void setText(String text)
  {
    _text = text;
  }

  public void setX(double x)
  {
    _x = x;
  }

  public void setY(double y)
  {
    _y = y;
  }

  public void setFont(Font font)
  {
    _font = font;
  }

  public void setColorString(String colorString)
  {
    _colorString = colorString;
  }

  public void setAngle(double angle)
  {
    _angle = angle;
  }

  public void setOutline(boolean outline){
    _outline = outline;
  }

  public double getX()
  {
    return _x;
  }

  public double getY()
  {
    return _y;
  }

  public Font getFont()
  {
    return _font;
  }

  public String getText()
  {
    return _text;
  }

  public String getColorString()
  {
    return _colorString;
  }

  public double getAngle()
  {
    return _angle;
  }

  public boolean isOutline(){
    return _outline;
  }


  /**
   * Returns only the text, so position, font and color do not appear in the string form, and a
   * null text gives null.
   */
  public String toString()
  {
    return _text;
  }

}
