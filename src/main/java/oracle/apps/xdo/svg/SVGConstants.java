/*
 * Gathers SVG attribute and element names as string constants. The first group holds presentation
 * attribute names such as stroke, fill-rule and font-size. The second holds element names:
 * pattern, style, use, defs, the two gradient names and clipPath.
 */
package oracle.apps.xdo.svg;

import oracle.apps.fnd.common.VersionInfo;

public interface SVGConstants {

  /**
   * Interface fields are implicitly public, static and final, so this value is computed when the
   * interface is initialized.
   */
  public final static String  RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/SVGConstants.java,v 1.5 2005/05/10 00:17:27 devuser Exp $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg");


  /**
   * Attribute names are written in lower case with hyphens, in the form they take in SVG markup.
   */
  static final public String STROKE = "stroke";
  static final public String FILL = "fill";
  static final public String FILLRULE = "fill-rule";
  static final public String STROKEWIDTH = "stroke-width";
  static final public String STROKEDASHARRAY = "stroke-dasharray";
  static final public String VISIBILITY = "visibility";
  static final public String TRANSFORM = "transform";
  static final public String OPACITY = "opacity";
  static final public String STROKEOPACITY = "stroke-opacity";
  static final public String STROKELINECAP = "stroke-linecap";
  static final public String STROKELINEJOIN= "stroke-linejoin";
  static final public String FONTWEIGHT = "font-weight";
  static final public String FONTSIZE = "font-size";
  static final public String FONTFAMILY = "font-family";
  static final public String FONTSTYLE = "font-style";
  static final public String FONTDECORATION = "font-decoration";

  static final public String SVG_PATTERN = "pattern";

  /**
   * indicates an SVG style attribute included inside an SVG.
   */
  static final public String SVG_STYLE = "style";

  static final public String SVG_USE   = "use";
  static final public String SVG_DEFS  = "defs";

  /**
   * Stored all in lower case while SVG_CLIPPATH keeps mixed case, so an exact comparison matches
   * only the spelling given here.
   */
  static final public String SVG_LINEARGRADIENT = "lineargradient";
  static final public String SVG_RADIALGRADIENT = "radialgradient";


  static final public String SVG_CLIPPATH       = "clipPath";

}
