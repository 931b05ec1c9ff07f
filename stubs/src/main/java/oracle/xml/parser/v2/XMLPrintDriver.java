/*
 * Stand-in for the XML parser's printer (oracle.xml.parser.v2): writes stand-in nodes as XML.
 * Each node kind goes through its own overridable print method. Text and attribute values are
 * escaped; an empty element is written as <name/>; nothing is indented. A namespace that an
 * element or attribute made with createElementNS/setAttributeNS uses, and that no xmlns
 * attribute of it or its ancestors declares, is declared on it.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLPrintDriver
{
  protected PrintWriter mOut;

  /** Set while a document whose encoding cannot hold every character is printed. */
  private CharsetEncoder mEncoder;

  /** Namespace declarations added while printing, per element. */
  private Map mAdded = new IdentityHashMap();

  public XMLPrintDriver(PrintWriter out)
  {
    mOut = out;
  }

  /** Prints any node by its kind. */
  public void printNode(Node node) throws IOException
  {
    switch (node.getNodeType())
    {
    case Node.DOCUMENT_NODE:
      printDocument((XMLDocument)node);
      break;
    case Node.ELEMENT_NODE:
      printElement((XMLElement)node);
      break;
    case Node.TEXT_NODE:
      printTextNode((XMLText)node);
      break;
    case Node.CDATA_SECTION_NODE:
      printCDATASection((XMLCDATA)node);
      break;
    case Node.COMMENT_NODE:
      printComment((XMLComment)node);
      break;
    case Node.PROCESSING_INSTRUCTION_NODE:
      printProcessingInstruction((XMLPI)node);
      break;
    case Node.ENTITY_REFERENCE_NODE:
      printEntityReference((XMLEntityReference)node);
      break;
    case Node.DOCUMENT_TYPE_NODE:
      printDoctype((DocumentType)node);
      break;
    case Node.DOCUMENT_FRAGMENT_NODE:
      printChildNodes(node);
      break;
    case Node.ATTRIBUTE_NODE:
      mOut.print(escape(node.getNodeValue(), true));
      break;
    default:
      break;
    }
  }

  /** The XML declaration, then the document's children, each top-level node on its own line. */
  public void printDocument(XMLDocument doc) throws IOException
  {
    String encoding = doc.getEncoding();
    Charset cs = Charset.forName(encoding);
    mEncoder = cs.name().startsWith("UTF") ? null : cs.newEncoder();
    mOut.print("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
    for (Node c = doc.getFirstChild(); c != null; c = c.getNextSibling())
    {
      printNode(c);
      mOut.print("\n");
    }
    mOut.flush();
    mEncoder = null;
  }

  public void printDoctype(DocumentType dt) throws IOException
  {
    mOut.print("<!DOCTYPE " + dt.getName());
    if (dt.getPublicId() != null)
    {
      mOut.print(" PUBLIC \"" + dt.getPublicId() + "\" \"" + dt.getSystemId() + "\"");
    }
    else if (dt.getSystemId() != null)
    {
      mOut.print(" SYSTEM \"" + dt.getSystemId() + "\"");
    }
    if (dt.getInternalSubset() != null && dt.getInternalSubset().length() > 0)
    {
      mOut.print(" [" + dt.getInternalSubset() + "]");
    }
    mOut.print(">");
  }

  /** Prints each child of the node. */
  public void printChildNodes(Node node) throws IOException
  {
    for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
    {
      printNode(c);
    }
  }

  public void printElement(XMLElement elem) throws IOException
  {
    String name = elem.getTagName();
    mOut.print("<" + name);
    NamedNodeMap attrs = elem.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Attr a = (Attr)attrs.item(i);
      mOut.print(" " + a.getName() + "=\"" + escape(a.getValue(), true) + "\"");
    }
    declareIfMissing(elem, elem);
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Node a = attrs.item(i);
      if (a.getPrefix() != null && !"xmlns".equals(a.getPrefix()))
      {
        declareIfMissing(a, elem);
      }
    }
    if (!elem.hasChildNodes())
    {
      mOut.print("/>");
      return;
    }
    mOut.print(">");
    printChildNodes(elem);
    mOut.print("</" + name + ">");
  }

  private void declareIfMissing(Node named, Element at)
  {
    String uri = named.getNamespaceURI();
    if (named.getLocalName() == null || uri == null || uri.length() == 0)
    {
      return;
    }
    String prefix = named.getPrefix();
    String attr = prefix == null ? "xmlns" : "xmlns:" + prefix;
    if (!uri.equals(declared(at, attr)))
    {
      mOut.print(" " + attr + "=\"" + escape(uri, true) + "\"");
      Map added = (Map)mAdded.get(at);
      if (added == null)
      {
        added = new HashMap();
        mAdded.put(at, added);
      }
      added.put(attr, uri);
    }
  }

  /** The namespace that attr (xmlns or xmlns:p) declares at the element, printed so far. */
  private String declared(Element at, String attr)
  {
    for (Node n = at; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode())
    {
      Element e = (Element)n;
      if (e.hasAttribute(attr))
      {
        return e.getAttribute(attr);
      }
      Map added = (Map)mAdded.get(e);
      if (added != null && added.containsKey(attr))
      {
        return (String)added.get(attr);
      }
    }
    return null;
  }

  public void printTextNode(XMLText node) throws IOException
  {
    mOut.print(escape(node.getData(), false));
  }

  public void printCDATASection(XMLCDATA node) throws IOException
  {
    mOut.print("<![CDATA[" + node.getData().replace("]]>", "]]]]><![CDATA[>") + "]]>");
  }

  public void printComment(XMLComment node) throws IOException
  {
    mOut.print("<!--" + node.getData() + "-->");
  }

  public void printProcessingInstruction(XMLPI node) throws IOException
  {
    String data = node.getData();
    mOut.print("<?" + node.getTarget() +
               (data == null || data.length() == 0 ? "" : " " + data) + "?>");
  }

  public void printEntityReference(XMLEntityReference node) throws IOException
  {
    mOut.print("&" + node.getNodeName() + ";");
  }

  public void flush()
  {
    mOut.flush();
  }

  /** Escapes markup characters, and characters the document's encoding cannot hold. */
  protected String escape(String s, boolean attribute)
  {
    StringBuffer sb = null;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      String rep = null;
      switch (c)
      {
      case '&': rep = "&amp;"; break;
      case '<': rep = "&lt;"; break;
      case '>': rep = "&gt;"; break;
      case '"': rep = attribute ? "&quot;" : null; break;
      case '\n': rep = attribute ? "&#10;" : null; break;
      case '\t': rep = attribute ? "&#9;" : null; break;
      case '\r': rep = "&#13;"; break;
      default:
        if (mEncoder != null && c > 127 && !Character.isSurrogate(c) && !mEncoder.canEncode(c))
        {
          rep = "&#" + (int)c + ";";
        }
        else if (mEncoder != null && Character.isHighSurrogate(c) && i + 1 < s.length())
        {
          int cp = s.codePointAt(i);
          if (!mEncoder.canEncode(s.substring(i, i + 2)))
          {
            rep = "&#" + cp + ";";
            if (sb == null)
            {
              sb = new StringBuffer(s.length() + 16).append(s, 0, i);
            }
            sb.append(rep);
            i++;
            continue;
          }
        }
      }
      if (rep != null && sb == null)
      {
        sb = new StringBuffer(s.length() + 16).append(s, 0, i);
      }
      if (sb != null)
      {
        if (rep != null)
        {
          sb.append(rep);
        }
        else
        {
          sb.append(c);
        }
      }
    }
    return sb == null ? s : sb.toString();
  }
}
