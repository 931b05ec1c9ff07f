/*
 * Part of the stand-in for the XML parser (oracle.xml.parser.v2): the work shared by the node
 * classes (text, printing, XPath). XPath runs on Saxon over the DOM, which also resolves the
 * prefixes of nodes made without a namespace (createElement("fo:block")) through the xmlns
 * attributes in scope.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class XMLNodes
{
  private static final XPathFactory XPATH_FACTORY = new net.sf.saxon.xpath.XPathFactoryImpl();

  private XMLNodes()
  {
  }

  static String getText(Node node)
  {
    String text = node.getTextContent();
    if (text == null)
    {
      // a document
      Element root = ((Document)node).getDocumentElement();
      text = root == null ? "" : root.getTextContent();
    }
    return text;
  }

  static void print(Node node, PrintWriter out) throws IOException
  {
    new XMLPrintDriver(out).printNode(node);
    out.flush();
  }

  static void print(Node node, OutputStream out) throws IOException
  {
    String encoding = encodingOf(node);
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, encoding));
    print(node, pw);
    pw.flush();
  }

  static String encodingOf(Node node)
  {
    Document doc = node instanceof Document ? (Document)node : node.getOwnerDocument();
    if (doc instanceof XMLDocument)
    {
      return ((XMLDocument)doc).getEncoding();
    }
    return "UTF-8";
  }

  static NodeList selectNodes(Node node, String xpath, NSResolver resolver)
  {
    return (NodeList)evaluate(node, xpath, resolver, XPathConstants.NODESET);
  }

  static Node selectSingleNode(Node node, String xpath, NSResolver resolver)
  {
    NodeList list = selectNodes(node, xpath, resolver);
    return list.getLength() > 0 ? list.item(0) : null;
  }

  static String valueOf(Node node, String xpath, NSResolver resolver)
  {
    return (String)evaluate(node, xpath, resolver, XPathConstants.STRING);
  }

  private static Object evaluate(final Node node, String xpath, final NSResolver resolver,
                                 javax.xml.namespace.QName type)
  {
    XPath xp;
    synchronized (XPATH_FACTORY)
    {
      xp = XPATH_FACTORY.newXPath();
    }
    xp.setNamespaceContext(new NamespaceContext()
    {
      public String getNamespaceURI(String prefix)
      {
        String uri = resolver != null ? resolver.resolveNamespacePrefix(prefix)
                                      : lookupPrefix(node, prefix);
        return uri == null ? "" : uri;
      }

      public String getPrefix(String uri)
      {
        return null;
      }

      public Iterator getPrefixes(String uri)
      {
        return Collections.emptyIterator();
      }
    });
    try
    {
      return xp.evaluate(xpath, node, type);
    }
    catch (XPathExpressionException e)
    {
      // A malformed expression surfaces here as an unchecked IllegalArgumentException that wraps
      // the XPath error, whereas the library's selectNodes and valueOf declare the checked
      // XSLException.
      throw new IllegalArgumentException("XPath " + xpath + ": " + e.getMessage(), e);
    }
  }

  /**
   * The namespace bound to the prefix at the node: the xmlns attributes of the node and its
   * ancestors, or the node's own namespace when its prefix matches.
   */
  static String lookupPrefix(Node node, String prefix)
  {
    String attr = prefix == null || prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix;
    Node n = node instanceof Document ? ((Document)node).getDocumentElement() : node;
    for (; n != null; n = n.getParentNode())
    {
      if (n.getNodeType() != Node.ELEMENT_NODE)
      {
        continue;
      }
      Element e = (Element)n;
      if (e.hasAttribute(attr))
      {
        return e.getAttribute(attr);
      }
      if (e.getNamespaceURI() != null && e.getLocalName() != null &&
          (prefix == null ? e.getPrefix() == null : prefix.equals(e.getPrefix())))
      {
        return e.getNamespaceURI();
      }
    }
    return null;
  }

  /** The list of child elements of the node named name (ns == null: by tag name). */
  static NodeList childrenByTagName(Node node, String name, String ns)
  {
    final List list = new ArrayList();
    for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
    {
      if (c.getNodeType() != Node.ELEMENT_NODE)
      {
        continue;
      }
      if (ns == null ? name.equals(c.getNodeName()) || "*".equals(name)
                     : ns.equals(c.getNamespaceURI()) &&
                       (name.equals(c.getLocalName()) || "*".equals(name)))
      {
        list.add(c);
      }
    }
    return listOf(list);
  }

  static NodeList listOf(final List list)
  {
    return new NodeList()
    {
      public Node item(int i)
      {
        return i >= 0 && i < list.size() ? (Node)list.get(i) : null;
      }

      public int getLength()
      {
        return list.size();
      }
    };
  }
}
