/*
 * Stand-in for the XML parser's common parser base (oracle.xml.parser.v2): the settings shared by
 * DOMParser and SAXParser and the parse entry points. Parsing itself is done by Xerces (DOM) or
 * JAXP (SAX) in the subclasses.
 */
package oracle.xml.parser.v2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class XMLParser
{
  protected boolean mValidate = false;
  protected boolean mPreserveWhitespace = true;
  protected boolean mShowWarnings = false;
  protected DTD mDoctype;
  protected EntityResolver mEntityResolver;
  protected ErrorHandler mErrorHandler;

  /** Names the stand-in and the parser it runs on. */
  public static String getReleaseVersion()
  {
    return "XML parser stand-in on " + org.apache.xerces.impl.Version.getVersion();
  }

  /** true: validate against the document's DTD. */
  public void setValidationMode(boolean validate)
  {
    mValidate = validate;
  }

  /** false: text made only of whitespace is not kept as text (see the subclasses). */
  public void setPreserveWhitespace(boolean preserve)
  {
    mPreserveWhitespace = preserve;
  }

  /** true: warnings are written to standard error. */
  public void showWarnings(boolean show)
  {
    mShowWarnings = show;
  }

  /** Parses with this DTD in place of the document's own: no external DTD is loaded. */
  public void setDoctype(DTD dtd)
  {
    mDoctype = dtd;
  }

  public void setEntityResolver(EntityResolver resolver)
  {
    mEntityResolver = resolver;
  }

  public void setErrorHandler(ErrorHandler handler)
  {
    mErrorHandler = handler;
  }

  public void parse(InputStream in) throws XMLParseException, SAXException, IOException
  {
    parse(new InputSource(in));
  }

  public void parse(Reader in) throws XMLParseException, SAXException, IOException
  {
    parse(new InputSource(in));
  }

  public void parse(URL url) throws XMLParseException, SAXException, IOException
  {
    parse(new InputSource(url.toExternalForm()));
  }

  /** Parses the document at a URL, or at a file path when the string is not a URL. */
  public void parse(String systemId) throws XMLParseException, SAXException, IOException
  {
    String id;
    try
    {
      id = new URL(systemId).toExternalForm();
    }
    catch (MalformedURLException e)
    {
      id = new File(systemId).toURI().toString();
    }
    parse(new InputSource(id));
  }

  public void parse(InputSource in) throws XMLParseException, SAXException, IOException
  {
    try
    {
      parseSource(in);
    }
    catch (XMLParseException e)
    {
      throw e;
    }
    catch (SAXParseException e)
    {
      throw new XMLParseException(e);
    }
  }

  protected abstract void parseSource(InputSource in) throws SAXException, IOException;

  /** The error handler the parser reports to: the one set, or one that throws on errors. */
  protected ErrorHandler errorHandler()
  {
    if (mErrorHandler != null)
    {
      return mErrorHandler;
    }
    return new ErrorHandler()
    {
      public void warning(SAXParseException e)
      {
        if (mShowWarnings)
        {
          System.err.println("Warning: " + e.getMessage());
        }
      }

      public void error(SAXParseException e) throws SAXException
      {
        throw e;
      }

      public void fatalError(SAXParseException e) throws SAXException
      {
        throw e;
      }
    };
  }
}
