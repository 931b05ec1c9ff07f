package oracle.apps.xdo.svg.util;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.obj.SVGCoordinate;

/**
 * Geometry helpers for converting SVG elliptical arcs into Bezier curves.
 *
 */
public class MathUtil {
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.util");

	public static final double D2R = Math.PI/180.0; // converts from degrees to radians

	public MathUtil() {
	}

	/** 
	 * Computes the start and end points of an elliptical arc relative to its
	 * center; the results are not used.
	 * 
	 * @param x1 the starting x coordinate
	 * @param y1 the starting y coordinate
	 * @param a the x-axis radius
	 * @param b the y-axis radius
	 * @param phi the rotation of the arc in radians, usually zero
	 * @param theta the starting angle from the positive x-axis of the arc to draw
	 * @param delta the sweep from the starting angle
	 */
	static public void convertArc1(double x1, double y1, double a, double b, double phi, double theta, double delta) {
		    double cp = Math.cos(phi), sp = Math.sin(phi);
		    
		    double xx = a * Math.cos(theta);
		    double yy = b * Math.sin(theta);
		    
		    double xe = a * Math.cos(theta + delta);
		    double ye = b * Math.sin(theta + delta);
		}

	/**
	 * Converts an SVG endpoint arc into center form and appends the Bezier
	 * points of the arc to the vector, preceded by a Boolean direction flag.
	 */
	static public void computeArc( Vector points, double x1, double y1, double rx, double ry, double angle, boolean largeArcFlag, boolean sweepFlag, double x2, double y2 ) {
		// convert from degree to radians
		double radAngle = D2R * (angle % 360.0); // convert it to a normaliazed rotation amount and then to a radian

		double cosphi = Math.cos( radAngle ), sinphi = Math.sin( radAngle );

		// Compute the (x1', y1') via eq 5.1
		double sx2 = (x1-x2)/2.0, sy2 = (y1-y2)/2.0;
		//[ X1' ]  [  cos(phi, cosPhi) sin(phi, sinPhi) ] * [(x1-x2)/2]
		//[ Y1' ]  [ -sin(phi, sinPhi) cos(phi, cosPhi) ] * [(y1-y2)/2]
		double x1Prime = (cosphi * sx2) + (sinphi * sy2); // cP(rX) + sP(rY)
		double y1Prime = (-sinphi * sx2) + (cosphi * sy2); // -sP(rX) + (cP(rY)

		// Negative radii are treated as positive.
		rx = Math.abs(rx);
		ry = Math.abs(ry);

		// check if enlarged params
		double rX2 = rx * rx;
		double rY2 = ry * ry;
		double x1P2 = x1Prime * x1Prime; // x1P^2
		double y1P2 = y1Prime * y1Prime; // y1P^2
		// A value above 1 means the radii cannot reach both endpoints. Scaling both radii by its
		// square root makes the value exactly 1. For example, radii 1 with endpoints (0,0) and
		// (4,0) give 4, so the radii grow to 2.
		double radiiCheck = x1P2 / rX2 + y1P2 / rY2;

		if ( radiiCheck > 1 ) {
			rx = Math.sqrt(radiiCheck) * rx;
			ry = Math.sqrt(radiiCheck) * ry;
			rX2 = rx * rx;
			rY2 = ry * ry;
		}

		// sign of the center solution
		double laFlag = largeArcFlag == sweepFlag ? -1: 1;


		// Compute cx' and cy'
		double r = rX2 * rY2 - rX2 * y1P2 - rY2 * x1P2;
		double n = rX2 * y1P2 + rY2 * x1P2;

		double numerator = r / n;
		// Rounding can make this slightly negative after the radii are enlarged. Clamping to zero
		// keeps sqrt from returning NaN.
		if (numerator < 0) numerator = 0;
		numerator = laFlag * Math.sqrt( numerator );

		double cxp = numerator * (rx * y1Prime / ry);
		double cyp = numerator * -(ry * x1Prime / rx);

		// Compute cx and cy from cx' and cy'
		// to convert points in an arc back into the original coords, we must the get the center of the ellipse first
		double x1avg = (x1+x2)/2.0;
		double y1avg = (y1+y2)/2.0;

		double cx = x1avg + (cosphi * cxp - sinphi * cyp);
		double cy = y1avg + (sinphi * cxp + cosphi * cyp);

		// Compute theta1 and delta
		double ux = (x1Prime - cxp) / rx;
		double uy = (y1Prime - cyp) / ry;
		double vx = (-x1Prime - cxp) / rx;
		double vy = (-y1Prime - cyp) / ry;

		// Compute theta1
		double theta1sign = uy < 0 ? -1: 1;
		// acos gives 0..180, and the sign of uy extends the result to -180..180 degrees.
		double theta1 = theta1sign * Math.acos( ux / Math.sqrt( ux * ux + uy * uy ) ) / D2R;

		// Compute delta
		double deltaSignStuff1 = ux * vx + uy * vy;

		double deltaSignStuff2 = ux * vy - uy * vx;

		double deltaSign = deltaSignStuff2 < 0 ? -1: 1;
		double delta = deltaSign * Math.acos( deltaSignStuff1 / Math.sqrt( (ux * ux + uy * uy) * (vx * vx + vy * vy) ) ) / D2R;

		// The sweep flag fixes the direction: false forces a negative sweep and true a positive
		// one.
		if ( sweepFlag == false && delta > 0 )
			delta -= 360;
		else if ( sweepFlag == true && delta < 0 ) delta += 360;

		// A full 360 turn reduces to 0.
		delta %= 360;
		theta1 %= 360;

		// The flag is true when delta is positive. Angles are negated because findPoint flips y.
		points.addElement( new Boolean( -delta < 0 ) );
		// draw the arc
		convertArc( points, cx, cy, rx, ry, (float)(-theta1), (float)-delta, (float)angle );
	}

	/**
	 * Appends the arc as cubic Bezier segments of at most 90 degrees each,
	 * three points per segment.
	 * 
	 * @param points
	 * @param cx
	 * @param cy
	 * @param rx
	 * @param ry
	 * @param angle1 the starting angle in degrees
	 * @param angle2 the sweep in degrees
	 * @param xAxisRotation the rotation of the ellipse in degrees
	 */
	static protected void convertArc( Vector points, double cx, double cy, double rx, double ry, float angle1, float angle2, float xAxisRotation ) {
		// Negated to match the flipped y axis in findPoint.
		double rotationR = -xAxisRotation * D2R;

		// A zero radius never reaches this point with a positive value, so no segments are
		// appended.
		if ( rx > 0 && ry > 0 ) {
			double t,t1,t2;
			// Segments always run from the lower angle to the higher one, so a negative sweep is
			// emitted starting from angle1+angle2.
			if ( angle2 > 0 ) {
				t1 = angle1;
				t2 = angle1+angle2;
			} else {
				t1 = angle1+angle2;
				t2 = angle1;
			}

			SVGCoordinate p1, p2, p3;

			SVGCoordinate anchor = findPoint( t1, rx, ry, cx, cy, rotationR );
			
			double nc1, nc2, nc3;
			double c1x, c1y, c2x, c2y;

			double anchX = anchor.getX(), anchY = anchor.getY();

			// at most four segments
			for ( int i = 13; t1 < t2 && i > 2; i -= 3 ) {

				// press the segments down to a max of 90deg chunks and set up our end point
				double lengthDeg = t2-t1;
				t = ( lengthDeg > 90 ? 90: lengthDeg ) + t1;

				// the end point and the points at a quarter and three quarters of the segment
				p1 = findPoint( t, rx, ry, cx, cy, rotationR );
				p2 = findPoint( (t-t1)/4.0+t1, rx, ry, cx, cy, rotationR );
				p3 = findPoint( (t-t1) * 0.75+t1, rx, ry, cx, cy, rotationR );

				// control points of the Bezier curve passing through p2 and p3
				nc1 = p1.getX();
				nc2 = p2.getX();
				nc3 = p3.getX();

				// These control points make the cubic pass through p2 at parameter 1/4 and through
				// p3 at parameter 3/4, between the anchor and p1.
				c2x = (192.0 * nc3 + 24.0 * anchX - 80.0 * nc1 - 64.0 * nc2) / 72.0;
				c1x = (64.0 * nc2 - 27.0 * anchX - 9.0 * c2x - nc1) / 27.0;

				nc1 = p1.getY();
				nc2 = p2.getY();
				nc3 = p3.getY();

				c2y = (192.0 * nc3 + 24.0 * anchY - 80.0 * nc1 - 64.0 * nc2) / 72.0;
				c1y = (64.0 * nc2 - 27.0 * anchY - 9.0 * c2y - nc1) / 27.0;

				points.addElement( new SVGCoordinate( c1x, c1y ) ); // c1
				points.addElement( new SVGCoordinate( c2x, c2y ) ); // c2
				points.addElement( new SVGCoordinate( p1.getX(), p1.getY() ) ); // p1

				// save them for next time
				anchX = p1.getX(); // a1x
				anchY = p1.getY(); // a1y

				// update the slice angle start point for when we do a new set
				t1 = t;
			}
		}
	}

	/**
	 * Maps angle through atan(a/b * tan) within its quarter turn, keeping whole turns. With a=2,
	 * b=1 and 45 degrees, the result is about 63.43. With a equal to b, 135 stays 135.
	 */
	public static double fixAngle( double a, double b, double angle ) {
		double actualAngle = angle;
		double correction = 0;
		while( actualAngle < 0 ) {
			actualAngle += 360;
			correction -= 360;
		}

		while( actualAngle >= 360 ) {
			actualAngle -= 360;
			correction += 360;
		}

		// Exact quarter turns are returned as given, where tan is zero or undefined. For example,
		// 450 returns 450.
		if ( actualAngle == 0 || actualAngle == 90 || actualAngle == 180 || actualAngle == 270 ) actualAngle = angle;
		else {
			double f = actualAngle;
			actualAngle = Math.atan( a/b * Math.tan(actualAngle * D2R) )/D2R;
			if ( actualAngle < 0 ) actualAngle = 90+actualAngle;
			if ( f > 270 ) actualAngle += 270;
			else if ( f > 180 ) actualAngle += 180;
			else if ( f > 90 ) actualAngle += 90;
			actualAngle += correction;
		}

		return actualAngle;
	}

	private static SVGCoordinate findPoint( double t, double a, double b, double cx, double cy, double phi ) {
		double px,py;
		double pxP = a * Math.cos( t * D2R ), pyP = b * Math.sin( t * D2R ); // points from center
		if ( phi != 0 ) {
			px = pxP * Math.cos( phi ) - pyP * Math.sin( phi ); // rotate it
			py = pxP * Math.sin( phi ) + pyP * Math.cos( phi ); // rotate it
			// y is subtracted, so positive angles point up in a y-down space.
			return new SVGCoordinate( cx + px, cy - py );
		} else {
			return new SVGCoordinate( cx + pxP, cy - pyP );
		}
	}
}
