package oracle.apps.xdo.template.rtf;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
 * An RTF object that writes itself into the FO tree.
 */
public interface FOTransformable
{
  /**
   * Writes the object's FO.
   *
   * @param doc     the document the FO elements are made in.
   * @param root    the node the object's content belongs to (start context, page master, ...).
   * @param current the current node, or null.
   *
   * @return the node that writing goes on from.
   */
  public Node getTransformedFO(XMLDocument doc, Node root, Node current);
}
