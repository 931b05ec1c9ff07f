/*
 * Builds SVG content inside FO trees for pictures. createWMFToSVGCall decodes WMF hex through
 * HexInputStream and has WMF2SVGTranscoder write SVG text into a StringWriter. It then hands that
 * text to createSVGCall, which parses it with RTFXMLParser either into a new
 * instream-foreign-object child or straight into the given element.
 */
package oracle.apps.xdo.template.rtf.img;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.PDFPropertyProvider;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.RTFXMLParser;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.io.HexInputStream;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * RTF Svg utility to draw a picture with SVG tag and trascode
 * <br> 
 *
 **/
public class RTFSVGUtil extends RTFChartUtil implements XSLFOConstants {
    public static final String RCS_ID =
        "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/img/RTFSVGUtil.java,v 1.6 2005/04/23 05:19:44 jdoe Exp $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.template.rtf.img");

    /**
     * Returns the element that createSVGCall produced; width, height and degradePlain are passed
     * on to it as well as to the transcoder.
     */
    protected static Element createWMFToSVGCall(final XMLDocument doc,
                                                final Element elem,
                                                final StringBuffer wmfHex,
                                                float width,
                                                float height,
                                                boolean degradePlain,
                                                float offsetX,
                                                float offsetY,
                                                float scaleX,
                                                float scaleY) {
        StringWriter svgWriter = new StringWriter();
        HexInputStream hex =
                new HexInputStream(new ByteArrayInputStream(wmfHex.toString().getBytes()));

        WMF2SVGTranscoder transcoder = null;
        try {
            // The document's "parser" runtime object serves as the property provider for the
            // transcoder.
            PDFPropertyProvider pdfProperty =
                (PDFPropertyProvider) RTFProperty.getRuntimeObj(doc,
                                                                "parser");

            transcoder =
                    new WMF2SVGTranscoder(hex, svgWriter, width,
                                          height, pdfProperty, degradePlain,
                                          offsetX, offsetY,
                                          scaleX, scaleY);

        } catch (Exception e) {
            // If building the transcoder fails, the error is logged and whatever SVG text was
            // written, possibly none, is still parsed below.
            Logger.log(e, 5);
        }
        Element result =
                RTFSVGUtil.createSVGCall(doc, elem, svgWriter.toString(),
                                         width, height, degradePlain);

        // Pattern offsets are added only when a transcoder exists, as its context DX and DY times
        // 1.125; for example, 8 becomes 9.0.
        if (transcoder != null) {
            result.setAttribute("xdofo:pat-dx",
                                String.valueOf(transcoder.getContextDX() *
                                               1.125f));
            result.setAttribute("xdofo:pat-dy",
                                String.valueOf(transcoder.getContextDY() *
                                               1.125f));
        }

        return result;
    }

    public static final Element createSVGCall(final XMLDocument doc,
                                              final Element elem,
                                              final String svg,
                                              float width,
                                              float height,
                                              boolean textVersion) {
        // In the wrapped form a new foreign object is appended first and the SVG is parsed into
        // it. Sizes get a px suffix, so width 72.0 becomes "72.0px".
        if (textVersion) {
            String svgWidth = String.valueOf(width);
            String svgHeight = String.valueOf(height);

            Element newElem =
                FOTemplate.createFOElement(doc, "instream-foreign-object");

            elem.appendChild(newElem);

            RTFXMLParser parser = new RTFXMLParser(newElem);

            parser.parse(svg);

            newElem.setAttribute("content-type", "image/svg+xml");
            newElem.setAttribute("width",
                                 new StringBuffer(svgWidth).append("px").toString());
            newElem.setAttribute("height",
                                 new StringBuffer(svgHeight).append("px").toString());
            newElem.setAttribute("xdofo:alt", "A SVG Image");

            return newElem;
        } else {
            // In the unwrapped form the SVG goes directly under elem, width and height are
            // ignored, and elem itself is returned.
            RTFXMLParser parser = new RTFXMLParser(elem);
            parser.parse(svg);
            return elem;
        }
    }
}
