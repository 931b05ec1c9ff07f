package oracle.apps.xdo.template.rtf;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
 * An RTF drawing object that writes itself as SVG.
 */
public interface SVGTransformable
{
  /**
   * Writes the object's SVG under root.
   *
   * @param doc    the document the SVG elements are made in.
   * @param root   the SVG node to write under.
   * @param x      left position.
   * @param y      top position.
   * @param scaleX horizontal scale from the object's units.
   * @param scaleY vertical scale from the object's units.
   * @param offX   horizontal offset of the object's coordinate space.
   * @param offY   vertical offset of the object's coordinate space.
   *
   * @return the node that writing goes on from.
   */
  public Node getTransformedSVG(XMLDocument doc, Node root, float x, float y, float scaleX,
                                float scaleY, float offX, float offY);
}
