package oracle.apps.xdo.common.xml;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Base of the SAX1 filters XSLTOptimizer and XSLTMerger: holds the next handler and the section
 * collection both share, and forwards the events a filter does not change.
 */
public abstract class XSLTHandler implements DocumentHandler
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  // The handler that receives the filtered events
  protected DocumentHandler _handler;

  // The sections that the optimizer stores and the merger expands
  protected XSLTSectionCollection _opts;

  public XSLTHandler (DocumentHandler handler, XSLTSectionCollection collection)
  {
    _handler = handler;
    _opts = collection;
  }

  public XSLTSectionCollection getCollection()
  {
    return _opts;
  }

  /*------------------------------------------------------------------------------
   * Placeholder names: section 3 is named "_3"
   *----------------------------------------------------------------------------*/
  protected static int stoi (String name)
  {
    return Integer.parseInt(name.substring(1));
  }

  protected static String itos (int index)
  {
    return Integer.toString(index);
  }

  /*------------------------------------------------------------------------------
   * Events passed on unchanged
   *----------------------------------------------------------------------------*/
  public void setDocumentLocator (Locator locator)
  {
    _handler.setDocumentLocator(locator);
  }

  public void startDocument () throws SAXException
  {
    _handler.startDocument();
  }

  public void endDocument () throws SAXException
  {
    _handler.endDocument();
  }

  public void processingInstruction (String target, String data) throws SAXException
  {
    _handler.processingInstruction(target, data);
  }
}
