/*
 * Expands placeholder elements whose names start with "_" back into the SAX event sections held by
 * the shared XSLTSectionCollection, and passes every other event to the wrapped handler. The
 * collection must already hold every section that the parsed input refers to.
 */
package oracle.apps.xdo.common.xml;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

public class XSLTMerger extends XSLTHandler
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  // Our prefix char used to tag optimized elements
  private static final char OPT_SEPARATOR_PREFIX = "_".charAt(0);

  /*------------------------------------------------------------------------------
   * Constructor
   *----------------------------------------------------------------------------*/
  public XSLTMerger (DocumentHandler handler, XSLTSectionCollection collection)
  {
    super(handler, collection);
  }

  /*------------------------------------------------------------------------------
   * SAX callback methods
   *----------------------------------------------------------------------------*/
  public void startElement (String name, AttributeList attrList) throws SAXException
  {
    if (name.charAt(0) == OPT_SEPARATOR_PREFIX)
    {
      // The placeholder name carries the section index: XSLTOptimizer writes "_" followed by the
      // section's position, so "_3" selects section 3.
      int index = stoi(name);

      Vector vs = _opts.getStartSection(index);

      // Merge in the attributes
      if (attrList.getLength() > 0)
      {
        SAXEntry entry;
        // Scanning backwards stops at the last start-element entry, so the placeholder's
        // attributes reach only that entry.
        for (int i=vs.size()-1; i >= 0; i--)
        {
          entry = (SAXEntry) vs.elementAt(i);
          // Last start-element entry of the section
          if (entry.getType() == 1)
          {
            ((SEEntry) entry).mergeAttributeList(attrList);
            break;
          }
        }
      }

      // Dump the section
      for (int i=0; i < vs.size(); i++)
      {
        ((SAXEntry) vs.elementAt(i)).sendEvent(_handler);
      }
    }
    else
    {
      _handler.startElement(name, attrList);
    }
  }

  /**
   * A placeholder end tag is dropped because the replayed section sends its own end events.
   */
  public void endElement (String name) throws SAXException
  {
    if (name.charAt(0) != OPT_SEPARATOR_PREFIX)
    {
      _handler.endElement(name);
    }
  }

  public void characters (char[] ch, int start, int length) throws SAXException
  {
    _handler.characters(ch, start, length);
  }

  public void ignorableWhitespace (char[] ch, int start, int length) throws SAXException
  {
    _handler.ignorableWhitespace(ch, start, length);
  }

}
