/*
 * Stand-in for the XML parser's text node (oracle.xml.parser.v2), on Xerces' DOM.
 */
package oracle.xml.parser.v2;


import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.TextImpl;

public class XMLText extends TextImpl implements XMLNode
{
  /** A text node made outside any document; appending it adopts it. */
  public XMLText(String data)
  {
    super(XMLDocument.orphanOwner(), data);
  }

  protected XMLText(CoreDocumentImpl owner, String data)
  {
    super(owner, data);
  }

}
