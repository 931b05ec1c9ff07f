/*
 * Parses a fragment of XML text into DOM nodes under a given start element. The fragment is
 * wrapped in an empty copy of the document's root element, and the copy's opening tag is reused so
 * that its attributes are available to the fragment. SAX callbacks then build the nodes in the
 * start element's own document, using mLevel to skip the wrapper and mCurrent as the insertion
 * point. Processing instructions do not become nodes; they are collected by name in mInstructions.
 */
package oracle.apps.xdo.template.rtf;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * A XML Parser for text syntax XML.
 */
public class RTFXMLParser implements DocumentHandler, XSLFOConstants {

  public final static String RCS_ID =
    "$Header: /export/home/devuser/cvsroot/ej/java/rtf/RTFXMLParser.java,v 1.8 2005/04/23 05:29:06 jdoe Exp $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * The nested parser is created once in the constructor, with this object as its document
   * handler, so one instance can parse several fragments.
   */
  protected MySAXParser mParser;
  protected Element mStart;
  /**
   * Insertion point for new children; it moves down on each start tag and back up on each end tag.
   */
  protected Node mCurrent;
  protected XMLDocument mDoc;
  /**
   * Nesting depth of the SAX events, counting the wrapper; depth 0 means outside the wrapper, so
   * the wrapper never becomes a node.
   */
  protected int mLevel;
  /**
   * Maps processing-instruction name to data; a repeated name overwrites the earlier entry.
   */
  protected Hashtable mInstructions = new Hashtable(10);

  public RTFXMLParser(Element start) {
    mParser = new MySAXParser();
    mParser.setDocumentHandler(this);
    mStart = start;
    mDoc = (XMLDocument) start.getOwnerDocument();
    mCurrent = start;
  }

  public Node parse(String text) {
    try {
      StringWriter sw = new StringWriter();
      // A shallow clone has no children, so printing it yields a self-closing tag whose text
      // before the last "/>" can serve as an opening tag.
      XMLElement n = (XMLElement) mDoc.getDocumentElement().cloneNode(false);
      n.print(new PrintWriter(sw));
      String xml = sw.toString();

      StringBuffer sb = new StringBuffer(text.length() + 100);
      // If the printed form contains no "/>", lastIndexOf returns -1 and substring throws; the
      // exception is logged below like any parse failure.
      xml = xml.substring(0, xml.lastIndexOf("/>"));
      sb.append(xml).append(">").append(text);
      sb.append("</").append(n.getTagName()).append(">");

      // The text is parsed inside the wrapper, so it can hold several top-level elements or bare
      // text.
      mParser.parseReader(new StringReader(sb.toString()));
    } catch (Exception ex) {
      Logger.log(this, ex, 5);
    }

    // mStart is returned even when parsing failed, so the caller always receives a node that may
    // be partly filled.
    return mStart;
  }

  public void processingInstruction(String name, String data) {
    mInstructions.put(name, data);
  }

  public void setDocumentLocator(Locator locator) {
  }

  public void startDocument() {
  }

  public void endDocument() {
  }

  /**
   * The wrapper element itself creates nothing; every deeper element is copied with its attributes
   * and becomes the new insertion point. For example, "<a/>" in the text gives wrapper depth 1,
   * then a is appended to mStart and depth becomes 2.
   */
  public void startElement(String name, AttributeList attr) {
    Element el;
    if (mLevel > 0) {
      el = mDoc.createElement(name);

      for (int aa = 0; aa < attr.getLength(); aa++) {
        String an = attr.getName(aa);
        String av = attr.getValue(aa);
        el.setAttribute(an, av);
      }
      mCurrent.appendChild(el);
      mCurrent = el;
    }

    // after so we dont see doc itself
    mLevel++;
  }

  public void ignorableWhitespace(char[] chars, int i, int i1) {
  }

  public void endElement(String name) {

    mLevel--;
    // After the wrapper closes, the depth is 0 and mCurrent is left in place, so it never climbs
    // above mStart.
    if (mLevel > 0) {
      mCurrent = (Element) mCurrent.getParentNode();
    }
  }

  /**
   * Text directly inside the wrapper is appended to mStart itself.
   */
  public void characters(char[] chars, int start, int end) {
    mCurrent.appendChild(mDoc.createTextNode(new String(chars, start, end)));
  }


  public static class MySAXParser extends SAXParser {
    Reader mReader;
    DocumentHandler mHandler;

    public MySAXParser() {
    }

    /**
     * The reader is kept so that parsePI can read raw characters from the same stream.
     */
    public void parseReader(Reader r) throws SAXException, IOException {
      mReader = r;
      super.parse(r);
    }

    public void setDocumentHandler(DocumentHandler dh) {
      super.setDocumentHandler(dh);
      mHandler = dh;
    }

    /**
     * Reads characters straight from the stored reader up to the next "?>" and hands all of them
     * to the handler as the instruction name, with empty data. A "?" that is not followed by ">"
     * is kept, and the character after it is examined again. For example, "a?b?>" yields the name
     * "a?b".
     */
    void parsePI() throws SAXException {
      StringBuffer sb = new StringBuffer(100);

      try {
        int t = mReader.read();

        while (true) {
          if (t == '?') {
            t = mReader.read();
            if (t == '>') {
              break;
            } else if (t == -1) {
              throw new SAXException("Met EOF when ?> needed");
            }

            sb.append('?');
            continue;
          } else if (t == -1) {
            throw new SAXException("Met EOF when ?> needed");
          } else {
            sb.append((char) t);
          }
          t = mReader.read();
        }
      } catch (IOException ex) {
        throw new SAXException(ex.getMessage());
      }

      mHandler.processingInstruction(sb.toString(), "");
    }
  }
}
