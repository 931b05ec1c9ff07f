package oracle.apps.xdo.template.rtf.img;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.PDFPropertyProvider;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.transcoder.wmf.tosvg.WMFPainter;
import org.apache.batik.transcoder.wmf.tosvg.WMFRecordStore;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/*****************************************************
 *                   WMF2SVGTranscoder
 *  Converts a Windows metafile picture of the RTF
 *  template ({\pict\wmetafile8 ...}, with or without
 *  the placeable header) into SVG text. The metafile
 *  records are read and drawn by Apache Batik's WMF
 *  reader and SVG generator; this class fits the
 *  drawing into the size of the picture and writes it.
 *  <ul>
 *  <li>plain: an &lt;svg&gt; element of the given width and
 *      height (points) whose view box is the metafile's;
 *  <li>otherwise (a picture inside a shape): a &lt;g&gt;
 *      element moved by the offset and scaled, so that
 *      the picture takes width*scaleX by height*scaleY
 *      of the shape's drawing.
 *  </ul>
 *  The text is written in the constructor.
 ******************************************************/
public class WMF2SVGTranscoder
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

  protected static final String SVG_NS = "http://www.w3.org/2000/svg";

  // Shift of the metafile's origin, in output units
  protected float mContextDX = 0f;
  protected float mContextDY = 0f;

  /**
   * @param wmf     the metafile bytes.
   * @param svgOut  where the SVG text is written.
   * @param width   width of the picture in points.
   * @param height  height of the picture in points.
   * @param fonts   the template's font metrics; text is drawn with the JDK's fonts, so they are
   *                not needed here.
   * @param plain   true for a whole svg element, false for a group inside a shape.
   * @param offX    horizontal offset of the group (shape only).
   * @param offY    vertical offset of the group (shape only).
   * @param scaleX  horizontal scale of the group (shape only).
   * @param scaleY  vertical scale of the group (shape only).
   */
  public WMF2SVGTranscoder(InputStream wmf, Writer svgOut, float width, float height,
                           PDFPropertyProvider fonts, boolean plain,
                           float offX, float offY, float scaleX, float scaleY)
    throws IOException
  {
    WMFRecordStore store = new WMFRecordStore();
    store.read(new DataInputStream(new BufferedInputStream(wmf)));

    // Drawing space of the painter: the metafile in pixels
    float vpW = store.getWidthPixels();
    float vpH = store.getHeightPixels();
    float vpX = store.getVpX();
    float vpY = store.getVpY();
    if (vpW <= 0f || vpH <= 0f)
    {
      throw new IOException("Empty metafile picture");
    }
    if (width <= 0f)
    {
      width = vpW;
    }
    if (height <= 0f)
    {
      height = vpH;
    }

    Document doc =
      GenericDOMImplementation.getDOMImplementation().createDocument(SVG_NS, "svg", null);
    SVGGraphics2D graphics = new SVGGraphics2D(doc);
    graphics.getGeneratorContext().setPrecision(4);
    new WMFPainter(store, 1.0f).paint(graphics);
    Element drawing = graphics.getRoot();

    // The shift of the metafile's origin, in output units
    mContextDX = vpX * width / vpW;
    mContextDY = vpY * height / vpH;

    Element out;
    if (plain)
    {
      out = doc.createElementNS(SVG_NS, "svg");
      out.setAttribute("xmlns", SVG_NS);
      out.setAttribute("width", String.valueOf(width));
      out.setAttribute("height", String.valueOf(height));
      out.setAttribute("viewBox", new StringBuffer(40).append(vpX).append(' ').append(vpY)
                                    .append(' ').append(vpW).append(' ').append(vpH).toString());
      out.setAttribute("preserveAspectRatio", "none");
    }
    else
    {
      out = doc.createElementNS(SVG_NS, "g");
      StringBuffer transform = new StringBuffer(100);
      transform.append("translate(").append(offX).append(' ').append(offY).append(")");
      transform.append(" scale(").append(width * scaleX / vpW).append(' ')
               .append(height * scaleY / vpH).append(")");
      transform.append(" translate(").append(-vpX).append(' ').append(-vpY).append(")");
      out.setAttribute("transform", transform.toString());
    }

    // The generator keeps the drawing attributes (fill, stroke, font) on its root: move them to
    // the output element, then the drawing itself
    NamedNodeMap attrs = drawing.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Node attr = attrs.item(i);
      String name = attr.getNodeName();
      if (!"xmlns".equals(name) && !"width".equals(name) && !"height".equals(name)
          && !"viewBox".equals(name) && !out.hasAttribute(name)
          && !"contentScriptType".equals(name) && !"contentStyleType".equals(name)
          && !"zoomAndPan".equals(name) && !"version".equals(name)
          && !"preserveAspectRatio".equals(name))
      {
        out.setAttribute(name, attr.getNodeValue());
      }
    }
    while (drawing.getFirstChild() != null)
    {
      Node child = drawing.getFirstChild();
      // The generator's empty definitions would repeat the same id for each picture
      if ("defs".equals(child.getNodeName()) && child.getFirstChild() == null)
      {
        drawing.removeChild(child);
        continue;
      }
      out.appendChild(child);
    }

    writeNode(out, svgOut);
    svgOut.flush();
  }

  /**
   * @return the horizontal shift of the metafile's origin (the view box's left), in points.
   */
  public float getContextDX()
  {
    return mContextDX;
  }

  /**
   * @return the vertical shift of the metafile's origin (the view box's top), in points.
   */
  public float getContextDY()
  {
    return mContextDY;
  }

  // Writes an element with its attributes, text and child elements; comments are left out
  protected static void writeNode(Node node, Writer out)
    throws IOException
  {
    switch (node.getNodeType())
    {
    case Node.ELEMENT_NODE:
      {
        String name = node.getNodeName();
        out.write('<');
        out.write(name);
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
          Node attr = attrs.item(i);
          out.write(' ');
          out.write(attr.getNodeName());
          out.write("=\"");
          out.write(escape(attr.getNodeValue()));
          out.write('"');
        }
        if (node.getFirstChild() == null)
        {
          out.write("/>");
        }
        else
        {
          out.write('>');
          for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
          {
            writeNode(child, out);
          }
          out.write("</");
          out.write(name);
          out.write('>');
        }
      }
      break;
    case Node.TEXT_NODE:
    case Node.CDATA_SECTION_NODE:
      out.write(escape(node.getNodeValue()));
      break;
    default:
      break;
    }
  }

  protected static String escape(String text)
  {
    StringBuffer buf = new StringBuffer(text.length() + 10);
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
      case '<': buf.append("&lt;"); break;
      case '>': buf.append("&gt;"); break;
      case '&': buf.append("&amp;"); break;
      case '"': buf.append("&quot;"); break;
      default: buf.append(c);
      }
    }
    return buf.toString();
  }
}
