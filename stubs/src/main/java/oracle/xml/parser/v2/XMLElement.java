/*
 * Stand-in for the XML parser's element (oracle.xml.parser.v2), on Xerces' DOM. Elements made
 * with createElement keep a plain tag name (such as fo:block) and no namespace; elements parsed
 * or made with createElementNS carry their namespace.
 */
package oracle.xml.parser.v2;


import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.ElementNSImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLElement extends ElementNSImpl implements XMLNode
{
  /** An element with a plain tag name and no namespace. */
  protected XMLElement(CoreDocumentImpl owner, String name)
  {
    super(owner, name);
  }

  protected XMLElement(CoreDocumentImpl owner, String namespaceURI, String qualifiedName)
  {
    super(owner, namespaceURI, qualifiedName);
  }

  protected XMLElement(CoreDocumentImpl owner, String namespaceURI, String qualifiedName,
                       String localName)
  {
    super(owner, namespaceURI, qualifiedName, localName);
  }

  /** The child elements (not all descendants) with this tag name; "*" gives all of them. */
  public NodeList getChildrenByTagName(String name)
  {
    return XMLNodes.childrenByTagName(this, name, null);
  }

  /** The child elements with this local name in the namespace ns. */
  public NodeList getChildrenByTagName(String name, String ns)
  {
    return XMLNodes.childrenByTagName(this, name, ns);
  }

  /** The descendant elements with this local name in the namespace ns. */
  public NodeList getElementsByTagName(String localName, String ns)
  {
    return getElementsByTagNameNS(ns, localName);
  }

  public Node insertBefore(Node newChild, Node refChild) throws DOMException
  {
    return super.insertBefore(XMLDocument.adopt((CoreDocumentImpl)getOwnerDocument(), newChild), refChild);
  }

  public Node replaceChild(Node newChild, Node oldChild) throws DOMException
  {
    return super.replaceChild(XMLDocument.adopt((CoreDocumentImpl)getOwnerDocument(), newChild), oldChild);
  }

}
