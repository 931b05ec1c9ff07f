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
  String getText();

  /** Writes the node as XML; a document starts with the XML declaration. */
  void print(PrintWriter out) throws IOException;

  /** Writes the node as XML in the document's encoding (UTF-8 unless set). */
  void print(OutputStream out) throws IOException;

  /** The nodes the XPath expression selects from this node. */
  NodeList selectNodes(String xpath);

  NodeList selectNodes(String xpath, NSResolver resolver);

  /** The first node the XPath expression selects from this node, or null. */
  Node selectSingleNode(String xpath);

  Node selectSingleNode(String xpath, NSResolver resolver);

  /** The string value of the XPath expression, evaluated at this node. */
  String valueOf(String xpath);

  String valueOf(String xpath, NSResolver resolver);
}
