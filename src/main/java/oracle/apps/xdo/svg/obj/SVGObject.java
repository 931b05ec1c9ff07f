/*
 * Base for SVG elements that are converted to PDF. setContext copies the unit ratios, the shared
 * graphics status and the page placement out of an SVGContext. Subclasses then append PDF
 * operators into _cmd and map lengths through parseLengthValue and convertX/convertY. Style calls
 * go to the status taken from the context, so objects given the same context read and write the
 * same style values. setContext must be called before any status, class or coordinate method,
 * since those read the fields it sets.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.PDFDrawingString;

/**
 * The base class for all SVG object.
 */
public abstract class SVGObject  extends SVGProperty
{
    public static final String RCS_ID = "$Header: /export/home/devbuild/cvsroot/ej/java/svg/obj/SVGObject.java,v 1.7 2005/04/01 09:41:34 dev.author Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

    /**
     * Line ending written after each group of PDF operators.
     */
    public static final String EOL = "\r\n";
    /**
     * Buffer that subclasses fill through appendTranscodedString.
     */
    protected StringBuffer _cmd = new StringBuffer(1024);
    protected SVGContext _ctx;
    protected double _ratiox = 1F/20F; // 'px' unit. 1F/20F means the value times 0.05 then it's points unit.
    protected double _ratioy = 1F/20F;

    /**
     * Taken from context slot 3, so it is shared with the other objects of that context rather
     * than owned.
     */
    protected SVGGraphStatus _status;
    /**
     * Page height and offsets come from the SVGPDFInfo and drive convertX and convertY.
     */
    protected boolean        _translateY;
    protected double         _pdfHeight;
    protected double         _offsetX;
    protected double         _offsetY;

    public SVGObject()
    {
        // empty constructor.
    }
    
    /**
     * Slots 1 and 2 hold the x and y ratios, slot 3 the status, and slot 10 an SVGPDFInfo. A value
     * of the wrong type there fails the cast.
     */
    public void setContext(SVGContext ctx)
    {
        _ctx         = ctx;
        _ratiox      = _ctx.getContextDouble(1);
        _ratioy      = _ctx.getContextDouble(2);
        _status      = (SVGGraphStatus) ctx.getContext(3);
        
        SVGPDFInfo pdfInfo = (SVGPDFInfo)_ctx.getContext(10);
        _translateY  = pdfInfo.isTranslateY();
        _pdfHeight   = pdfInfo.getPageHeight();
        _offsetX     = pdfInfo.getX();
        _offsetY     = pdfInfo.getY();
    }

    public void setStatus(String key, String value) { _status.setStatus(key, value); }
    public void setLastMove(SVGCoordinate _m)       { _status.setLastMove(_m);       }
    public String getStatus(String key)             { return(_status.getStatus(key));}
    public SVGCoordinate getLastMove()              { return(_status.getLastMove()); }

    /**
     * "style" always goes to the inherited handler. Any other property is offered to the status
     * first, and falls back to the inherited handler only when the status returns false.
     */
    public boolean invokeSetting(String property,String value)
    {
        if("style".equals(property)){
            return super.invokeSetting(property,value);
        }
        else if(!_status.invokeSetting(property,value)){
            return super.invokeSetting(property,value);
        }
        return true;
    }

    protected void addEOL()
    {
        _cmd.append(EOL);
    }
    
    protected void addSpace()
    {
        _cmd.append(' ');
    }
    
    /***************************************************************
        Help Function : convert String to double value
    ***************************************************************/
    protected static final double parseDouble(String val)
    {
        // A string without a dot is parsed as a long and any other as a double, e.g. "12" gives
        // 12.0 and "1.5" gives 1.5. Callers trim first, because neither parser accepts surrounding
        // spaces.
        boolean isLong = true;
        for(int i=0;i<val.length();i++){
            if( val.charAt(i) == '.'){
                isLong = false;
                break;
            }
        }
        if(isLong){
            return Long.parseLong(val);
        }
        else return Double.valueOf(val).doubleValue();
    }
    
    /**
     * Get the actual transform value by the rate settings.
     */
    protected final double parseDoubleRX(String value)
    {
        // Scales a length to output units, e.g. "100px" with ratio 0.05 gives 5.0.
        return _ratiox * parseLengthValue(value);
    }
    
    protected final double parseDoubleRY(String value)
    {
        return _ratioy * parseLengthValue(value);
    }

    /**
     * Get the actual length value. 
     * This method is used by the method which coverts the coordinate values.
     */
    protected static final double parseLengthValue(String value)
    {
        // Uses base 1, so percentages become fractions: "50%" gives 0.5.
        return parseLengthValue(1, value);
    }

    protected static final double parseLengthValue(double baseVal,String value)
    {
        double retVal;
        String str;
        
        // Suffixes are turned into point factors: pt and px are 1, in is 72, mm is about 2.835 and
        // cm about 28.35. For example "2in" gives 144 and "10mm" about 28.35. A percentage is
        // taken of baseVal, so "25%" with base 200 gives 50. A null value throws, and an unknown
        // suffix reaches parseDouble and fails there.
        if(value.endsWith("pt") || value.endsWith("px")){
            retVal = 1;
            str = value.substring(0,value.length() - 2).trim();
        }
        else if(value.endsWith("in")){
            retVal = 72;
            str = value.substring(0,value.length() - 2).trim();
        }
        else if(value.endsWith("mm")){
            retVal = 2.834645742f;
            str = value.substring(0,value.length() - 2).trim();
        }
        else if(value.endsWith("cm")){
            retVal = 28.3464565f;
            str = value.substring(0,value.length() - 2).trim();
        }
        else if(value.endsWith("%")){
            // direct set and return value.
            return baseVal * parseDouble(value.substring(0,value.length() - 1).trim()) / 100f;
        }
        else{
            retVal = 1;
            str = value.trim();
        }

        return retVal * parseDouble(str);
    }
    
    public abstract void parseText(String str);

    public Object getTranscodedObject()
    {
        // The default object simply wraps the subclass's operator string.
        return new PDFDrawingString(getTranscodedString());
    }

    public void setClass(String className)
    {
        // Slot 4 holds a table of class selectors keyed with a leading dot, e.g. setClass("axis")
        // applies the style stored under ".axis". If the table or the entry is missing, nothing
        // happens.
        Hashtable classElement = (Hashtable)this._ctx.getContext(4);
        if(classElement != null){
            String cls = new StringBuffer(".").append(className).toString();
            if(classElement.containsKey(cls)){
                setStyle((String)classElement.get(cls));
            }
        }
    }
    public abstract String getTranscodedString();

    protected abstract void appendTranscodedString();


    /* 
     * convert the Y axis value. ps. java is beginning with upper left and 
     * each axis value is plus value, but pdf is beginning with lower left
     * and each axis goes to up is minus value.
     */
    protected final double convertY(double val)
    {                             
        // With flipping on, the offset is added before the value is mirrored, e.g. page height
        // 792, offset 198 and value 100 give 792 − 298 = 494. Without flipping the result is 298.
        if(_translateY){
            return(_pdfHeight - (val + _offsetY));
        }
        return(val + _offsetY);
    }
    
    protected final double convertX(double val)
    {
        return(val + _offsetX);
    }

    /**
     * convert SVG's y axis coordinate to Actual Y axis value used by PDF document
     */
    protected final double convertY(String val)
    {
        // Scales by the y ratio before converting, e.g. "2000" with ratio 0.05 becomes 100, then
        // 494 in the example above.
        return convertY(parseDoubleRY(val));
    }

    protected final double convertX(String val)
    {
        return convertX(parseDoubleRX(val));
    }
}
