/*
 * Stand-in for the XML parser's document (oracle.xml.parser.v2), on Xerces' DOM. Its factory
 * methods make the stand-in's own node classes, so every node of a stand-in document is an
 * XMLNode; DOMParser parses into it.
 */
package oracle.xml.parser.v2;

import java.io.OutputStream;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.NodeImpl;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class XMLDocument extends DocumentImpl implements XMLNode
{
  /** Owner of the nodes made outside any document (new XMLText(...)); see adopt. */
  private static final XMLDocument ORPHANS = new XMLDocument();

  /** The encoding print(OutputStream) writes and declares. */
  protected String mEncoding = "UTF-8";

  public XMLDocument()
  {
    super();
  }

  static XMLDocument orphanOwner()
  {
    return ORPHANS;
  }

  /**
   * A node about to be inserted under a node of doc is first moved into doc when it belongs to
   * another document (a node made outside any document, or taken from another document).
   */
  static Node adopt(CoreDocumentImpl doc, Node child)
  {
    if (child instanceof NodeImpl && child.getNodeType() != Node.DOCUMENT_NODE &&
        child.getOwnerDocument() != doc && doc != null)
    {
      Node adopted = doc.adoptNode(child);
      if (adopted != null)
      {
        return adopted;
      }
    }
    return child;
  }

  public void setEncoding(String encoding)
  {
    mEncoding = encoding;
  }

  public String getEncoding()
  {
    return mEncoding;
  }

  public Element createElement(String tagName) throws DOMException
  {
    return new XMLElement(this, tagName);
  }

  public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException
  {
    return new XMLElement(this, namespaceURI, qualifiedName);
  }

  public Element createElementNS(String namespaceURI, String qualifiedName, String localName)
    throws DOMException
  {
    return new XMLElement(this, namespaceURI, qualifiedName, localName);
  }

  public Text createTextNode(String data)
  {
    return new XMLText(this, data);
  }

  public CDATASection createCDATASection(String data) throws DOMException
  {
    return new XMLCDATA(this, data);
  }

  public Comment createComment(String data)
  {
    return new XMLComment(this, data);
  }

  public ProcessingInstruction createProcessingInstruction(String target, String data)
    throws DOMException
  {
    return new XMLPI(this, target, data);
  }

  public EntityReference createEntityReference(String name) throws DOMException
  {
    return new XMLEntityReference(this, name);
  }

  public Node cloneNode(boolean deep)
  {
    XMLDocument copy = new XMLDocument();
    copy.mEncoding = mEncoding;
    cloneNode(copy, deep);
    return copy;
  }

  public Node insertBefore(Node newChild, Node refChild) throws DOMException
  {
    return super.insertBefore(adopt(this, newChild), refChild);
  }

  public Node replaceChild(Node newChild, Node oldChild) throws DOMException
  {
    return super.replaceChild(adopt(this, newChild), oldChild);
  }

}
