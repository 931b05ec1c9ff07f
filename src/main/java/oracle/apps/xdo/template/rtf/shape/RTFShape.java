/*
 * Holds one RTF shape's parsed instruction and result parts and turns the shape into XSL-FO and
 * SVG. While parsing, setShpinstEX or setShprslt creates the part that later keywords, text and
 * group events go to. The flag mInInstruction records which of the two was created last. For
 * output, getTransformedFO places behind-text and background shapes as <g> elements, ordered by
 * z-order, in one shared svg root kept in the document's ContextCache. Drawing is delegated to the
 * instruction's properties object acting as an RTFShapeSVGTranscoder. Static helpers hand out
 * per-document pattern and clip-path ids and register those elements in a defs section.
 */
package oracle.apps.xdo.template.rtf.shape;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RTFShape extends RTFProperty 
  implements FOTransformable, SVGTransformable, RTFExtensionHandler

{
  public static final String RCS_ID = "$Header: /export/home/devuser/cvsroot/ej/java/rtf/shape/RTFShape.java,v 1.22 2005/05/25 01:51:20 dev.author Exp $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  /**
   * Instruction part, filled by setShpinstEX; getShptxt, getType, toString and both transform
   * methods read it, so it must exist before any of them is called.
   */
  protected RTFShapeInstruction mShpinst;
  protected RTFShapeResult      mShprslt;

  /**
   * Passed unchanged to each instruction or result part created here.
   */
  protected Object              mProvider;

  //determine whether we are inside { \shpinst ... } this area
  //if so, we will use mShpinst for default case, otherwise we will use mShprslt
  boolean                       mInInstruction;

  public RTFShape() {
  }

  /**
   * Must be called before setShpinstEX or setShprslt, since those hand the provider to the part
   * they create.
   */
  public final void setProvider(Object o) {
    mProvider = o;
  }

  public RTFShapeInstruction getShapeInstruction() {
    return mShpinst;
  }

  public RTFShapeResult getShapeResult() {
    return mShprslt;
  }

  /*
   * The following methods are for create Ext, not for change the Ext to this Ext :)
   *
   */
  public void setShpinstEX() {
    // Each call replaces any earlier instruction part and switches routing to it; the result part
    // is left as it is.
    mInInstruction = true;
    mShpinst = new RTFShapeInstruction(mProvider);
  }

  public void setShprslt() {
    // Switches routing to a new result part, after which begingroup, endgroup and parseText do
    // nothing for this shape.
    mInInstruction = false;
    mShprslt = new RTFShapeResult(mProvider);
  }

  /**
   * Routes to whichever part was created last; that part must already exist, since neither field
   * is created before parsing starts.
   */
  protected boolean parseDefaultKeyword(String keyword) {
    if (mInInstruction)
      return mShpinst.parseKeyword(keyword);

    return mShprslt.parseKeyword(keyword);
  }

  protected boolean parseDefaultKeyword(String key, int val) {
    if (mInInstruction)
      return mShpinst.parseKeyword(key, val);

    return mShprslt.parseKeyword(key, val);
  }

  public RTFShapeParagraph getShptxt() {
    return mShpinst.getShptxt();
  }

  public void begingroup() {
    if (mInInstruction)
      mShpinst.begingroup();
  }

  public void endgroup() {
    if (mInInstruction)
      mShpinst.endgroup();
  }

  /**
   * Text outside the instruction is not consumed, which is signalled by returning false.
   */
  public boolean parseText(String text) {
    // support nested text for shape
    if (mInInstruction)
      return mShpinst.parseText(text);

    return false;
  }

  public int getType() {
    return mShpinst.getSps().getShapeType();
  }

  /**
   * Builds the fo:instream-foreign-object that hosts an SVG drawing; width and height are written
   * as points, e.g. width 144 becomes 144.0pt, and the alt text carries the shape id.
   */
  protected final static Element createObjectElement(XMLDocument doc, float width,
                                               float height, int shplid) {
    Element objelem = FOTemplate.createFOElement(doc, "instream-foreign-object");

    objelem.setAttribute("content-type", "image/svg+xml");
    objelem.setAttribute("width", width + "pt");
    objelem.setAttribute("height", height + "pt");
    objelem.setAttribute("xdofo:alt", "RTF Shape Group #" + shplid);

    return objelem;
  }

  /**
   * Keeps a per-document counter under the given cache key: the first call yields prefix + "1" and
   * later calls increment the stored value, so ids are unique per document and key, not per
   * prefix.
   */
  private final static String getNextID(XMLDocument doc, int key, String prefix) {
    Integer i = (Integer)ContextCache.getContext(doc, key);

    if (i == null)
      i = new Integer(1);
    else
      i = new Integer(i.intValue() + 1);

    ContextCache.addContext(doc, key, i);

    return prefix + i;
  }

  /**
   * Shading and plain patterns share one counter, so the numbers run on across both prefixes, e.g.
   * SP1 then SS2.
   */
  private final static String getNextPatternID(XMLDocument doc, boolean shading) {
    return getNextID(doc, 60, 
              (shading ? "SS" : "SP"));
  }

  private final static String getNextClipPathID(XMLDocument doc) {
    return getNextID(doc, 63, "CP"); 
  }

  /**
   * Wraps the clip geometry in a new clipPath element appended to the given defs node and tags it
   * with the next id from its own counter; the returned id is meant for url(#id) references.
   */
  public final static String registerClipPath(XMLDocument doc, Node defs, Element clippath) {
    Element parent = FOTemplate.createSVGElement(doc, "clipPath");
    defs.appendChild(parent);
    parent.appendChild(clippath);
    String id = getNextClipPathID(doc);
    parent.setAttribute("id", id);
    return id;
  }

  /**
   * Makes root's first child a defs element, inserting a new one in front when the first child is
   * missing, is not an Element, or has another tag, then appends the pattern there. Only the first
   * child is checked, so a defs element further down is not reused.
   */
  private final static String registerPattern(XMLDocument doc, Node root, Element pattern, boolean shading) {
    Node firstchild = root.getFirstChild();
    Node defs = firstchild;
    boolean createNew = false;

    // When defs is null, probably we need to create a defs, however, we should ensure only root may have defs
    if (defs == null)
      createNew = true;
    else if (defs instanceof Element)
      createNew = !"defs".equals(((Element)defs).getTagName());
    else
      createNew = true;

    if (createNew) {
      defs = FOTemplate.createSVGElement(doc, "defs");

      if (firstchild == null)
        root.appendChild(defs);
      else
        root.insertBefore(defs, firstchild);
    }

    String id = getNextPatternID(doc, shading);
    defs.appendChild(pattern);

    pattern.setAttribute("id", id);

    return id;
  }

  // we need to register the pattern here
  public Node getTransformedSVG(XMLDocument doc, Node root, 
                                 float x, float y, 
                                 float xScale, float yScale, 
                                 float ox, float oy) {
    // The properties object must be an RTFShapeSVGTranscoder or the cast fails; the shape text is
    // handed over before transcoding so it can be drawn with the shape.
    RTFShapeSVGTranscoder svgtrans = (RTFShapeSVGTranscoder)mShpinst.getSps();
    svgtrans.setInShapeText(mShpinst.getShptxt());

    root = svgtrans.getTransformedSVG(doc, root, x, y, xScale, yScale, ox, oy);

    Element pattern = svgtrans.getCreatedPattern();
    Element elem    = svgtrans.getCreatedRoot();

    // A created pattern is used only when the transcoder also reports the element to fill; that
    // element's fill then points at the id the pattern received in root's defs.
    if (pattern != null && elem != null) {
      String id = registerPattern(doc, root, pattern, svgtrans.isShadingPattern());
      elem.setAttribute("fill", "url(#" + id + ")");
    }

    return root;
  }

  // insert the element into parent ordered by xdofo:z-order
  private final static void insertNewShape(Element elem, Element parent, int zi) {
    // The z-order is written first so later insertions can compare against it; every child of
    // parent must be an Element with a numeric z-order. The scan runs backwards from the last
    // child past higher values. With children 1, 5, 9: inserting 4 passes 9 and 5, stops at 1 and
    // goes before 5; inserting 5 stops at the existing 5 and goes before 9, so equal values keep
    // arrival order; inserting 10 is appended.
    elem.setAttribute("xdofo:z-order", String.valueOf(zi));

    Element insertpos = null;
    Element child = (Element)parent.getLastChild();

    if (child == null) {
      parent.appendChild(elem);
      return;
    }

    while (zi < Integer.parseInt(child.getAttribute("xdofo:z-order")) &&
           child != parent.getFirstChild()) {
      insertpos  = child;
      child      = (Element)child.getPreviousSibling();

      if (child == null) {
        parent.insertBefore(elem, insertpos);
        return;
      }
    }

    if (zi < Integer.parseInt(child.getAttribute("xdofo:z-order")))
      parent.insertBefore(elem, child);
    else if (insertpos != null)
      parent.insertBefore(elem, insertpos);
    else
      parent.appendChild(elem);
  }

  /**
   * Builds x and y translate expressions from $_ML, $_MR, $_PW, $_MT, $_MB, $_PH and the shape
   * size, storing them in cords[0] and cords[1], so cords needs at least two slots. A returned
   * flag is false for an axis whose position value fell to a default branch; the caller then keeps
   * the shape's own coordinates on that axis.
   */
  private boolean[] getTranslateCordsAsString(float shp_left, float shp_top, float width, float height, String[] cords) {
    RTFShapeProperties sps = mShpinst.getSps();

    int posh = sps.getPosh();
    int posv = sps.getPosv();
    int posrelh = sps.getPosrelh();
    int posrelv = sps.getPosrelv();

    StringBuffer xcord = new StringBuffer(100);
    StringBuffer ycord = new StringBuffer(100);

    boolean[] bdh = new boolean[] {true,true};

    // When getRx() is 3 and no horizontal relation is set (a negative value), relation 2 is used,
    // which shares the branch of relation 0.
    if (mShpinst.getRx() == 3 &&
        posrelh < 0)
      posrelh = 2;

    if (mShpinst.getRy() == 3 &&
        posrelv < 0)
      posrelv = 2;

    // Relations 0 and 2 add $_ML and subtract $_ML and $_MR from $_PW; e.g. posh 2 with width 72.0
    // yields {$_ML + ($_PW - $_ML - $_MR - number(72.0)) div 2}, and posh 3 is the same without
    // div 2.
    switch (posrelh) {
      case 0:
      case 2:
      {
        switch (posh) {
          case 1:
          {
            xcord.append("{$").append("_ML").append("}");
          }
            break;
          case 2:
          {
            xcord.append("{$").append("_ML").append(" + ($").append("_PW").append(" - $").append("_ML").append(" - $").append("_MR").append(" - number(").append(width).append(")) div 2}");
          }
            break;
          case 3:
          {
            xcord.append("{$").append("_ML").append(" + ($").append("_PW").append(" - $").append("_ML").append(" - $").append("_MR").append(" - number(").append(width).append("))}");
          }
            break;
          default:
          {
            bdh[0] = false;
            xcord.append("{$").append("_ML").append("}");
          }
        }
      }
        break;
      // Relation 1 uses the full $_PW with no offset, e.g. posh 2 with width 72.0 gives {($_PW -
      // number(72.0)) div 2}.
      case 1:
      {
        switch (posh) {
          case 1:
          {
            xcord.append("0");
          }
            break;
          case 2:
          {
            xcord.append("{($").append("_PW").append(" - number(").append(width).append(")) div 2}");
          }
            break;
          case 3:
          {
            xcord.append("{($").append("_PW").append(" - number(").append(width).append("))}");
          }
            break;
          default:
          {
            bdh[0] = false;
            xcord.append("0");
          }
        }
      }
        break;
    }

    // Vertical values 1 and 2 both give the centring expression and 3 the far-edge one; only
    // relations 0 and 1 have cases.
    switch (posrelv) {
      case 0:
      {
        switch (posv) {
          case 1:
          case 2:
          {
            ycord.append("{$").append("_MT").append(" + ($").append("_PH").append(" - $").append("_MT").append(" - $").append("_MB").append(" - number(").append(height).append(")) div 2}");
          }
            break;
          case 3:
          {
            ycord.append("{$").append("_MT").append(" + ($").append("_PH").append(" - $").append("_MT").append(" - $").append("_MB").append(" - number(").append(height).append("))}");
          }
            break;
          default:
          {
            bdh[1] = false;
            ycord.append("{$").append("_MT").append("}");
          }
        }
      }
        break;
      case 1:
      {
        switch (posv) {
          case 1:
          case 2:
          {
            ycord.append("{($").append("_PH").append(" - number(")
                  .append(height).append(")) div 2}");
          }
            break;
          case 3:
          {
            ycord.append("{($").append("_PH").append(" - number(")
                  .append(height).append("))}");
          }
            break;
          default:
          {
            bdh[1] = false;
            ycord.append("0");
          }
        }
      }
        break;
    }

    // A relation value without a case leaves the buffer empty; it is logged and the axis falls
    // back to 0, while its flag stays true.
    if (xcord.length() == 0) {
      Logger.log("Unsupported shape POSRELH/POSH value found: " + posrelh + "/" + posh, 5);
      xcord.append("0");
    }

    if (ycord.length() == 0) {
      Logger.log("Unsupported shape POSRELV/POSV value found: " + posrelv + "/" + posv, 5);
      ycord.append("0");
    }

    cords[0] = xcord.toString();
    cords[1] = ycord.toString();

    return bdh;
  }

  /**
   * Behind-text and background shapes need an element cached under key 38. Its first child is the
   * svg that collects all such shapes; it is created here on first use, sized from that element's
   * xdofo:w and xdofo:h. Any other shape leaves only an XML comment and a log entry. curelem is
   * returned in every case.
   */
  public Node getTransformedFO(XMLDocument doc, Node root, Node curelem) {
    RTFShapeProperties sps = mShpinst.getSps();
    sps.getProperty("pib");
    getType();

    boolean bbehindtext = sps.getFBehindDocument();
    boolean bbackground = sps.getFBackground();

    Element baseroot = null;
    Element svgroot  = null;
    baseroot = (Element)ContextCache.getContext(doc, 38);

    if (!bbehindtext && !bbackground) {
      curelem.appendChild(doc.createComment("Unsupported standalone shape: " + sps.getShapeType()));
      Logger.log("Unsupported standalone shape found: " + this, 5);
    } else {
      svgroot = (Element)baseroot.getFirstChild();

      if (svgroot == null) {
        svgroot = FOTemplate.createSVGElement(doc, "svg");
        svgroot.setAttribute("xmlns:xdofo", "http://xmlns.oracle.com/oxp/fo/extensions");
        svgroot.setAttribute("width", baseroot.getAttribute("xdofo:w"));
        svgroot.setAttribute("height", baseroot.getAttribute("xdofo:h"));
        svgroot.setAttribute("xdofo:alt", "background");

        baseroot.appendChild(svgroot);
      }

      // in the shape doc fragment, we hardcode the x/y scale as 0.05f
      ContextCache.addContext(doc, 61, new Float(1f));
      ContextCache.addContext(doc, 62, new Float(1f));

      StringBuffer transform = new StringBuffer(100);
      transform.append("translate({-$_ML} {-$_HY})");

      Element newedn = FOTemplate.createSVGElement(doc, "g");
      // Each unit of getShpfhdr() lowers the z-order by 1000, e.g. shpz 5 with shpfhdr 1 gives
      // -995, which sorts it ahead of shapes with z-order 0 to 5.
      int shpz = mShpinst.getShpz() - mShpinst.getShpfhdr() * 1000;
      insertNewShape(newedn, svgroot, shpz);

      if (bbehindtext) {
        int shpleft   = mShpinst.getShpleft();
        int shptop    = mShpinst.getShptop();
        int shpright  = mShpinst.getShpright();
        int shpbottom = mShpinst.getShpbottom();

        int wd = shpright - shpleft;
        int ht = shpbottom - shptop;

        String[] cords = new String[2];

        // Bounds are divided by 20 so the size in the expressions is in points; the flags decide
        // per axis whether the translate expression or the shape's own position supplies the
        // offset.
        boolean[] bdh = getTranslateCordsAsString(shpleft / 20f, shptop / 20f, wd / 20f, ht / 20f, cords);
  
        transform.append(new StringBuffer(" translate(").append(cords[0]).append(" ").append(cords[1]).append(")").toString());

        // An axis with a computed translate gets origin 0 and its extent, e.g. shpleft 1440 and
        // shpright 4320 become 0 and 2880. An axis without one keeps its raw left/top and
        // right/bottom values.
        newedn.setAttribute("transform", transform.toString());
        ((RTFShapeSVGTranscoder)sps).setOverrideCoordinates(bdh[0] ? 0 : shpleft, 
                                                            bdh[1] ? 0 : shptop, 
                                                            bdh[0] ? wd : shpright, 
                                                            bdh[1] ? ht : shpbottom);
      } else {
        // background shape covers the whole page area
        newedn.setAttribute("transform", transform.toString());

        ((RTFShapeSVGTranscoder)sps).setOverrideCoordinateStrings("0", 
                                                                  "0", 
                                                                  "{$_PW}", 
                                                                  "{$_PH}");
      }

      // The 0.05 scale matches the division by 20 used for the sizes in the translate expressions.
      this.getTransformedSVG(doc, newedn, 0f, 0f, 0.05f, 0.05f, 0f, 0f);
    }

    return curelem;
  }

  /**
   * Short RTF-style marker carrying the shape id, used in the log entry for unsupported shapes.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer(100);
    buf.append("{\\shp{\\*\\shpinst\\shplid")
        .append(mShpinst.getShplid())
        .append("}}");

    return buf.toString();
  }
}
