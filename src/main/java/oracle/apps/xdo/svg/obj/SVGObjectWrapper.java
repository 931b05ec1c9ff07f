package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.PDFCommandString;

/**
 * An SVG element that wraps the drawing of its children, such as a
 * pattern tile: the transcoder emits getStartCommand() at its start tag and
 * getEndCommand() at its end tag, with the children's commands between.
 */
public interface SVGObjectWrapper
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  public PDFCommandString getStartCommand();

  public PDFCommandString getEndCommand();
}
