package oracle.apps.xdo.svg.obj;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.svg.util.MathUtil;

/**
 * SVG Path Objects.
 **/
public class SVGPath extends SVGDrawObject {
    public static final String RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGPath.java,v 1.12 2005/05/13 02:16:44 jdoe Exp $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

    /**
     * Path data in SVG d syntax. It must not be null, since appendTranscodedString calls length()
     * on it. An empty string emits no path operators.
     */
    String _d = "";

    /** constructor. */
    public SVGPath() {
    }

    /**
     * Sets the d property.
     * @param d single string in d format
     */
    public void setD(String d) {
        this._d = d;
    }

    // Move
    protected void parseMove(Vector param, boolean posAbs) {
        // A relative point is offset from the previous current point, so that point is read before
        // _lastMoveCord is replaced.
        _lastMoveCord =
        new Coordinate((String)param.elementAt(0), (String)param.elementAt(1), _ratiox, _ratioy,
                       posAbs ? 0.0 : _lastMoveCord.getX(),
                       posAbs ? 0.0 : _lastMoveCord.getY());
        // After a move or line the reference point is the current point itself, so a following S
        // or T reflects onto that point and gets no smoothing.
        _lastRefCord = new Coordinate(_lastMoveCord); // This should not be null, used by S/T/s/t move drawing

        _cmd.append(getCordString(_lastMoveCord)).append(" m");
    }

    // Line
    protected void parseLine(Vector param, boolean posAbs) {
        _lastMoveCord =
        new Coordinate((String)param.elementAt(0), (String)param.elementAt(1), _ratiox, _ratioy,
                       posAbs ? 0.0 : _lastMoveCord.getX(),
                       posAbs ? 0.0 : _lastMoveCord.getY());
        // Same reference-point rule as parseMove.
        _lastRefCord = new Coordinate(_lastMoveCord); // This should not be null, used by S/T/s/t move drawing
        _cmd.append(getCordString(_lastMoveCord)).append(" l");
    }

    /**
     * Horizontal Line.
     * Only support h/H command.
     * @param param
     * @param posAbs
     */
    protected void parseHLine(Vector param, boolean posAbs) {
        // Only a copy of the current point is moved, so the old point object is left unchanged.
        _lastMoveCord = new Coordinate(_lastMoveCord);
        String x = (String)param.elementAt(0);
        if (posAbs) {
            _lastMoveCord.setX(x, 0);
        } else {
            _lastMoveCord.offsetX(x);
        }
        // This should not be null, used by S/T/s/t move drawing
        _lastRefCord = new Coordinate(_lastMoveCord);

        // Only the l is emitted, so the segment continues the current subpath and a later close
        // (h) returns to the earlier move.
        _cmd.append(getCordString(_lastMoveCord)).append(" l");
    }


    /**
     * Vertical Line.
     * Only support v/V command.
     * @param param
     * @param posAbs
     */
    protected void parseVLine(Vector param, boolean posAbs) {
        // Same as parseHLine, on the y axis.
        _lastMoveCord = new Coordinate(_lastMoveCord);
        final String y = (String)param.elementAt(0);
        if (posAbs) {
            _lastMoveCord.setY(y, 0);
        } else {
            _lastMoveCord.offsetY(y);
        }
        // This should not be null, used by S/T/s/t move drawing
        _lastRefCord = new Coordinate(_lastMoveCord);

        _cmd.append(getCordString(_lastMoveCord)).append(" l");
    }

    /**
     * Cubic bezier curve.
     * @param param
     * @param posAbs
     */
    protected void parseCCurve(Vector param, boolean posAbs) {
        // Both control points and the end point are relative to the start point, not chained, so
        // the start is captured before _lastMoveCord is overwritten.
        final double last_x = _lastMoveCord.getX();
        final double last_y = _lastMoveCord.getY();
        final Coordinate CC1 =
        new Coordinate((String)param.elementAt(0), (String)param.elementAt(1), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);
        final Coordinate CC2 =
        new Coordinate((String)param.elementAt(2), (String)param.elementAt(3), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);
        // A following S reflects this second control point.
        _lastRefCord = new Coordinate(CC2);
        _lastMoveCord =
        new Coordinate((String)param.elementAt(4), (String)param.elementAt(5), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);

        _cmd.append(getCordString(CC1)).append(' ').append(getCordString(CC2)).append(' ')
             .append(getCordString(_lastMoveCord)).append(" c");
    }

    /**
     * Quadratic bezier curve.
     * Here the Q/q are treated as normal CurveTo(CubicTo) command
     * @param param
     * @param posAbs
     */
    protected void parseQCurve1(Vector param, boolean posAbs) {
        final double last_x = _lastMoveCord.getOriginalX();
        final double last_y = _lastMoveCord.getOriginalY();

        final Coordinate QC1 = // use this to record the pre-defined CC point.
        new Coordinate((String)param.elementAt(0), (String)param.elementAt(1), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);

        final double QC1_x = QC1.getOriginalX();
        final double QC1_y = QC1.getOriginalY();

        _lastMoveCord =
        new Coordinate((String)param.elementAt(2), (String)param.elementAt(3), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);
        final double QC2_x = _lastMoveCord.getOriginalX();
        final double QC2_y = _lastMoveCord.getOriginalY();

        // The quadratic control becomes two cubic controls. CC1 lies 2/3 of the way from the
        // start to QC1, and CC2 lies 1/3 of the way from QC1 to the end. Start (0,0), QC1 (10,0)
        // and end (20,0) give CC1 (6.67,0) and CC2 (13.33,0).
        final Coordinate CC1 =
        new Coordinate(last_x + (2.0 / 3.0) * (QC1_x - last_x),
                       last_y + (2.0 / 3.0) * (QC1_y - last_y), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);
        final Coordinate CC2 =
        new Coordinate(QC1_x + (1.0 / 3.0) * (QC2_x - QC1_x),
                       QC1_y + (1.0 / 3.0) * (QC2_y - QC1_y), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);

        _cmd.append(getCordString(CC1)).append(' ').append(getCordString(CC2)).append(' ')
              .append(getCordString(_lastMoveCord)).append(" c");
        // The quadratic control, not a cubic one, is kept so that a following T reflects it.
        _lastRefCord = QC1;
    }
    /**
     * Quadratic bezier curve. continously.
     * Here the T/t are treated as normal CurveTo(CubicTo) command
     * @param param
     * @param posAbs
     */
    protected void parseQCurve2(Vector param, boolean posAbs) {
        final double last_x = _lastMoveCord.getOriginalX();
        final double last_y = _lastMoveCord.getOriginalY();
        // Use previous QC/CC2 point to calculate.
        if (_lastRefCord == null) {
            // With no reference point, the reflection below yields the current point itself.
            _lastRefCord = new Coordinate(_lastMoveCord);   // just in case lastRef is null
        }
        // This reflects the previous control across the current point. Current (10,10) and
        // reference (5,0) give QC1 (15,20).
        final double QC1_x = last_x + (last_x - _lastRefCord.getOriginalX());
        final double QC1_y = last_y + (last_y - _lastRefCord.getOriginalY());
        // Stored so that a chain of T commands keeps reflecting.
        _lastRefCord = new Coordinate(QC1_x, QC1_y, _ratiox, _ratioy, posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);
        _lastMoveCord =
        new Coordinate((String)param.elementAt(0), (String)param.elementAt(1), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);
        final double QC2_x = _lastMoveCord.getOriginalX();
        final double QC2_y = _lastMoveCord.getOriginalY();

        final Coordinate CC1 =
        new Coordinate(last_x + (2.0 / 3.0) * (QC1_x - last_x),
                       last_y + (2.0 / 3.0) * (QC1_y - last_y), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);
        final Coordinate CC2 =
        new Coordinate(QC1_x + (1.0 / 3.0) * (QC2_x - QC1_x),
                       QC1_y + (1.0 / 3.0) * (QC2_y - QC1_y), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);
        _cmd.append(getCordString(CC1)).append(' ').append(getCordString(CC2)).append(' ')
              .append(getCordString(_lastMoveCord)).append(" c");
    }

    /**
     * Smooth bezier curve.
     * Here the S/s are treated as normal CurveTo(CubicTo) command
     * @param param
     * @param posAbs
     */
    protected void parseSCurve(Vector param, boolean posAbs) {
        final double last_x = _lastMoveCord.getOriginalX();
        final double last_y = _lastMoveCord.getOriginalY();
        if (_lastRefCord == null) {
            _lastRefCord = new Coordinate(_lastMoveCord);
        }

        final double lastRef_x = _lastRefCord.getOriginalX();
        final double lastRef_y = _lastRefCord.getOriginalY();
        // The first control is the previous second control reflected across the current point. It
        // must be built before _lastRefCord is replaced below.
        final Coordinate CC1 =
        new Coordinate(last_x + (last_x - lastRef_x), last_y + (last_y - lastRef_y), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);
        final Coordinate CC2 =
        new Coordinate((String)param.elementAt(0), (String)param.elementAt(1), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);
        _lastRefCord = CC2;
        _lastMoveCord =
        new Coordinate((String)param.elementAt(2), (String)param.elementAt(3), _ratiox, _ratioy,
                       posAbs ? 0.0 : last_x, posAbs ? 0.0 : last_y);

        _cmd.append(getCordString(CC1)).append(' ').append(getCordString(CC2)).append(' ')
              .append(getCordString(_lastMoveCord)).append(" c");
    }

    /**
     * Arc command.
     * Here the Arc command is treated as normal CurveTo(CubicTo) command
     * @param param
     * @param posAbs
     */
    protected void parseArc(Vector param, boolean posAbs) {
        double rx, ry, xRot, endX, endY, startX, lastMove_rx;
        double startY, lastMove_ry;
        int lgFlag, swpFlag;

        // Parameters in order: rx, ry, x-axis rotation, large-arc flag, sweep flag, end x, end y.
        rx = parseDouble((String)param.elementAt(0));
        ry = parseDouble((String)param.elementAt(1));
        xRot = parseDouble((String)param.elementAt(2));

        // Flags must be integer text for parseInt, and any positive value counts as set.
        lgFlag = Integer.parseInt((String)param.elementAt(3));
        swpFlag = Integer.parseInt((String)param.elementAt(4));
        // Dividing by the ratio brings the current point back into unscaled units, the same units
        // as the arc parameters.
        lastMove_rx = _lastMoveCord.getX() / _lastMoveCord.getRatioX();
        lastMove_ry = _lastMoveCord.getY() / _lastMoveCord.getRatioY();
        endX = parseDouble((String)param.elementAt(5));
        endY = parseDouble((String)param.elementAt(6));

        startX = lastMove_rx;
        startY = lastMove_ry;
        // A relative end is offset from the current point in those units.
        if (!posAbs) {
            endX += lastMove_rx;
            endY += lastMove_ry;
        }

        // Calculate the bezier curve data in it.
        param.removeAllElements();   // we need to reuse this vector, so clear it first.
        // computeArc refills param. Element 0 is a Boolean and the rest are SVGCoordinate points,
        // read three at a time as control, control, end.
        MathUtil.computeArc(param, startX, startY, rx, ry, xRot, (lgFlag > 0.0),
                      (swpFlag > 0.0), endX, endY);
        final boolean closePath = ((Boolean)param.elementAt(0)).booleanValue();
        param.removeElementAt(0);

          int i = 0;
        // endLen is taken after the Boolean is removed. The remove and insert below leave the size
        // unchanged, so endLen stays valid.
        final int endLen = param.size();
        // When the flag is set the points are walked from the back. The last point is dropped and
        // the requested end point is put at index 0, so the final curve ends exactly at (endX,
        // endY).
        if (closePath) {
            param.removeElementAt(param.size() - 1);

            param.insertElementAt(new SVGCoordinate(endX, endY), 0);
        }

        // Only whole triples are drawn. With endLen 6, i takes 0 and 3 for two curves, and any
        // remainder is ignored.
        while (i + 2 < endLen) {
            double last_X = _lastMoveCord.getX();
            double last_Y = _lastMoveCord.getY();

                  Coordinate CC1;Coordinate CC2;
            if (closePath) {
                // These points are already absolute and unscaled, so the offset is 0 and only the
                // ratio applies.
                CC1 =
                new Coordinate((SVGCoordinate)param.elementAt(endLen - 1 - i), _ratiox, _ratioy, 0, 0);

                CC2 =
                new Coordinate((SVGCoordinate)param.elementAt(endLen - 2 - i), _ratiox, _ratioy, 0, 0);

                _lastMoveCord =
                new Coordinate((SVGCoordinate)param.elementAt(endLen - 3 - i), _ratiox, _ratioy, 0, 0);

            } else {
                CC1 =
                new Coordinate((SVGCoordinate)param.elementAt(i), _ratiox, _ratioy, 0, 0);
                CC2 =
                new Coordinate((SVGCoordinate)param.elementAt(i + 1), _ratiox, _ratioy, 0, 0);
                _lastMoveCord =
                new Coordinate((SVGCoordinate)param.elementAt(i + 2), _ratiox, _ratioy, 0, 0);

            }

            // i steps by 3, so this separates the second and later curves.
            if (i > 2) {
                _cmd.append(' ');
            }
            _cmd.append(getCordString(CC1)).append(' ').append(getCordString(CC2)).append(' ')
                 .append(getCordString(_lastMoveCord)).append(" c");

            i += 3;
        }

        // The arc's end point is the reflection reference for a following S or T.
        _lastRefCord = new Coordinate(_lastMoveCord);
    }

    /**
     * Process Home attribute.
     * Supporte h(H) command.
     * @param param always "h" cmd param.
     */
    protected void parseHome(Vector param) {
        // Internal 'h' is the SVG Z/z close command, emitted as the PDF close operator. It takes
        // no parameters.
        _cmd.append("h");
    }

    /**
     * Process one command once all of its parameters are collected.
     * @param c one letter.
     * @param param the collected parameters.
     * @param posAbs =true =>Absolute; =false=>relative
     * @param paramLen the length of the params, should be fixed.
     */
    protected void processCommand(char c, Vector param, boolean posAbs, int paramLen) {
        // This fires only when exactly paramLen values are collected, then clears them. So
        // repeated coordinate sets after one letter, as in "L 1 2 3 4", give one segment each. The
        // initial '#' with paramLen -1 never fires.
        if (param.size()==paramLen) {
            // These are the internal codes set in appendTranscodedString: '-' and '|' are H and V,
            // 'v' is Q, 'y' is T, and 'h' is Z.
            switch (c) {
            case 'm':
                parseMove(param,posAbs); // current moving position, used to record the last move position
                break;
            case 'l':
                parseLine(param,posAbs); // current moving position, used to record the last move position
                break;
            case '-':
                parseHLine(param,posAbs);
                break;
            case '|':
                parseVLine(param,posAbs);
                break;
            case 'c':
                parseCCurve(param,posAbs);
                break;   // Cubic Bezier curves
            case 's':
                parseSCurve(param,posAbs);
                break;   // Continuous Cubic Bezier curves
            case 'h':
                parseHome(param);
                break;
            case 'v':
                parseQCurve1(param,posAbs);
                break;   // Quadratic Bezier curves
            case 'y':
                parseQCurve2(param,posAbs);
                break;   // Continuous Quadratic Bezier curves
            case 'a':
                parseArc(param,posAbs);
                break;
            }

            param.removeAllElements();
            addSpace();
        }
    }

    protected void appendTranscodedString() {
        super.appendTranscodedString();

        // always keep this vector.
        final Vector param = new Vector(10);

        // Within this method, this local char _cmd hides the output buffer field of the same name.
        char cmd = '#', _cmd;
        boolean posAbs = true; // absolute until a command letter says otherwise

        int paramLen = -1;
          int i = 0;
        char c;
        StringBuffer number = new StringBuffer(10); // default string length.
        while (i < _d.length()) {
            c = _d.charAt(i);
            // Only digits, '.' and '-' build a number; any other character ends it.
            if (c >= '0' && c <= '9' || c == '.' || c == '-') {
                // A '-' after collected characters starts the next number.
                if (c == '-' && number.length() > 0) {
                    param.addElement(number.toString());
                    number.setLength(0);
                    processCommand(cmd, param, posAbs, paramLen);
                }
                number.append(c);
            } else {
                if (number.length() > 0) {
                    param.addElement(number.toString());
                    number.setLength(0);
                }

                // This runs on every non-number character, separators included. It runs before
                // cmd, posAbs and paramLen change, because the collected values belong to the
                // previous command.
                processCommand(cmd, param, posAbs, paramLen);
                // Process new command
                _cmd = c;
                switch (_cmd) {
                case ' ':
                case ',':
                case '\n':
                case '\t':
                case '\r':
                    _cmd = cmd; // separators keep the current command
                    break;
                case 'Z':
                case 'z': // h command is actually non-parameter.
                    paramLen = 0;
                    _cmd = 'h'; // redirect to h
                    break;

                case 'M':
                case 'm':
                    _cmd = 'm';
                    paramLen = 2;
                    break;

                case 'L':
                case 'l':
                    _cmd = 'l';
                    paramLen = 2;
                    break;

                case 'h':
                case 'H':  // change to '-'. we didn't use 'l' here.
                    _cmd = '-';
                    paramLen = 1;
                    break;

                case 'v':
                case 'V':  // change to '|'. we didn't use 'l' here.
                    _cmd = '|';
                    paramLen = 1;
                    break;

                case 'C':
                case 'c':
                    _cmd = 'c';
                    paramLen =6;
                    break;

                case 'S':
                case 's':
                    _cmd = 's';
                    paramLen =4;
                    break;

                case 'Q':
                case 'q':
                    _cmd = 'v';
                    paramLen =4;
                    break;

                case 'T':
                case 't':
                    _cmd = 'y';
                    paramLen =2;
                    break;

                case 'A':
                case 'a':
                    _cmd = 'a';
                    paramLen =7;
                    break;

                default:
                    // An unsupported character stops transcoding here: no stroke or fill is added
                    // and pushStatus is not called.
                    Logger.log("Unsupported SVG Path Command: " + c);
                    return;

                }

                // Separators leave posAbs as it was. Only a letter sets it, with upper case
                // meaning absolute.
                if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
                    posAbs = c >= 'A' && c <= 'Z';
                }

                cmd = _cmd; // replace _cmd with std cmd.

                }

                i++;
           }

        // A trailing number has no separator after it, so it is flushed here.
        if (number.length() > 0) {
            param.addElement(number.toString());
            number.setLength(0);
        }
        // process the last command
        processCommand(cmd, param, posAbs, paramLen);

        //  Fill and stroke/flush
        addStrokeFill();

        pushStatus();
    }

}
