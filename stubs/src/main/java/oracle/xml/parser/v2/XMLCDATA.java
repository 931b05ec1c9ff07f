/*
 * Stand-in for the XML parser's CDATA section (oracle.xml.parser.v2), on Xerces' DOM.
 */
package oracle.xml.parser.v2;


import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.CDATASectionImpl;

public class XMLCDATA extends CDATASectionImpl implements XMLNode
{
  /** A CDATA section made outside any document; appending it adopts it. */
  public XMLCDATA(String data)
  {
    super(XMLDocument.orphanOwner(), data);
  }

  protected XMLCDATA(CoreDocumentImpl owner, String data)
  {
    super(owner, data);
  }

}
