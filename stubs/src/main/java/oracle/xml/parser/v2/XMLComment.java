/*
 * Stand-in for the XML parser's comment (oracle.xml.parser.v2), on Xerces' DOM.
 */
package oracle.xml.parser.v2;


import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.CommentImpl;

public class XMLComment extends CommentImpl implements XMLNode
{
  /** A comment made outside any document; appending it adopts it. */
  public XMLComment(String data)
  {
    super(XMLDocument.orphanOwner(), data);
  }

  protected XMLComment(CoreDocumentImpl owner, String data)
  {
    super(owner, data);
  }

}
