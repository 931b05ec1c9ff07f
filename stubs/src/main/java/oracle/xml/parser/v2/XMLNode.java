/*
 * Stand-in for the XML parser's node type (oracle.xml.parser.v2). Every node of a stand-in
 * document (XMLDocument, XMLElement, XMLText, XMLCDATA, XMLComment, XMLPI, XMLEntityReference)
 * implements it, so any child the code meets can be cast to it.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface XMLNode extends Node
{
  /** The text of the node: its value, or for an element or document all the text below it. */
  default String getText()
  {
    return XMLNodes.getText(this);
  }

  /** Writes the node as XML; a document starts with the XML declaration. */
  default void print(PrintWriter out) throws IOException
  {
    XMLNodes.print(this, out);
  }

  /** Writes the node as XML in the document's encoding (UTF-8 unless set). */
  default void print(OutputStream out) throws IOException
  {
    XMLNodes.print(this, out);
  }

  /** The nodes the XPath expression selects from this node. */
  default NodeList selectNodes(String xpath)
  {
    return XMLNodes.selectNodes(this, xpath, null);
  }

  default NodeList selectNodes(String xpath, NSResolver resolver)
  {
    return XMLNodes.selectNodes(this, xpath, resolver);
  }

  /** The first node the XPath expression selects from this node, or null. */
  default Node selectSingleNode(String xpath)
  {
    return XMLNodes.selectSingleNode(this, xpath, null);
  }

  default Node selectSingleNode(String xpath, NSResolver resolver)
  {
    return XMLNodes.selectSingleNode(this, xpath, resolver);
  }

  /** The string value of the XPath expression, evaluated at this node. */
  default String valueOf(String xpath)
  {
    return XMLNodes.valueOf(this, xpath, null);
  }

  default String valueOf(String xpath, NSResolver resolver)
  {
    return XMLNodes.valueOf(this, xpath, resolver);
  }
}
