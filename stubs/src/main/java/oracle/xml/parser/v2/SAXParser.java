/*
 * Stand-in for the XML parser's SAX parser (oracle.xml.parser.v2): parses with JAXP,
 * namespace-unaware (element names arrive as written, such as fo:block), and drives a SAX1
 * DocumentHandler. Each run of text between two pieces of markup (entity and character
 * references and CDATA sections included) arrives in ONE characters call; when whitespace is
 * not preserved, a run made only of whitespace goes to ignorableWhitespace instead.
 */
package oracle.xml.parser.v2;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributeListImpl;

public class SAXParser extends XMLParser
{
  protected DocumentHandler mDocumentHandler;

  public SAXParser()
  {
  }

  public void setDocumentHandler(DocumentHandler handler)
  {
    mDocumentHandler = handler;
  }

  protected void parseSource(InputSource in) throws SAXException, IOException
  {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(false);
    factory.setValidating(mValidate);
    XMLReader reader;
    try
    {
      reader = factory.newSAXParser().getXMLReader();
    }
    catch (ParserConfigurationException e)
    {
      throw new SAXException(e);
    }
    if (mDoctype != null)
    {
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    if (mEntityResolver != null)
    {
      reader.setEntityResolver(mEntityResolver);
    }
    reader.setErrorHandler(errorHandler());
    reader.setContentHandler(new Bridge());
    reader.parse(in);
  }

  /** Hands SAX2 events to the SAX1 handler, joining text runs. */
  private class Bridge implements ContentHandler
  {
    private final StringBuffer mText = new StringBuffer();

    private void flushText() throws SAXException
    {
      if (mText.length() == 0)
      {
        return;
      }
      char[] chars = mText.toString().toCharArray();
      mText.setLength(0);
      if (mDocumentHandler == null)
      {
        return;
      }
      if (!mPreserveWhitespace && new String(chars).trim().length() == 0)
      {
        mDocumentHandler.ignorableWhitespace(chars, 0, chars.length);
      }
      else
      {
        mDocumentHandler.characters(chars, 0, chars.length);
      }
    }

    public void setDocumentLocator(Locator locator)
    {
      if (mDocumentHandler != null)
      {
        mDocumentHandler.setDocumentLocator(locator);
      }
    }

    public void startDocument() throws SAXException
    {
      if (mDocumentHandler != null)
      {
        mDocumentHandler.startDocument();
      }
    }

    public void endDocument() throws SAXException
    {
      flushText();
      if (mDocumentHandler != null)
      {
        mDocumentHandler.endDocument();
      }
    }

    public void startPrefixMapping(String prefix, String uri)
    {
    }

    public void endPrefixMapping(String prefix)
    {
    }

    public void startElement(String uri, String localName, String qName, Attributes atts)
      throws SAXException
    {
      flushText();
      if (mDocumentHandler != null)
      {
        AttributeListImpl list = new SAXAttrList(atts.getLength());
        for (int i = 0; i < atts.getLength(); i++)
        {
          list.addAttribute(atts.getQName(i), atts.getType(i), atts.getValue(i));
        }
        mDocumentHandler.startElement(qName, list);
      }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
      flushText();
      if (mDocumentHandler != null)
      {
        mDocumentHandler.endElement(qName);
      }
    }

    public void characters(char[] ch, int start, int length)
    {
      mText.append(ch, start, length);
    }

    public void ignorableWhitespace(char[] ch, int start, int length)
    {
      mText.append(ch, start, length);
    }

    public void processingInstruction(String target, String data) throws SAXException
    {
      flushText();
      if (mDocumentHandler != null)
      {
        mDocumentHandler.processingInstruction(target, data);
      }
    }

    public void skippedEntity(String name)
    {
    }
  }
}
