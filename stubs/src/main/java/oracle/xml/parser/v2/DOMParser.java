/*
 * Stand-in for the XML parser's DOM parser (oracle.xml.parser.v2): parses with Xerces,
 * namespace-aware, straight into an XMLDocument, so every node is one of the stand-in's classes.
 * CDATA sections are kept as such only after retainCDATASection(true); otherwise their text joins
 * the text beside them. Entity references are expanded.
 */
package oracle.xml.parser.v2;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DOMParser extends XMLParser
{
  protected boolean mRetainCDATA = false;
  protected XMLDocument mDocument;

  public DOMParser()
  {
  }

  public void retainCDATASection(boolean retain)
  {
    mRetainCDATA = retain;
  }

  /** The document of the last successful parse, or null. */
  public XMLDocument getDocument()
  {
    return mDocument;
  }

  /** Forgets the last document, so the parser can parse another. */
  public void reset()
  {
    mDocument = null;
  }

  protected void parseSource(InputSource in) throws SAXException, IOException
  {
    org.apache.xerces.parsers.DOMParser p = new org.apache.xerces.parsers.DOMParser();
    p.setProperty("http://apache.org/xml/properties/dom/document-class-name",
                  XMLDocument.class.getName());
    p.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
    p.setFeature("http://xml.org/sax/features/namespaces", true);
    p.setFeature("http://apache.org/xml/features/dom/create-entity-ref-nodes", false);
    p.setFeature("http://apache.org/xml/features/create-cdata-nodes", mRetainCDATA);
    p.setFeature("http://xml.org/sax/features/validation", mValidate);
    if (mDoctype != null)
    {
      p.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    if (mEntityResolver != null)
    {
      p.setEntityResolver(mEntityResolver);
    }
    p.setErrorHandler(errorHandler());
    p.parse(in);
    XMLDocument doc = (XMLDocument)p.getDocument();
    if (!mPreserveWhitespace)
    {
      dropWhitespace(doc);
    }
    mDocument = doc;
  }

  private static void dropWhitespace(Node node)
  {
    Node c = node.getFirstChild();
    while (c != null)
    {
      Node next = c.getNextSibling();
      if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().length() == 0)
      {
        node.removeChild(c);
      }
      else
      {
        dropWhitespace(c);
      }
      c = next;
    }
  }
}
