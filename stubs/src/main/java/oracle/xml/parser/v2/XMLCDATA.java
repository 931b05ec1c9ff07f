/*
 * Stand-in for the XML parser's CDATA section (oracle.xml.parser.v2), on Xerces' DOM.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.CDATASectionImpl;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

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

  public String getText()
  {
    return XMLNodes.getText(this);
  }

  public void print(PrintWriter out) throws IOException
  {
    XMLNodes.print(this, out);
  }

  public void print(OutputStream out) throws IOException
  {
    XMLNodes.print(this, out);
  }

  public NodeList selectNodes(String xpath)
  {
    return XMLNodes.selectNodes(this, xpath, null);
  }

  public NodeList selectNodes(String xpath, NSResolver resolver)
  {
    return XMLNodes.selectNodes(this, xpath, resolver);
  }

  public Node selectSingleNode(String xpath)
  {
    return XMLNodes.selectSingleNode(this, xpath, null);
  }

  public Node selectSingleNode(String xpath, NSResolver resolver)
  {
    return XMLNodes.selectSingleNode(this, xpath, resolver);
  }

  public String valueOf(String xpath)
  {
    return XMLNodes.valueOf(this, xpath, null);
  }

  public String valueOf(String xpath, NSResolver resolver)
  {
    return XMLNodes.valueOf(this, xpath, resolver);
  }
}
