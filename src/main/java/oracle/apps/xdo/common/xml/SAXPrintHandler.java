/*
 * Turns SAX1 events into XML text through a buffered UTF-8 writer: startDocument writes the
 * declaration, element, text and instruction events append markup, and endDocument flushes so the
 * bytes reach the stream. Every write goes through write, which wraps an IOException in
 * SAXException; text and attribute values pass through escape first.
 */
package oracle.apps.xdo.common.xml;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * A SAX1 handler that writes the events it receives to a stream as UTF-8 XML. Text and attribute
 * values are escaped. The stream is flushed, not closed, at the end of the document.
 */
public class SAXPrintHandler implements DocumentHandler
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  protected Writer _out;

  public SAXPrintHandler (OutputStream out)
  {
    try
    {
      _out = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
    }
    catch (java.io.UnsupportedEncodingException e)
    {
      // UTF-8 is always supported
      throw new IllegalStateException(e.getMessage());
    }
  }

  public void setDocumentLocator (Locator locator)
  {
  }

  public void startDocument () throws SAXException
  {
    write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
  }

  public void endDocument () throws SAXException
  {
    try
    {
      _out.flush();
    }
    catch (IOException e)
    {
      throw new SAXException(e);
    }
  }

  public void startElement (String name, AttributeList attrList) throws SAXException
  {
    StringBuffer sb = new StringBuffer(64);
    // Attributes are written in list order in double quotes, so escape is told attribute is true
    // and turns quotes into &quot;; e.g. a value 1"2 becomes a="1&quot;2".
    sb.append('<').append(name);
    for (int i = 0; i < attrList.getLength(); i++)
    {
      sb.append(' ').append(attrList.getName(i)).append("=\"");
      escape(sb, attrList.getValue(i), true);
      sb.append('"');
    }
    sb.append('>');
    write(sb.toString());
  }

  public void endElement (String name) throws SAXException
  {
    // Element names are written unescaped, and an element with no content still gets a separate
    // end tag, e.g. <x></x>.
    write("</" + name + ">");
  }

  public void characters (char[] ch, int start, int length) throws SAXException
  {
    StringBuffer sb = new StringBuffer(length + 16);
    escape(sb, new String(ch, start, length), false);
    write(sb.toString());
  }

  public void ignorableWhitespace (char[] ch, int start, int length) throws SAXException
  {
    write(new String(ch, start, length));
  }

  public void processingInstruction (String target, String data) throws SAXException
  {
    // Null or empty data gives <?target?> with no trailing space.
    write("<?" + target + (data == null || data.length() == 0 ? "" : " " + data) + "?>");
  }

  private void write (String s) throws SAXException
  {
    try
    {
      _out.write(s);
    }
    catch (IOException e)
    {
      throw new SAXException(e);
    }
  }

  private static void escape (StringBuffer sb, String s, boolean attribute)
  {
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&':  sb.append("&amp;"); break;
        case '<':  sb.append("&lt;"); break;
        case '>':  sb.append("&gt;"); break;
        // Carriage returns are always written as a reference, since an XML parser would turn a
        // literal one into a newline.
        case '\r': sb.append("&#13;"); break;
        case '"':  sb.append(attribute ? "&quot;" : "\""); break;
        // In attributes, newlines and tabs become references because attribute value normalization
        // would turn them into spaces; in text they stay literal.
        case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
        case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
        default:   sb.append(c);
      }
    }
  }
}
