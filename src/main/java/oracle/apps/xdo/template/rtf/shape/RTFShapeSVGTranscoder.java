package oracle.apps.xdo.template.rtf.shape;

import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFTextToken;
import oracle.apps.xdo.template.rtf.group.RTFColor;
import oracle.apps.xdo.template.rtf.img.RTFImage;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Draws a shape as SVG, in points.
 * <p>
 * The geometry comes from the shape type: rectangle (1), rounded rectangle (2), ellipse (3),
 * diamond (4), triangles (5, 6), parallelogram (7), trapezoid (8), hexagon (9), octagon (10),
 * plus (11), right arrow (13), lines and connectors (20, 32), picture frame (75), word art
 * (136-175, text gtextUNICODE), text box (202), and free forms (0: pVerticies and pSegmentInfo in
 * the space geoLeft..geoBottom). Adjust values (adjustValue, adjust2Value) are in 1/21600 of the
 * shape. The fill is fFilled, fillType (0 solid, 1 pattern, 2 texture, 3 picture: the fillBlip
 * picture; 4-7 shades: a gradient from fillColor to fillBackColor along fillAngle, fillFocus),
 * fillColor and fillOpacity; the line is fLine, lineColor, lineWidth (EMU) and lineDashing;
 * colours are 0x00BBGGRR. A picture (pib), the shape text (text boxes) and the rotation and flips
 * are drawn too.
 * <p>
 * A pattern, texture, picture or gradient fill is made as an element (getCreatedPattern()) that
 * the owner registers under the SVG root and refers to from the shape (getCreatedRoot()).
 * <p>
 * Instructions in the shape's description (alternative text) repeat or move it:
 * a context instruction such as &lt;?for-each@shape:ROW?&gt; or &lt;?if@shape:...?&gt; wraps the shape,
 * shape-offset-x/y, shape-size(-x/-y), shape-rotate and shape-skew-x/y:expression[;base]
 * transform it with the value of the expression (divided by base when given), and
 * shape-text:expression writes the value in place of its text.
 */
public class RTFShapeSVGTranscoder extends RTFShapeProperties
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  // EMUs in a point
  protected static final float EMU_PER_POINT = 12700f;

  protected RTFShapeParagraph mShapeText;
  protected Element mCreatedPattern;
  protected Element mCreatedRoot;
  protected boolean mShading;

  // Coordinates given as expressions (a background covering the page)
  protected String[] mOverrideStrings;

  public RTFShapeSVGTranscoder()
  {
  }

  public void setInShapeText(RTFShapeParagraph text)
  {
    mShapeText = text;
  }

  /**
   * Coordinates of a shape at the top, in twips.
   */
  public void setOverrideCoordinates(int left, int top, int right, int bottom)
  {
    mOverride = true;
    mOverrideStrings = null;
    mOverrideLeft = left;
    mOverrideTop = top;
    mOverrideRight = right;
    mOverrideBottom = bottom;
  }

  /**
   * Coordinates given as attribute value templates, e.g. "{$_PW}": the shape is drawn as a
   * rectangle from (left, top) to (right, bottom).
   */
  public void setOverrideCoordinateStrings(String left, String top, String right, String bottom)
  {
    mOverride = false;
    mOverrideStrings = new String[] { left, top, right, bottom };
  }

  public Element getCreatedPattern()
  {
    return mCreatedPattern;
  }

  public Element getCreatedRoot()
  {
    return mCreatedRoot;
  }

  /**
   * @return true when the created pattern is a gradient (shade fill)
   */
  public boolean isShadingPattern()
  {
    return mShading;
  }

  /**
   * Draws the shape into root.
   *
   * @param x      left of the parent's space
   * @param y      top of the parent's space
   * @param xScale scale from the parent's coordinates
   * @param yScale scale from the parent's coordinates
   * @param ox     origin of the parent's coordinates
   * @param oy     origin of the parent's coordinates
   * @return root
   */
  public Node getTransformedSVG(XMLDocument doc, Node root, float x, float y,
                                float xScale, float yScale, float ox, float oy)
  {
    mCreatedPattern = null;
    mCreatedRoot = null;
    mShading = false;

    calculateMetrics(doc, 1f, 1f, 0, 0, mOverride);
    float px = (x + (mGl - ox) * xScale) / mGlobalRatioX;
    float py = (y + (mGt - oy) * yScale) / mGlobalRatioY;
    float pw = mGw * xScale / mGlobalRatioX;
    float ph = mGh * yScale / mGlobalRatioY;
    setMetrics(px, py, pw, ph);

    Element g = FOTemplate.createSVGElement(doc, "g");
    root.appendChild(g);

    int type = getShapeType();
    Element shape;
    if (mOverrideStrings != null)
    {
      shape = FOTemplate.createSVGElement(doc, "rect");
      shape.setAttribute("x", mOverrideStrings[0]);
      shape.setAttribute("y", mOverrideStrings[1]);
      shape.setAttribute("width", "{(" + expression(mOverrideStrings[2]) + ") - ("
                         + expression(mOverrideStrings[0]) + ")}");
      shape.setAttribute("height", "{(" + expression(mOverrideStrings[3]) + ") - ("
                         + expression(mOverrideStrings[1]) + ")}");
      g.appendChild(shape);
    }
    else
    {
      shape = createGeometry(doc, g, type, px, py, pw, ph);
    }

    boolean isLine = (type == 20 || type == 32);
    if (shape != null)
    {
      if (isLine)
      {
        shape.setAttribute("fill", "none");
      }
      else
      {
        applyFill(doc, shape, px, py, pw, ph);
      }
      applyLine(shape);
    }

    // Picture of a picture frame (or of any shape)
    Object pib = getProperty("pib");
    if (pib instanceof RTFImage)
    {
      RTFImage image = (RTFImage)pib;
      image.setShapeParameter(px, py, pw, ph);
      image.getTransformedFO(doc, g, g);
    }

    // Text of a text box
    if (mShapeText != null && mShapeText.hasText())
    {
      float left = getInt("dxTextLeft", 91440) / EMU_PER_POINT;
      float top = getInt("dyTextTop", 45720) / EMU_PER_POINT;
      mShapeText.getTransformedSVG(doc, g, px + left, py + top, 1f, 1f, pw, ph);
    }

    // Rotation and flips about the centre (a line is drawn flipped already)
    if (mOverrideStrings == null)
    {
      float cx = px + pw / 2f;
      float cy = py + ph / 2f;
      StringBuffer transform = new StringBuffer(60);
      int rotation = getRotation();
      if (rotation != 0)
      {
        transform.append("rotate(").append(rotation / 65536.0).append(' ')
                 .append(cx).append(' ').append(cy).append(") ");
      }
      boolean flipH = !isLine && getFRelFlipH();
      boolean flipV = !isLine && getFRelFlipV();
      if (flipH || flipV)
      {
        transform.append("translate(").append(cx).append(' ').append(cy).append(") ")
                 .append("scale(").append(flipH ? -1 : 1).append(' ').append(flipV ? -1 : 1)
                 .append(") translate(").append(-cx).append(' ').append(-cy).append(")");
      }
      if (transform.length() > 0)
      {
        g.setAttribute("transform", transform.toString().trim());
      }
    }

    parseShapeContext(doc, (Element)root, g, (String)getProperty("wzDescription"));
    return root;
  }

  // The shape's outline, appended to g; null when the shape has none
  protected Element createGeometry(XMLDocument doc, Element g, int type,
                                   float px, float py, float pw, float ph)
  {
    Element shape = null;
    float a1 = getInt("adjustValue", -1) / (float)DEFAULT_GEO_SIZE;
    float a2 = getInt("adjust2Value", -1) / (float)DEFAULT_GEO_SIZE;

    switch (type)
    {
    case 1:   // rectangle
    case 202: // text box
      shape = FOTemplate.createSVGElement(doc, "rect");
      setRect(shape, px, py, pw, ph);
      break;
    case 2:   // rounded rectangle
      {
        shape = FOTemplate.createSVGElement(doc, "rect");
        setRect(shape, px, py, pw, ph);
        float r = Math.min(Math.abs(pw), Math.abs(ph)) * ((a1 < 0) ? 3600f / DEFAULT_GEO_SIZE : a1);
        shape.setAttribute("rx", String.valueOf(r));
        shape.setAttribute("ry", String.valueOf(r));
      }
      break;
    case 3:   // ellipse
      shape = FOTemplate.createSVGElement(doc, "ellipse");
      shape.setAttribute("cx", String.valueOf(px + pw / 2f));
      shape.setAttribute("cy", String.valueOf(py + ph / 2f));
      shape.setAttribute("rx", String.valueOf(Math.abs(pw / 2f)));
      shape.setAttribute("ry", String.valueOf(Math.abs(ph / 2f)));
      break;
    case 20:  // line
    case 32:  // straight connector
      {
        shape = FOTemplate.createSVGElement(doc, "line");
        boolean flipH = getFRelFlipH();
        boolean flipV = getFRelFlipV();
        shape.setAttribute("x1", String.valueOf(flipH ? px + pw : px));
        shape.setAttribute("y1", String.valueOf(flipV ? py + ph : py));
        shape.setAttribute("x2", String.valueOf(flipH ? px : px + pw));
        shape.setAttribute("y2", String.valueOf(flipV ? py : py + ph));
      }
      break;
    case 0:   // free form
      shape = createFreeForm(doc, px, py, pw, ph);
      break;
    case 75:  // picture frame: the picture only
      return null;
    default:
      if (type >= 136 && type <= 175)
      {
        shape = createWordArt(doc, px, py, pw, ph);
      }
      else
      {
        float[] poly = getPolygon(type, a1, a2);
        if (poly == null)
        {
          Logger.log("Unsupported shape type: " + type, 5);
          return null;
        }
        shape = FOTemplate.createSVGElement(doc, "polygon");
        StringBuffer points = new StringBuffer(poly.length * 8);
        for (int i = 0; i + 1 < poly.length; i += 2)
        {
          points.append(px + poly[i] * pw).append(',').append(py + poly[i + 1] * ph).append(' ');
        }
        shape.setAttribute("points", points.toString().trim());
      }
    }
    if (shape != null)
    {
      g.appendChild(shape);
    }
    return shape;
  }

  // The expression of an attribute value template such as "{$_PW}", or the value itself
  private static String expression(String avt)
  {
    String s = avt.trim();
    if (s.startsWith("{") && s.endsWith("}"))
    {
      return s.substring(1, s.length() - 1);
    }
    return s;
  }

  protected static void setRect(Element rect, float px, float py, float pw, float ph)
  {
    rect.setAttribute("x", String.valueOf(Math.min(px, px + pw)));
    rect.setAttribute("y", String.valueOf(Math.min(py, py + ph)));
    rect.setAttribute("width", String.valueOf(Math.abs(pw)));
    rect.setAttribute("height", String.valueOf(Math.abs(ph)));
  }

  // Corners of the simple shapes, as fractions of the width and height (x, y pairs)
  protected static float[] getPolygon(int type, float a1, float a2)
  {
    float a;
    switch (type)
    {
    case 4:  // diamond
      return new float[] { .5f, 0f, 1f, .5f, .5f, 1f, 0f, .5f };
    case 5:  // isosceles triangle, apex at the adjust value
      a = (a1 < 0) ? .5f : a1;
      return new float[] { a, 0f, 1f, 1f, 0f, 1f };
    case 6:  // right triangle
      return new float[] { 0f, 0f, 1f, 1f, 0f, 1f };
    case 7:  // parallelogram
      a = (a1 < 0) ? .25f : a1;
      return new float[] { a, 0f, 1f, 0f, 1f - a, 1f, 0f, 1f };
    case 8:  // trapezoid, wider at the top
      a = (a1 < 0) ? .25f : a1;
      return new float[] { 0f, 0f, 1f, 0f, 1f - a, 1f, a, 1f };
    case 9:  // hexagon
      a = (a1 < 0) ? .25f : a1;
      return new float[] { a, 0f, 1f - a, 0f, 1f, .5f, 1f - a, 1f, a, 1f, 0f, .5f };
    case 10: // octagon
      a = (a1 < 0) ? 6326f / DEFAULT_GEO_SIZE : a1;
      return new float[] { a, 0f, 1f - a, 0f, 1f, a, 1f, 1f - a, 1f - a, 1f, a, 1f, 0f, 1f - a,
                           0f, a };
    case 11: // plus
      a = (a1 < 0) ? .25f : a1;
      return new float[] { a, 0f, 1f - a, 0f, 1f - a, a, 1f, a, 1f, 1f - a, 1f - a, 1f - a,
                           1f - a, 1f, a, 1f, a, 1f - a, 0f, 1f - a, 0f, a, a, a };
    case 13: // right arrow: head from a1, shaft from a2 to 1-a2
      {
        float head = (a1 < 0) ? .75f : a1;
        float shaft = (a2 < 0) ? .25f : a2;
        return new float[] { 0f, shaft, head, shaft, head, 0f, 1f, .5f, head, 1f, head,
                             1f - shaft, 0f, 1f - shaft };
      }
    default:
      return null;
    }
  }

  // A free form: the vertices (pVerticies "n;size;(x,y);...") in the geo space, joined by the
  // segments (pSegmentInfo "n;size;s;...": 0x4000 move, 0x0000+n n lines, 0x2000+n n curves,
  // 0x6001 close, 0x8000 end); without segments, one open line through all vertices
  protected Element createFreeForm(XMLDocument doc, float px, float py, float pw, float ph)
  {
    Object vertices = getProperty("pVerticies");
    if (!(vertices instanceof String))
    {
      return null;
    }
    Vector points = parseList((String)vertices);
    if (points.size() == 0)
    {
      return null;
    }

    float geoL = getInt("geoLeft", 0);
    float geoT = getInt("geoTop", 0);
    float geoW = getInt("geoRight", DEFAULT_GEO_SIZE) - geoL;
    float geoH = getInt("geoBottom", DEFAULT_GEO_SIZE) - geoT;
    if (geoW == 0f || geoH == 0f)
    {
      return null;
    }

    float[] xs = new float[points.size()];
    float[] ys = new float[points.size()];
    for (int i = 0; i < points.size(); i++)
    {
      String p = ((String)points.elementAt(i)).replace('(', ' ').replace(')', ' ').trim();
      int comma = p.indexOf(',');
      if (comma < 0)
      {
        return null;
      }
      xs[i] = px + (Float.parseFloat(p.substring(0, comma).trim()) - geoL) * pw / geoW;
      ys[i] = py + (Float.parseFloat(p.substring(comma + 1).trim()) - geoT) * ph / geoH;
    }

    StringBuffer d = new StringBuffer(points.size() * 16);
    Object segInfo = getProperty("pSegmentInfo");
    Vector segments = (segInfo instanceof String) ? parseList((String)segInfo) : new Vector();
    int v = 0;
    if (segments.size() == 0)
    {
      for (; v < xs.length; v++)
      {
        d.append(v == 0 ? "M" : " L").append(xs[v]).append(' ').append(ys[v]);
      }
    }
    else
    {
      for (int s = 0; s < segments.size(); s++)
      {
        int seg;
        try
        {
          seg = Integer.parseInt(((String)segments.elementAt(s)).trim());
        }
        catch (NumberFormatException e)
        {
          return null;
        }
        int kind = (seg >> 13) & 7;
        int count = seg & 0x1fff;
        switch (kind)
        {
        case 0: // lines
          for (int i = 0; i < Math.max(count, 1) && v < xs.length; i++, v++)
          {
            d.append(" L").append(xs[v]).append(' ').append(ys[v]);
          }
          break;
        case 1: // cubic curves, three vertices each
          for (int i = 0; i < Math.max(count, 1) && v + 2 < xs.length; i++, v += 3)
          {
            d.append(" C").append(xs[v]).append(' ').append(ys[v]).append(' ')
             .append(xs[v + 1]).append(' ').append(ys[v + 1]).append(' ')
             .append(xs[v + 2]).append(' ').append(ys[v + 2]);
          }
          break;
        case 2: // move
          if (v < xs.length)
          {
            d.append(d.length() > 0 ? " M" : "M").append(xs[v]).append(' ').append(ys[v]);
            v++;
          }
          break;
        case 3: // close
          d.append(" Z");
          break;
        default: // end and escapes
          break;
        }
      }
    }
    String path = d.toString().trim();
    if (path.length() == 0)
    {
      return null;
    }
    if (!path.startsWith("M"))
    {
      path = "M" + xs[0] + " " + ys[0] + " " + path;
    }
    Element shape = FOTemplate.createSVGElement(doc, "path");
    shape.setAttribute("d", path);
    return shape;
  }

  // The entries of "count;size;e1;e2..."
  protected static Vector parseList(String value)
  {
    Vector list = new Vector(8);
    StringTokenizer st = new StringTokenizer(value, ";");
    int index = 0;
    while (st.hasMoreTokens())
    {
      String token = st.nextToken().trim();
      if (index++ >= 2 && token.length() > 0)
      {
        list.addElement(token);
      }
    }
    return list;
  }

  // Word art: its text stretched over the shape
  protected Element createWordArt(XMLDocument doc, float px, float py, float pw, float ph)
  {
    Object text = getProperty("gtextUNICODE");
    if (!(text instanceof String) || ((String)text).trim().length() == 0)
    {
      return null;
    }
    Element shape = FOTemplate.createSVGElement(doc, "text");
    shape.setAttribute("x", String.valueOf(px));
    shape.setAttribute("y", String.valueOf(py + ph * 0.8f));
    Object font = getProperty("gtextFont");
    shape.setAttribute("font-family", (font instanceof String) ? (String)font : "Arial");
    shape.setAttribute("font-size", String.valueOf(Math.abs(ph)));
    if (getBoolean("gtextFBold", false))
    {
      shape.setAttribute("font-weight", "bold");
    }
    if (getBoolean("gtextFItalic", false))
    {
      shape.setAttribute("font-style", "italic");
    }
    shape.setAttribute("textLength", String.valueOf(Math.abs(pw)));
    shape.setAttribute("lengthAdjust", "spacingAndGlyphs");
    shape.appendChild(doc.createTextNode((String)text));
    return shape;
  }

  protected static String color(int bgr)
  {
    return RTFColor.getMSHexColorString(bgr & 0xffffff);
  }

  protected void applyFill(XMLDocument doc, Element shape, float px, float py, float pw, float ph)
  {
    if (!getBoolean("fFilled", true))
    {
      shape.setAttribute("fill", "none");
      return;
    }
    String fg = color(getInt("fillColor", 0xffffff));
    String bg = color(getInt("fillBackColor", 0xffffff));
    int opacity = getInt("fillOpacity", 65536);
    if (opacity < 65536)
    {
      shape.setAttribute("fill-opacity", String.valueOf(opacity / 65536f));
    }
    shape.setAttribute("fill", fg);

    int fillType = getInt("fillType", 0);
    Object blip = getProperty("fillBlip");
    if (fillType >= 1 && fillType <= 3 && blip instanceof RTFImage)
    {
      // Pattern (8 by 8 pixels), texture (the picture's size) or picture (the whole shape)
      RTFImage image = (RTFImage)blip;
      float tw, th, tx = 0f, ty = 0f;
      if (fillType == 1)
      {
        tw = th = 6f;
      }
      else if (fillType == 2 && image.getPicwgoal() > 0 && image.getPichgoal() > 0)
      {
        tw = image.getPicwgoal() / 20f;
        th = image.getPichgoal() / 20f;
      }
      else
      {
        tw = Math.abs(pw);
        th = Math.abs(ph);
        tx = Math.min(px, px + pw);
        ty = Math.min(py, py + ph);
      }
      Element pattern = FOTemplate.createSVGElement(doc, "pattern");
      pattern.setAttribute("patternUnits", "userSpaceOnUse");
      pattern.setAttribute("x", String.valueOf(tx));
      pattern.setAttribute("y", String.valueOf(ty));
      pattern.setAttribute("width", String.valueOf(tw));
      pattern.setAttribute("height", String.valueOf(th));
      if (fillType == 1)
      {
        // The bitmap gives the pattern, the colours its background
        Element back = FOTemplate.createSVGElement(doc, "rect");
        setRect(back, 0f, 0f, tw, th);
        back.setAttribute("fill", bg);
        pattern.appendChild(back);
      }
      image.setShapeParameter(0f, 0f, tw, th);
      image.getTransformedFO(doc, pattern, pattern);
      mCreatedPattern = pattern;
      mCreatedRoot = shape;
    }
    else if (fillType >= 4 && fillType <= 7)
    {
      // Shade: a gradient from the fill colour to the back colour
      boolean radial = (fillType == 5 || fillType == 6);
      Element gradient = FOTemplate.createSVGElement(doc, radial ? "radialGradient" : "linearGradient");
      if (!radial)
      {
        double angle = Math.toRadians(getInt("fillAngle", 0) / 65536.0);
        // Angle 0 shades from top to bottom, turning counterclockwise
        double dx = -Math.sin(angle);
        double dy = Math.cos(angle);
        gradient.setAttribute("x1", String.valueOf((float)(0.5 - dx / 2)));
        gradient.setAttribute("y1", String.valueOf((float)(0.5 - dy / 2)));
        gradient.setAttribute("x2", String.valueOf((float)(0.5 + dx / 2)));
        gradient.setAttribute("y2", String.valueOf((float)(0.5 + dy / 2)));
      }
      int focus = getInt("fillFocus", 0);
      String first = fg;
      String last = bg;
      if (focus == 100 || focus == -100)
      {
        first = bg;
        last = fg;
      }
      addStop(doc, gradient, "0", first);
      if (focus == 50 || focus == -50)
      {
        addStop(doc, gradient, "0.5", (focus == 50) ? last : first);
        addStop(doc, gradient, "1", (focus == 50) ? first : last);
      }
      else
      {
        addStop(doc, gradient, "1", last);
      }
      mCreatedPattern = gradient;
      mCreatedRoot = shape;
      mShading = true;
    }
  }

  protected static void addStop(XMLDocument doc, Element gradient, String offset, String color)
  {
    Element stop = FOTemplate.createSVGElement(doc, "stop");
    stop.setAttribute("offset", offset);
    stop.setAttribute("stop-color", color);
    gradient.appendChild(stop);
  }

  protected void applyLine(Element shape)
  {
    if (!getBoolean("fLine", true))
    {
      shape.setAttribute("stroke", "none");
      return;
    }
    float width = getInt("lineWidth", 9525) / EMU_PER_POINT;
    shape.setAttribute("stroke", color(getInt("lineColor", 0)));
    shape.setAttribute("stroke-width", String.valueOf(width));

    String dash = null;
    switch (getInt("lineDashing", 0))
    {
    case 1:
    case 6:
      dash = (4 * width) + " " + (3 * width);
      break;
    case 2:
    case 5:
      dash = width + " " + width;
      break;
    case 3:
    case 8:
    case 9:
      dash = (4 * width) + " " + (3 * width) + " " + width + " " + (3 * width);
      break;
    case 4:
    case 10:
      dash = (4 * width) + " " + (3 * width) + " " + width + " " + (3 * width) + " " + width
        + " " + (3 * width);
      break;
    case 7:
      dash = (8 * width) + " " + (3 * width);
      break;
    default:
      break;
    }
    if (dash != null)
    {
      shape.setAttribute("stroke-dasharray", dash);
    }
  }

  /**
   * Applies the instructions of the shape's description to root (see the class comment).
   *
   * @param parent      the element root is in
   * @param root        the shape's element
   * @param description the shape's description, may be null
   */
  public void parseShapeContext(XMLDocument doc, Element parent, Element root, String description)
  {
    if (description == null || root == null ||
        description.indexOf(RTFTextToken.getTokenStart(doc)) < 0)
    {
      return;
    }
    Vector tokens = RTFTextToken.tokenizeText(new StringBuffer(10), description, true, doc, 1);

    StringBuffer transform = new StringBuffer(60);
    for (int i = 0; i < tokens.size(); i++)
    {
      RTFTextToken token = (RTFTextToken)tokens.elementAt(i);
      int type = token.getType();
      if (type == 27)
      {
        appendTransform(transform, token.getElement(doc));
      }
      else if (type == 26)
      {
        setShapeText(doc, root, token.getElement(doc).getAttribute("select"));
      }
      else if (type != 8 && RTFTextToken.isContext(type))
      {
        // Wraps the shape: the first instruction is the outermost
        Element ctx = token.getElement(doc);
        if (ctx != null && root.getParentNode() != null)
        {
          root.getParentNode().insertBefore(ctx, root);
          ctx.appendChild(root);
        }
      }
    }

    if (transform.length() > 0)
    {
      String old = root.getAttribute("transform");
      root.setAttribute("transform", (transform.toString() + " " + old).trim());
    }
  }

  // One transform instruction (xdofo:shape-... with select and base)
  protected void appendTransform(StringBuffer transform, Element instr)
  {
    String name = instr.getTagName();
    name = name.substring(name.indexOf(':') + 1);
    String select = instr.getAttribute("select").trim();
    String base = instr.getAttribute("base").trim();
    if (select.length() == 0)
    {
      return;
    }
    String value = (base.length() > 0) ? "{(" + select + ") div (" + base + ")}" : "{" + select + "}";
    float cx = mX;
    float cy = mY;

    if ("shape-offset-x".equals(name))
    {
      transform.append(" translate(").append(value).append(" 0)");
    }
    else if ("shape-offset-y".equals(name))
    {
      transform.append(" translate(0 ").append(value).append(")");
    }
    else if ("shape-rotate".equals(name))
    {
      transform.append(" rotate(").append(value).append(' ').append(mX + mW / 2f).append(' ')
               .append(mY + mH / 2f).append(")");
    }
    else
    {
      // Sizes and skews keep the top left corner in place
      String op;
      if ("shape-size".equals(name))
        op = "scale(" + value + ")";
      else if ("shape-size-x".equals(name))
        op = "scale(" + value + " 1)";
      else if ("shape-size-y".equals(name))
        op = "scale(1 " + value + ")";
      else if ("shape-skew-x".equals(name))
        op = "skewX(" + value + ")";
      else if ("shape-skew-y".equals(name))
        op = "skewY(" + value + ")";
      else
        return;
      transform.append(" translate(").append(cx).append(' ').append(cy).append(") ").append(op)
               .append(" translate(").append(-cx).append(' ').append(-cy).append(")");
    }
  }

  // The value of the expression in place of the shape's text; a shape without text gets it at
  // its top left corner
  protected void setShapeText(XMLDocument doc, Element root, String select)
  {
    if (select == null || select.length() == 0)
    {
      return;
    }
    Element valueOf = FOTemplate.createXSLElement(doc, "value-of");
    valueOf.setAttribute("select", select);

    Element text = findText(root);
    if (text == null)
    {
      text = FOTemplate.createSVGElement(doc, "text");
      text.setAttribute("x", String.valueOf(mX));
      text.setAttribute("y", String.valueOf(mY + 12f));
      root.appendChild(text);
    }
    while (text.getFirstChild() != null)
    {
      text.removeChild(text.getFirstChild());
    }
    text.appendChild(valueOf);
  }

  protected static Element findText(Node node)
  {
    for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
    {
      if (c instanceof Element)
      {
        if ("text".equals(((Element)c).getTagName()))
        {
          return (Element)c;
        }
        Element found = findText(c);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }
}
