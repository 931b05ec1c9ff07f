/*
 * Reads the root svg element's size, viewBox and background marker. Once all attributes are in, it
 * derives the horizontal and vertical scale from the PDF box held in context slot 10 and stores
 * them in context slots 1 and 2.
 */
package oracle.apps.xdo.svg.obj;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

public class SVGSvg extends SVGObject {

  @SuppressWarnings("unused")
  public static final String RCS_ID =
      "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGSvg.java,v 1.7 2005/05/10 00:17:19 jdoe Exp $";
  @SuppressWarnings("unused")
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");


  protected String _width;
  protected String _height;
  protected String _viewBox;
  protected String _alt;

  public SVGSvg() {
    super();
  }

  // ///////////////////////////////////////////
  // Property specific settings
  // //////////////////////////////////////////
  public void setWidth(String value) {
    _width = value;
  }

  public void setHeight(String value) {
    _height = value;
  }

  /**
   * The attribute "viewBox" lowercases to "viewbox", which is the key derived from this name.
   */
  public void setViewbox(String value) {
    _viewBox = value;
  }

  public void setXdofo_alt(String value) {
    _alt = value;
  }

  public void parseText(String content) {
  }

  // ///////////////////////////////////////////
  // Compute the scaling ratios once all attributes are set
  // ///////////////////////////////////////////

  protected void doAttributeListProcess() {

    // A missing side copies the other, and when both are missing each becomes "1000".
    if (_width == null) {
      if (_height != null) {
        _width = _height;
      }
      else {
        _height = "1000";
        _width = "1000";
      }
    }
    else if (_height == null)
      _height = _width;

    SVGPDFInfo pdfinfo =
        (SVGPDFInfo)_ctx.getContext(10);
    double bw = pdfinfo.getWidth();
    double bh = pdfinfo.getHeight();

    double w = parseLengthValue(bw, _width);
    double h = parseLengthValue(bh, _height);
    double drx = 1, dry = 1;

    // A background image resizes the PDF box to its own size and keeps both ratios at 1.
    if (_alt != null && _alt.equals("background")) {
      pdfinfo.setWidth(w);
      pdfinfo.setHeight(h);      
    } else if (_viewBox == null) {
      // A box width of 600 and an svg width of 300 give drx = 2.
      drx = bw / w;
      dry = bh / h;
    }
    else {
      // Expects four numbers, and only the third and fourth, the viewBox width and height, set the
      // ratios; "0 0 100 50" in a 600 by 300 box gives 6 and 6. Fewer tokens throw
      // NoSuchElementException.
      StringTokenizer st = new StringTokenizer(_viewBox, " ,\t\n\r\f");
      double x0 = parseDouble(st.nextToken());
      double y0 = parseDouble(st.nextToken());
      double x1 = parseDouble(st.nextToken());
      double y1 = parseDouble(st.nextToken());

      drx = bw / x1;
      dry = bh / y1;

    }

    _ctx.setContextDouble(1, drx);
    _ctx.setContextDouble(2, dry);
  }

  public String getTranscodedString() {
    return "";
  }

  public void appendTranscodedString() {
  }

}
