/*
 * Emits PDF path operators that stroke an SVG line between (x1,y1) and (x2,y2), scaled by the
 * context ratios. Whatever the superclass appends comes first, then the move-to, line-to and
 * stroke operators.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

public class SVGLine extends SVGDrawObject
{
    public static final String RCS_ID = "$Header: /export/home/devbuild/cvsroot/ej/java/svg/obj/SVGLine.java,v 1.5 2005/03/24 03:06:43 dev.author Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");
    protected String _x1;
    protected String _x2;
    protected String _y1;
    protected String _y2;

    public void setX1(String sValue) { _x1 = sValue; }
    public void setX2(String sValue) { _x2 = sValue; }
    public void setY1(String sValue) { _y1 = sValue; }
    public void setY2(String sValue) { _y2 = sValue; }

    protected void appendTranscodedString()
    {
        Coordinate _c1 = new Coordinate(_x1,_y1,_ratiox,_ratioy);
        Coordinate _c2 = new Coordinate(_x2,_y2,_ratiox,_ratioy);

        // Must run before the path is appended, so that the superclass output precedes "m ... l S"
        // in _cmd.
        super.appendTranscodedString();

        // Example result: "a b m c d l S" followed by CRLF, where m moves to the first point, l
        // adds a line to the second, and S strokes it.
        _cmd.append(getCordString(_c1)).append(" m ").append(
            getCordString(_c2)).append(" l S").append(EOL);
    }
}
