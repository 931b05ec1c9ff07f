/*
 * Collects one RTF picture group as the parser feeds it keywords and text, and turns it into an
 * XSL-FO or SVG node. The setters record scale, crop, size and picture type. parseText adds hex
 * image data to a buffer, or sends it to the picture-property handler while that handler is
 * active. begingroup and endgroup track nesting, so the handler is dropped once the group it began
 * in closes. getTransformedFO reads the description property and then builds one of these outputs:
 * an external link, a chart, SVG, a WMF transcode, an EMF cache entry or inline base64 data. It
 * appends the result under the parent node, and border keywords supply the borders that
 * setImageBorders applies.
 */
package oracle.apps.xdo.template.rtf.img;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFFixUp;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;
import oracle.apps.xdo.template.rtf.group.RTFColor;
import oracle.apps.xdo.template.rtf.io.HexInputStream;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Image data        <br>
 * <li> Representation of the picture (standalone picture or
 * <li> embedded)                                      <br>
 *
 **/

public class RTFImage extends RTFProperty implements FOTransformable, RTFExtensionHandler {
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/img/RTFImage.java,v 1.23 2005/04/23 05:19:44 jdoe Exp $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");
  /**
   * Property key whose value steers getTransformedFO through its url:, iframe:, chart:, svg: and
   * alt: prefixes.
   */
  public static final String HELPTEXT_NAME ="wzDescription";

  // picture properties
  protected Vector mBorders;
  /**
   * Color table passed to RTFBorder when border attributes are written; it stays null until
   * setColors is called.
   */
  protected Vector mColors;
  /**
   * Border most recently started by brdrt, brdrb, brdrl or brdrr; later brdr keywords with or
   * without a parameter are applied to it.
   */
  protected RTFImageBorder mCurrentBorder;
  // scaling
  protected int mPicscalex;
  /**
   * Scale percentages; the constructor sets them to 100, so an unscaled picture keeps its goal
   * size.
   */
  protected int mPicscaley;

  // unscaled image rectangle
  protected int mPiccropl;
  protected int mPiccropr;
  protected int mPiccropt;
  /**
   * Crop values are only stored and written back by toString; getTransformedFO never reads them.
   */
  protected int mPiccropb;

  // size of the image
  protected int mPicw;
  protected int mPich;
  protected int mPicwgoal;
  /**
   * Goal sizes are the sizes getTransformedFO uses for output, treated as twips in the non-shape
   * branch.
   */
  protected int mPichgoal;

  protected String mPicType;
  /**
   * Picture tag, used as the key into the per-document image table and as the base name of the
   * temporary file.
   */
  protected int mBliptag;

  protected StringBuffer mImageHex = new StringBuffer();
  protected StringBuffer mBlipuid = new StringBuffer();
  /**
   * Target of the next parseText call; it normally points at the hex buffer and is switched to the
   * uid buffer by setBlipuidEX.
   */
  protected StringBuffer mCurrentBuffer = mImageHex;
  /**
   * Group level at which the picprop handler started; setPicpropEX records it and endgroup
   * compares against it.
   */
  protected int mExtLevel = 1000;
  protected RTFImageProperty mProperties = new RTFImageProperty();

  // is the image shown?
  protected boolean mShowImage = true;

  // Dirty state indicates that our image was shown
  protected boolean mShown = false;

  // used in case like emf, wmf
  protected RTFImage mCachedImage;

  // To check if this image is in shape or not
  protected boolean mInShape = false;
  protected float mShapeOffsetX;
  protected float mShapeOffsetY;
  protected float mShapeWidth;
  /**
   * Shape geometry, read only when mInShape is set by setShapeParameter.
   */
  protected float mShapeHeight;

  public RTFImage() {
    mPicscalex = 100;
    mPicscaley = 100;
    mPiccropl = 0;
    mPiccropr = 0;
    mPiccropt = 0;
    mPiccropb = 0;
    mPicw = 0;
    mPich = 0;
    mPicwgoal = 0;
    mPichgoal = 0;
    // Empty type rather than null, so the equals checks in getTransformedFO and toString can run
    // before any blip keyword.
    mPicType = "";
    mBliptag = 0;
    mBorders = new Vector(4);  }

  public void setPicscalex(int value) {
    mPicscalex = value;
  }

  public void setPicscaley(int value) {
    mPicscaley = value;
  }

  public void setPiccropl(int value) {
    mPiccropl = value;
  }

  public void setPiccropr(int value) {
    mPiccropr = value;
  }

  public void setPiccropt(int value) {
    mPiccropt = value;
  }

  public void setPiccropb(int value) {
    mPiccropb = value;
  }

  public void setPicw(int value) {
    mPicw = value;
  }

  public void setPich(int value) {
    mPich = value;
  }

  public void setPicwgoal(int value) {
    mPicwgoal = value;
  }

  public void setPichgoal(int value) {
    mPichgoal = value;
  }

  public void setPngblip() {
    mPicType = "PNG";
  }

  public void setJpegblip() {
    mPicType = "JPG";
  }

  public void setGifblip() {
    mPicType = "GIF";
  }

  /**
   * The parameter is ignored; only the type is recorded.
   */
  public void setWmetafile(int value) {
    mPicType = "WMF";
  }

  public void setEmfblip() {
    mPicType = "EMF";
  }

  // unique picture key
  public void setBliptag(int value) {
    mBliptag = value;
  }

  public void setColors(Vector colors) {
    mColors = colors;
  }

  // uid of the image
  public void setBlipuidEX() {
    // Redirects just one parseText chunk to the uid buffer; parseText switches back to the hex
    // buffer right after it.
    mCurrentBuffer = mBlipuid;
  }

  // this picture must not be displayed
  public void setNonshppict() {
    // For WMF this suppresses output unless a cached image with the same tag exists.
    mShowImage = false;
  }

  public boolean shown() {
    return mShown;
  }

  // MS extension - contains SP data
  public void setPicpropEX() {
    mExt = mProperties;
    // From now on, text and nested groups go to the property handler until endgroup drops below
    // this level.
    mExtLevel = mLevel;
  }


  // Accessors to packaged fields
  public String getPicType() {
    return mPicType;
  }

  public int getPicscalex() {
    return mPicscalex;
  }

  public int getPicscaley() {
    return mPicscaley;
  }

  public int getPiccropl() {
    return mPiccropl;
  }

  public int getPiccropr() {
    return mPiccropr;
  }

  public int getPiccropt() {
    return mPiccropt;
  }

  public int getPiccropb() {
    return mPiccropb;
  }

  public int getPicw() {
    return mPicw;
  }

  public int getPich() {
    return mPich;
  }

  public int getPicwgoal() {
    return mPicwgoal;
  }

  public int getPichgoal() {
    return mPichgoal;
  }

  public int getBliptagEX() {
    return mBliptag;
  }


  // new package fields
  public boolean getShowImage() {
    return mShowImage;
  }

  public String getBlipuid() {
    return mBlipuid.toString();
  }

  // if this image is in shape, set it in this method
  public void setShapeParameter(float offsetX, 
                                float offsetY,
                                float width,
                                float height) {
    // Puts getTransformedFO into shape mode, which writes x, y, width and height in place of FO
    // sizes and borders.
    mInShape = true;

    mShapeOffsetX = offsetX;
    mShapeOffsetY = offsetY;

    mShapeWidth = width;
    mShapeHeight = height;
  }
  /**
   * parse plain text if needed
   * @return true/false whether the token was recognized
   **/
  public boolean parseText(String s) {
    // picprop or something else
    if (mExt != null) {
      // While the picprop handler is active, text belongs to the property names and values, not to
      // the image data.
      return mExt.parseText(s);
    }
    mCurrentBuffer.append(s);
    if (mCurrentBuffer == mBlipuid) {
      // The uid takes exactly one text chunk; later text goes back to the image hex.
      mCurrentBuffer = mImageHex;
    }
    return true;
  }

  public Node getTransformedFO(XMLDocument doc, Node node, Node parent) {
    Element elem = null;
    String alt = "An Image";

    Integer id = new Integer(mBliptag);

    // Per-document table keyed by tag. EMF pictures store themselves here, and a later WMF picture
    // with the same tag picks them up.
    Hashtable table = (Hashtable) ContextCache.getContext(doc, 29);

    String helpText;

    // A WMF picture with a cached counterpart takes its description from that counterpart.
    if ("WMF".equals(mPicType) && table.containsKey(id)) {
      mCachedImage = (RTFImage) table.get(id);
      helpText = RTFFixUp.decodeString(doc, (String) mCachedImage.getProperties().get(HELPTEXT_NAME));
    } else {
      helpText = RTFFixUp.decodeString(doc, (String) mProperties.getProperties().get(HELPTEXT_NAME));
    }

    float width, height;
    // Non-negative scales give size = goal × scale / 2000; for example, picwgoal 1440 at picscalex
    // 100 gives 1440×100/2000 = 72. Otherwise the raw picw and pich are used.
    if (mPicscalex >= 0 && mPicscaley >= 0) {
      width = (float)mPicwgoal*(float)mPicscalex/2000.0f;
      height = (float)mPichgoal*(float)mPicscaley/2000.0f;
    } else {
      width = (float)mPicw;
      height = (float)mPich;
    }

    // EMF skips description handling, so it always reaches the caching branch below.
    if (helpText != null && !"EMF".equals(mPicType)) {
      helpText = helpText.trim();
      if (helpText.startsWith("url:") || helpText.startsWith("iframe:")) {
        boolean isImage = helpText.charAt(0) == 'u';
        // headerLength - 1 is the prefix length: "url:" is 4 characters and "iframe:" is 7, so
        // "url:img/a.png" becomes src url('img/a.png').
        int headerLength = (isImage)?5:8;
        elem = FOTemplate.createFOElement(doc, "external-graphic");
        StringBuffer buf = new StringBuffer(helpText.length()+headerLength+3);
        buf.append("url('").append(helpText.substring(headerLength-1, helpText.length())).append("')");
        
        elem.setAttribute("src", buf.toString());
        elem.setAttribute("xdofo:alt", (isImage)?"An external image":"An iframe of document");
        
        // Non-image must be flagged its content type.
        if(!isImage) {
            // An iframe is marked with its own content type so it is not treated as an image.
            elem.setAttribute("content-type", "application/x-iframe");
        }
      } else if (helpText.startsWith("chart:")) {
        // The chart definition is taken from the first '<' to the end, so the description must
        // contain one.
        if (mInShape) {
          Element tempElem = RTFChartUtil.createChartCall(doc, (Element)parent,
                                                          helpText.substring(helpText.indexOf("<"),
                                                                             helpText.length()),
                                                          (int)width,
                                                          (int)height,
                                                          mInShape);

          StringBuffer transformValue = new StringBuffer(100);
          transformValue.append("translate(").append(mShapeOffsetX).append(' ').append(mShapeOffsetY).append(")");
          // Translates to the shape offset and scales the shape size by 1.5 × the computed size;
          // for example, shape width 150 over width 50 gives 150/75 = 2.
          transformValue.append("scale(").append(mShapeWidth/(1.5f*width)).append(' ').append(mShapeHeight/(1.5f*height)).append(")");
          
          tempElem.setAttribute("transform", transformValue.toString());
          tempElem.setAttribute("stroke-width", "0.75");
        } else {
          Element chartElem = RTFChartUtil.createChartCall(doc, (Element)parent,
                                                           helpText.substring(helpText.indexOf("<"),
                                                                              helpText.length()),
                                                           (int)width,
                                                           (int)height,
                                                           mInShape);
          setImageBorders(chartElem);
        }
        // Returns early, so no alt, uid or size attributes are added and mShown stays false.
        return parent;
      } else if (helpText.startsWith("svg:")) {
        // true selects the wrapped form, so the SVG goes into a new instream-foreign-object with
        // px sizes.
        Element svgElem = RTFSVGUtil.createSVGCall(doc, (Element)parent,
                                                   helpText.substring(helpText.indexOf("<"),
                                                                      helpText.length()),
                                                   width,
                                                   height,
                                                   true);
        setImageBorders(svgElem);
        return parent;
      } else if (helpText.startsWith("alt:")) {
        // Text after "alt:" replaces the default alt text; the picture itself is still output
        // below.
        alt = helpText.substring(4, helpText.length());
      }
    } 

    if (elem == null) {
      if (mPicType.equals("WMF")) {
        // A hidden WMF with no cached counterpart produces nothing.
        if(!mShowImage && !table.containsKey(id)) {
          return parent;
        }
        
        // In a shape, the SVG is placed at the shape offset and scaled by shape size over computed
        // size; outside a shape the offset is 0 and the scale is 1.
        Element svgElem =  RTFSVGUtil.createWMFToSVGCall(doc, (Element)parent,
                                                         mImageHex,
                                                         width,
                                                         height,
                                                         !mInShape,
                                                         (mInShape)?mShapeOffsetX:0,
                                                         (mInShape)?mShapeOffsetY:0,
                                                         (mInShape)?mShapeWidth/width:1,
                                                         (mInShape)?mShapeHeight/height:1);
        // Borders come from the cached image when there is one, matching the description taken
        // from it.
        if (mCachedImage != null) { // for svg transcoder
          mCachedImage.setImageBorders(svgElem);
        } else {
          setImageBorders(svgElem);
        }
        return parent;
      } else if (mPicType.equals("EMF")) {
        // The first EMF with a given tag is stored for a later WMF with that tag; no output is
        // produced for it.
        if(!table.containsKey(id)) {
          table.put(id, this);
        }

        return parent;
      } else if (mInShape) {
        // In a shape the picture becomes an image element whose href is a data URI such as
        // data:image/png;base64,... built from the decoded hex.
        elem = FOTemplate.createNullElement(doc, "image");

        StringBuffer strBuf = new StringBuffer(mImageHex.length() + 30);
        strBuf.append("data:image/").append(mPicType.toLowerCase());
        strBuf.append(";base64,").append(getImageAsBase64(mImageHex));

        elem.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
        elem.setAttribute("xlink:href", strBuf.toString());        
      } else {
        // Outside a shape the base64 data becomes the text of an FO foreign object, with a content
        // type such as image/png.
        elem = FOTemplate.createFOElement(doc, "instream-foreign-object");
        Text t = doc.createTextNode(getImageAsBase64(mImageHex));
        elem.appendChild(t);
        elem.setAttribute("content-type",
                          new StringBuffer("image/").append(mPicType.toLowerCase()).toString());
      }

    }

    if (mInShape) {
      elem.setAttribute("x", String.valueOf(mShapeOffsetX));
      elem.setAttribute("y", String.valueOf(mShapeOffsetY));

      // If the shape size is not positive, the computed width and height are used instead.
      if (mShapeWidth > 0 && mShapeHeight > 0) {
        elem.setAttribute("width", String.valueOf(mShapeWidth));
        elem.setAttribute("height", String.valueOf(mShapeHeight));
      } else {
        elem.setAttribute("width", String.valueOf(width));
        elem.setAttribute("height", String.valueOf(height));
      }
    } else {
      // Here the size is goal × scale / 100 in twips, converted for output by twipToPointString;
      // for example, 1440 at 100 stays 1440 twips.
      elem.setAttribute("width", twipToPointString((float)mPicwgoal*(float)mPicscalex/100f));
      elem.setAttribute("height", twipToPointString((float)mPichgoal*(float)mPicscaley/100f));

      // set border and color attributes
      setImageBorders(elem);
    }
    elem.setAttribute("xdofo:alt", alt);
    // The uid is written even when empty.
    elem.setAttribute("xdofo:image-uid", mBlipuid.toString());
    parent.appendChild(elem);
    mShown = true;
    return parent;
  }

  /**
   * Any value that does not parse as an integer becomes 0 before being turned into a color string.
   */
  protected static String convertColor(String arg) {
	int i = 0;
	try {
		i = Integer.parseInt(arg);
	} catch (Exception e) {
		// just convert to 0 which is same as black....
	}
    return RTFColor.getMSHexColorString(i);
  }

  public RTFImageProperty getProperty() {
    return mProperties;
  }

  public Hashtable getProperties() {
    return mProperties.getProperties();
  }

  /**
   * Writes the standard border attributes first, then overrides colors from the shape properties,
   * but only on sides that already carry an attribute.
   */
  protected void setImageBorders(Element elem) {
      // set border and color attributes
    RTFBorder.setBorderAttributes(elem,
                                  mBorders,
                                  mColors);

    Hashtable table = mProperties.getProperties();

    String color;
    String borderStyle;

    if ((color = (String)table.get("borderTopColor")) != null) {
      borderStyle = elem.getAttribute("border-top");
      if ((borderStyle != null) && (borderStyle.length() > 0)) {
        // Keeps the style text before '#' and appends the new color, so an existing border-top
        // value must contain '#'.
        elem.setAttribute("border-top",
                          new StringBuffer(borderStyle.substring(0, borderStyle.indexOf("#"))).append(convertColor(color)).toString());
      }
    }

    if ((color = (String)table.get("borderBottomColor")) != null) {
      borderStyle = elem.getAttribute("border-bottom");
      if ((borderStyle != null) && (borderStyle.length() > 0)) {
        elem.setAttribute("border-bottom",
                          new StringBuffer(borderStyle.substring(0, borderStyle.indexOf("#"))).append(convertColor(color)).toString());
      }
    }

    if ((color = (String)table.get("borderLeftColor")) != null) {
      borderStyle = elem.getAttribute("border-start-color");
      if ((borderStyle != null) && (borderStyle.length() > 0)) {
        // Left and right map to start and end colors and are replaced whole, not spliced.
        elem.setAttribute("border-start-color", convertColor(color));
      }
    }

    if ((color = (String)table.get("borderRightColor")) != null) {
      borderStyle = elem.getAttribute("border-end-color");
      if ((borderStyle != null) && (borderStyle.length() > 0)) {
        elem.setAttribute("border-end-color", convertColor(color));
      }
    }

  }

  /**
   * Decodes the hex text to bytes and base64-encodes them; on any exception it logs and returns an
   * empty string, giving empty image data.
   */
  protected static String getImageAsBase64(StringBuffer buf) {
    try {
        HexInputStream hex =
            new HexInputStream(new ByteArrayInputStream(buf.toString().getBytes()));

        // to write out image
        ByteArrayOutputStream baos = new ByteArrayOutputStream(buf.length());
        byte []tmpbuf = new byte[8192];
        int c;
        while ((c = hex.read(tmpbuf)) >= 0) {
            baos.write(tmpbuf, 0, c);
        }
        hex.close();
        baos.close();

        return Base64Util.encode(baos.toByteArray());
    } catch (Exception e) {
        Logger.log(e.getMessage(), 5);
    }
    
    return "";
  }

  public File getImageAsTmpFile(Object context) {
    try {
        // A blank temp directory falls back to the current directory.
        String tempdir = ContextPool.getProperty(context, "system-temp-dir");
        if (tempdir.trim().equals("")) {
            // if it's empty, use current.
            tempdir = ".";
        }
        // The file is named tag.type, for example 5.png, so pictures with the same tag and type
        // write to the same file.
        File file =
            new File(tempdir, String.valueOf(mBliptag) + "." + mPicType.toLowerCase());

        HexInputStream hex =
            new HexInputStream(new ByteArrayInputStream(mImageHex.toString().getBytes()));

        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte []buf = new byte[8192];
            int c;
            while ((c = hex.read(buf)) >= 0) {
                fos.write(buf, 0, c);
            }
        } finally {
            hex.close();
            fos.close();
        }

        // On IOException the error is logged and null is returned.
        return file;
    } catch (IOException e) {
        Logger.log(e.getMessage(), 5);
    }
    return null;
  }

  /**
   * parse keyword without parameter if needed
   * @param  token recognized RTF token
   * @return true/false whether the token was recognized
   **/
  public boolean parseDefaultKeyword(final String token) {
    if (token.startsWith("brdr")) {
      char ch = token.charAt(4);
      // Only the exact keywords brdrt, brdrb, brdrl and brdrr start a new border; each one adds
      // another entry to mBorders.
      if ((token.length() == 5) && (ch == 't' || ch == 'b' || ch == 'l' || ch == 'r')) {
        mCurrentBorder = new RTFImageBorder();
        mBorders.addElement(mCurrentBorder);
        return mCurrentBorder.parseKeyword(token);
      }

      // parse border keyword
      if (mCurrentBorder != null) {
        // Any other brdr keyword refines the current border; without one it is not recognized.
        return mCurrentBorder.parseKeyword(token);
      }
    }

    return false;
  }

  /**
   * parse keyword with a parameter if needed
   * @param  token recognized RTF token
   * @param  param parameter
   * @return true/false whether the token was recognized
   **/
  public boolean parseDefaultKeyword(final String token, final int param) {
    // A parameterized brdr keyword is accepted only after a border has been started.
    if (token.startsWith("brdr") && mCurrentBorder != null) {
      return mCurrentBorder.parseKeyword(token, param);
    }
    return false;
  }


  // We need to save the extension depth - in case of starting an image
  //  saving the level, adding properties and decreasing the level we may
  //  wrongly decide that we leave both sp and image properties.
  public void begingroup() {
    super.begingroup();
    if (mExt != null) {
      // Forwards the group start so the handler's own nesting stays in step with this picture.
      mExt.begingroup();
    }
  }

  public void endgroup() {
    super.endgroup();
    if (mExt != null) {
      // Leaving the group where picprop started drops the handler; for example, started at level
      // 3, an endgroup down to level 2 clears mExt. Otherwise the handler closes its own group,
      // which may store a name and value pair.
      if (mLevel < mExtLevel) {
        mExt = null;
      } else {
        mExt.endgroup();
      }
    }
  }

  /**
   * Writes the picture back as an RTF pict group with the hex data. A type keyword is added only
   * for PNG, GIF and JPG; borders, properties and uid are left out.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer(100);
    buf.append("{\\pict");
    buf.append("\\picscalex").append(mPicscalex);
    buf.append("\\picscaley").append(mPicscaley);
    buf.append("\\piccropl").append(mPiccropl);
    buf.append("\\piccropr").append(mPiccropr);
    buf.append("\\piccropt").append(mPiccropt);
    buf.append("\\piccropb").append(mPiccropb);
    buf.append("\\picw").append(mPicw);
    buf.append("\\pich").append(mPich);
    buf.append("\\picwgoal").append(mPicwgoal);
    buf.append("\\pichgoal").append(mPichgoal);


    if ("PNG".equals(mPicType)) {
      buf.append("\\pngblip");
    } else if ("GIF".equals(mPicType)) {
      buf.append("\\gifblip");
    } else if ("JPG".equals(mPicType)) {
      buf.append("\\jpegblip");
    }
    buf.append("\\bliptag").append(mBliptag);
    buf.append(" ").append(mImageHex.toString());
    buf.append("}");
    return buf.toString();
  }
}
