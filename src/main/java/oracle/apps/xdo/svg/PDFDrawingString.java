/*
 * Records one drawing command of type TYPE_DRAWING_COMMAND. It holds a command string, stroke and
 * fill opacities that start at 1.0, and two name lists for the patterns and shadings the path
 * uses. The lists start empty and grow through the add methods, or the set methods replace them
 * whole.
 */
package oracle.apps.xdo.svg;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class PDFDrawingString extends PDFCommandString {

  public final static String  RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/PDFDrawingString.java,v 1.1 2005/04/03 09:39:05 devuser Exp $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg");


  private String _commands;
  /**
   * Both opacities default to 1.0 and change only together, through setOpacity.
   */
  private float _strokeOpacity = 1.0f;
  private float _fillOpacity = 1.0f;

  /**
   * gradient/image names which are used in this path.
   */
  private Vector      _patterns = new Vector(5);

  /**
   * shading names which are used in this path.
   */
  private Vector      _shadings = new Vector(5);



  public PDFDrawingString(String commands) {
    super(PDFCommandString.TYPE_DRAWING_COMMAND);
    _commands = commands;
  }


  public void setOpacity(float strokeOpacity, float fillOpacity)
  {
    _strokeOpacity = strokeOpacity;
    _fillOpacity = fillOpacity;
  }

  public float getStrokeOpacity()
  {
    return _strokeOpacity;
  }

  public float getFillOpacity()
  {
    return _fillOpacity;
  }

  public void setCommands(String commands) {
    _commands = commands;
  }

  public String getCommands() {
    return _commands;
  }

  /**
   * for Gradient s/w
   */
  public void addPatternResource(String pattern)
  {
    // Appends without checking for duplicates, so adding the same name twice lists it twice.
    _patterns.addElement(pattern);
  }

  public void setPatternResource(Vector patterns) {
    // Replaces the list by reference, so names added earlier no longer belong to this object, and
    // a null argument makes later addPatternResource calls throw.
    _patterns = patterns;
  }

  public Vector getPatternResource()
  {
    return _patterns;
  }


  /**
   * for Gradient s/w
   */
  public void addShadingResource(String shading)
  {
    // Appends without checking for duplicates, the same as addPatternResource.
    _shadings.addElement(shading);
  }

  public void setShadingResource(Vector shadings) {
    // Replaces the list by reference, so names added earlier no longer belong to this object.
    _shadings = shadings;
  }

  public Vector getShadingResource()
  {
    return _shadings;
  }

}
