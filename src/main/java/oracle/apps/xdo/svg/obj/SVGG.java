/*
 * Represents an SVG group as a draw object that transcodes exactly as the base class does, adding
 * no path operators of its own.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

public class SVGG extends SVGDrawObject
{


  public static final String RCS_ID = 
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGG.java,v 1.2 2005/02/05 02:51:51 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =  
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");


  public String getTranscodedString()
  {

    return super.getTranscodedString();
  }

}
