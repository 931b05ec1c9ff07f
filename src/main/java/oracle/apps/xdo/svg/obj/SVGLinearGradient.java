/*
 * Collects a linear gradient's endpoints, its stops and the box it fills, and turns them into one
 * or more PDFGradientString patterns. setStop appends stops in order. getTranscodedObject uses
 * only the first two stops and slides the x1→x2, y1→y2 segment along its own direction, adding one
 * pattern per step until an endpoint leaves 0..1. The patterns are named "/id", "/id_2", and so
 * on, and their count is stored in the context table under "/id" so they can be found together.
 * The string output methods are empty.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.PDFGradientString;

import org.xml.sax.AttributeList;

/**
 * The class represents the linear gradient element.
 */
public class SVGLinearGradient extends SVGObject {
    public static final String RCS_ID = "$Header: /export/home/devbuild/cvsroot/ej/java/svg/obj/SVGLinearGradient.java,v 1.4 2005/06/10 23:34:26 dev.author Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

    private String _x1;
    private String _x2;
    private String _y1;
    private String _y2;
    private String _id;
    private String _spreadMethod = "pad";
    private String _gradientTransform;
    /**
     * Box of the filled shape; each gradient coordinate is mapped as base + size * value. The
     * defaults form the unit box, which leaves the coordinates unchanged.
     */
    private String _xx = "0";
    private String _xy = "0";
    private String _xw = "1";
    private String _xh = "1";
    private Vector _stops = new Vector(4);

    public void setX1(String sVal)              { _x1 = sVal; }
    public void setX2(String sVal)              { _x2 = sVal; }
    public void setY1(String sVal)              { _y1 = sVal; }
    public void setY2(String sVal)              { _y2 = sVal; }
    public void setId(String sVal)              { _id = sVal; }
    public void setSpreadMethod(String sVal)    { _spreadMethod = sVal; }
    public void setGradientTransform(String sVal)    { _gradientTransform = sVal; }
    public void setXdofo_x(String sVal) { _xx = sVal; }
    public void setXdofo_y(String sVal) { _xy = sVal; }
    public void setXdofo_w(String sVal) { _xw = sVal; }
    public void setXdofo_h(String sVal) { _xh = sVal; }
    
    /**
     * A missing stop-color becomes "white" and a missing offset becomes "0". The offset goes
     * through parseLengthValue, so "50%" becomes 0.5. The offset is kept only for toString.
     */
    public void setStop(AttributeList sl)
    {
        String sColor = sl.getValue("stop-color");
        String sOffset = sl.getValue("offset");

        if(sColor==null) sColor = "white";
        if(sOffset==null) sOffset = "0";

        _stops.addElement(new Stop(new Color(sColor),SVGObject.parseLengthValue(sOffset)));
    }

    public void parseText(String str)
    {
        // do nothing
    }

    public String getTranscodedString()
    {
        return "";
    }
    
    protected void appendTranscodedString()
    {
        // reserve
    }

    protected void doAttributeListProcess()
    {
        // reserve
    }

    // Linear Gradient: 
    // Return a Vector of PDFGradientString.
    public Object getTranscodedObject()
    {
        Vector    vPDFdata = new Vector(3);

        // Box size and origin are parsed with parseDouble, so they must be plain numbers without
        // units.
        double _rx = parseDouble(_xw);
        double _ry = parseDouble(_xh);
        double _bx = parseDouble(_xx);
        double _by = parseDouble(_xy);


        // parse x1,x2,y1,y2 value...
        double _x1c=SVGObject.parseLengthValue(_x1);
        double _x2c=SVGObject.parseLengthValue(_x2);
        double _y1c=SVGObject.parseLengthValue(_y1);
        double _y2c=SVGObject.parseLengthValue(_y2);

        // Step between consecutive segments, e.g. x1=0, x2=0.4, y1=y2=0 gives dx=0.4 and dy=0.
        double _dx = _x2c - _x1c;
        double _dy = _y2c - _y1c;
        
        // i counts the patterns produced so far and names each one.
        int i = 1;
        while(true){
            PDFGradientString _param = new PDFGradientString("/"+_id+((i>1)?"_"+i:""),2);
            // Odd segments run from the first stop to the second and even segments run the other
            // way, so colors mirror across segments. At least two stops must exist, or elementAt
            // throws.
            _param.setPatternColors(((Stop)_stops.elementAt((i%2==0)?1:0)).getColor(),
                ((Stop)_stops.elementAt((i%2==0)?0:1)).getColor());

            // Linear gradient's coordinates...
            
            // adjust the coordinate for GradientUnits.
            SVGCoordinate _lloc = new Coordinate( _bx + _rx*_x1c, _by + _ry*_y1c,_ratiox,_ratioy,0,0);
            SVGCoordinate _rloc = new Coordinate( _bx + _rx*_x2c, _by + _ry*_y2c,_ratiox,_ratioy,0,0);
            
            // convertX and convertY add the page offsets, and convertY flips the vertical axis
            // when the context asks for it.
            _param.setCoordinates(convertX(_lloc.getX()),
                                   convertX(_rloc.getX()),
                                   convertY(_lloc.getY()),
                                   convertY(_rloc.getY()));
            
            vPDFdata.addElement(_param);

            // next;
            if(_dx==0 && _dy==0) break;
            // A zero-length vector ends the loop after one pattern (the check just above).
            // Otherwise the segment moves by its own length. With dx=0.4 the segments are 0–0.4
            // and 0.4–0.8, then x2 would be 1.2, so the loop stops with i=2.
            _x1c = _x2c;
            _x2c+=_dx;
            // x is checked before y is advanced, and an endpoint of exactly 0 or 1 still counts as
            // inside.
            if(_x2c>1 || _x2c<0) break;

            _y1c = _y2c;
            _y2c+=_dy;            
            if(_y2c>1 || _y2c<0) break;

            i++;
        }

        // Store the linear gradient's count of elements.
        ((Hashtable)_ctx.getContext(5)).put("/"+_id,new Integer(i));

        // The stored i always equals the number of patterns in vPDFdata, because each pass adds
        // one before it can break.
        return vPDFdata;
    }

    /**
     * Pairs a stop color with its parsed offset; only the color feeds the patterns.
     */
    static class Stop{
        private Color  _stopColor;

        private double _offset;
        
        public Stop(Color _color,double _location){
            _stopColor  = _color;
            _offset     = _location;
        }
        public Color getColor(){ return _stopColor; }
        
        public String toString(){
            StringBuffer _str = new StringBuffer(100);
            _str.append("<stop stop-color='").append(_stopColor).
                append("' offset='").append(_offset).
                append("'>");
            return _str.toString();
        }
    }

}
