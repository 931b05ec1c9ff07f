/*
 * Turns an SVG image element into a PDFSVGImage placed on the PDF page. The image bytes arrive
 * through setXlink_href, which accepts only data URIs with a base64 payload, or through parseText;
 * both end in _imageBuffer. getTranscodedObject scales x, y, width and height by the context
 * ratios, adds the page offsets and attaches any transform. It returns null when the image is
 * hidden or no bytes were decoded.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.svg.PDFSVGImage;

/** 
 * The class to represent SVG Image element.
 */
public class SVGImage extends SVGDrawObject {

    /**
     * Position defaults to the origin; width and height have no default.
     */
    protected String _x = "0";
    protected String _y = "0";
    protected String _w;
    protected String _h;
    protected String _contentType;
    protected byte[] _imageBuffer;
    protected String _uid;

    public SVGImage()
    {
        // Empty Constructor.
    }

    public void setX(String sVal) { _x = sVal; }
    public void setY(String sVal) { _y = sVal; }
    public void setW(String sVal) { _w = sVal; }
    public void setH(String sVal) { _h = sVal; }
    public void setWidth(String sVal) { setW( sVal); }
    public void setHeight(String sVal) { setH( sVal); }

    public void setXdofo_imageUid(String sVal) { _uid = sVal; }

    public void setContentType(String sVal) { _contentType = sVal; }
    
    public Object getTranscodedObject()
    {
        //if image is hidden, just output blank.
        if("hidden".equals(getVisibility())) return null;

        // In order to draw images, first of all, we must call 
        // getFont method to initialize pdfgenerator's page number.
        ((SVGPDFInfo)_ctx.getContext(10)).getGenerator().getFont("Times", 0, 25.0F);

        // A null x or y is treated as "0" here as well, in case a setter was called with null.
        SVGCoordinate _lloc = new Coordinate( 
                _x!=null?_x:"0", 
                _y!=null?_y:"0", 
                _ratiox, 
                _ratioy);

        if(_imageBuffer != null){
            // Position is the scaled coordinate plus the page offset. Size is the length times the
            // ratio, e.g. width "100" with ratio 0.05 gives 5.0.
            PDFSVGImage img =  new PDFSVGImage(_lloc.getActualX() + _offsetX,
                    _lloc.getActualY() + _offsetY,
                    parseDoubleRX(_w),
                    parseDoubleRY(_h),
                    _imageBuffer,
                    _uid);

            // The transform is attached only when there is one, so an empty command leaves the
            // image untransformed.
            String tr = getTransformCommand();
            if(tr.length()>0){
                img.setTransform(tr);
            }
            return img;
        }
        else{
            return null;
        }
    }

    public void parseText(String str)
    {
        // Decodes the base64 text into raw bytes, replacing any earlier buffer.
        _imageBuffer = Base64Util.decode(str);
    }

    public void setXlink_href(String sVal)
    {
        // For a value such as "data:image/png;base64,...", the content type becomes "image/png"
        // (lowercased). The part after ";" begins with "base64,", so the text from the seventh
        // character on is decoded. Non-data URIs are ignored. A non-base64 payload still sets the
        // content type but leaves the buffer untouched.
        if(sVal.startsWith("data:")){
            int env = sVal.indexOf(";");
            if(env > 0){
                setContentType(sVal.substring(sVal.indexOf(":")+1,env).toLowerCase());
                String strData = sVal.substring(env+1,sVal.length());
                if(strData.startsWith("base64,")){
                    parseText(strData.substring(7,strData.length()));
                }
            }
        }
    }

    /**
     * Attribute processing does nothing for images.
     */
    public void doAttributeListProcess()
    {
    }

    public void appendTranscodedString()
    {
    
    }

    /**
     * Images travel as objects from getTranscodedObject, not as strings.
     */
    public String getTranscodedString()
    {
        return null;
    } 
    public static final String RCS_ID = "$Header: /export/home/devbuild/cvsroot/ej/java/svg/obj/SVGImage.java,v 1.2 2005/05/10 00:17:19 dev.author Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");
}
