package oracle.apps.xdo.template.eft;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An eText template part (paragraph or table) that turns itself into XSL.
 */
public interface EFTTransformable
{
  /**
   * Appends the XSL for this part.
   * @param doc the XSL document being built
   * @param parent the element the part belongs to (the start context or the current cell)
   * @param current the element to continue in, or null
   * @param inCell true when the part sits in a table cell or is a whole table
   * @return the element that later parts continue in
   */
  public Node getTransformedEFT(XMLDocument doc, Element parent, Element current, boolean inCell);
}
