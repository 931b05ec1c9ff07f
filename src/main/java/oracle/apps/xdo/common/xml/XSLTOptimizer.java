package oracle.apps.xdo.common.xml;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.SAXAttrList;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/*------------------------------------------------------------------------------
 * Collects runs of literal (non-XSL) elements, character data and processing
 * instructions into sections of an XSLTSectionCollection and replaces each run
 * with a placeholder element named "_" followed by the section index.
 *
 * XSL elements, the FO root/layout elements, elements inside xsl:variable and
 * elements carrying dynamic attributes are passed through unchanged.
 *
 * XSLTMerger expands the placeholder elements back into the stored sections.
 *----------------------------------------------------------------------------*/

public class XSLTOptimizer extends XSLTHandler
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  // Our current element type
  protected boolean      _isXSL              = true;
  /**
   * Level of the first element with xml:space="preserve", or -1. While it is 0 or above, every
   * element is passed through, so its whitespace is never stored.
   */
  protected int          _preserveSpace      = -1;

  // Our current optimized vector
  protected Vector _currentOpt = new Vector(50);

  // Inter-method state
  protected int        _lastOptLevel = -1;
  /**
   * Raised after startElement and lowered first in endElement, so an element's start and end see
   * the same value.
   */
  protected int        _currentLevel;

  // Empty attribute list for the placeholder elements
  protected AttributeList EMPTY_ATTRIBUTE_LIST = new SAXAttrList(0);

  // Our stack of optimized section depths
  protected Stack _optStack = new Stack();

  // Our current root element state
  protected boolean _inRoot = false;

  // Elements with dynamic attributes, stored as "name,level"
  protected Vector _dynAttrElements = new Vector(10);

  // Our current variable depth
  protected int _variableDepth;

  // Our current element descriptions
  protected String XSL_VARIABLE = "xsl:variable";

  private static final String FO_ROOT                       = "fo:root";
  private static final String FO_LAYOUT_MASTER_SET          = "fo:layout-master-set";
  private static final String FO_PAGE_SEQUENCE              = "fo:page-sequence";
  private static final String FO_SIMPLE_PAGE_MASTER         = "fo:simple-page-master";
  private static final String FO_PAGE_SEQUENCE_MASTER       = "fo:page-sequence-master";
  private static final String FO_CONDITIONAL_PAGE_MASTER_REFERENCE =
    "fo:conditional-page-master-reference";

  /*------------------------------------------------------------------------------
   * Elements that are always passed through unoptimized
   *----------------------------------------------------------------------------*/
    private static final boolean needKeep(String elementName)
    {
        if (FO_ROOT.equals(elementName) ||
            FO_LAYOUT_MASTER_SET.equals(elementName) ||
            FO_PAGE_SEQUENCE.equals(elementName) ||
            FO_SIMPLE_PAGE_MASTER.equals(elementName) ||
            FO_PAGE_SEQUENCE_MASTER.equals( elementName ) ||
            FO_CONDITIONAL_PAGE_MASTER_REFERENCE.equals(elementName))
        {
            return true;
        }
        else return false;
    }
  /*------------------------------------------------------------------------------
   * Constructors
   *----------------------------------------------------------------------------*/
  public XSLTOptimizer (DocumentHandler handler)
  {
    this(handler, new XSLTSectionCollection());
  }

  public XSLTOptimizer (DocumentHandler handler, XSLTSectionCollection collection)
  {
    super(handler, collection);
  }

  /*------------------------------------------------------------------------------
   * SAX callback methods
   *----------------------------------------------------------------------------*/
  public void startElement (String name, AttributeList attrList) throws SAXException
  {
    boolean hadXSL;

    // Remember the level of the first element with xml:space="preserve"
    if (_preserveSpace < 0 && "preserve".equals(attrList.getValue("xml:space")))
    {
      _preserveSpace = _currentLevel;
    }

    hadXSL = name.startsWith("xsl:") || _preserveSpace >= 0;
    if (hadXSL) // Has XSL...send on optimized content
    {
      // The placeholder stays open, so the XSL element and its output nest inside it. Attributes
      // the stylesheet adds there end up on the placeholder, and XSLTMerger moves them to the
      // section's last literal start element.
      if (!_isXSL)
      {
        sendOptStartElement(false);
      }

      if (XSL_VARIABLE.equals(name))
        _variableDepth++;

      _handler.startElement(name, attrList);
    }
    else if (needKeep(name))
    {
      // FO layout elements must appear literally, so the pending run is closed off before them.
      sendOptStartElement(true);
      _handler.startElement(name, attrList);
      _inRoot = (name.equals(FO_ROOT));
      hadXSL = true;
    }
    else if (_variableDepth > 0) // We are within a variable element
    {
      _handler.startElement(name, attrList);
      hadXSL = true;
    }
    else if (hasDynAttributes(attrList))
    {
      sendOptStartElement(true);
      _handler.startElement(name, attrList);
      // Recorded so the matching end tag is passed through rather than stored.
      _dynAttrElements.addElement(name + "," + _currentLevel);
      hadXSL = true;
    }
    else // Just a simple optimized content....
    {
      // Example: <fo:block><fo:inline>x</fo:inline> with no XSL becomes start, start, characters
      // and end entries in one section.
      _currentOpt.addElement(new SEEntry(name, attrList));
    }

    _isXSL = hadXSL;
    _currentLevel++;
  }

  public void endElement (String name) throws SAXException
  {
    boolean hadXSL;

    // Computed before _preserveSpace is reset, so the end of the xml:space element takes the same
    // path as its start.
    hadXSL = name.startsWith("xsl:") || _preserveSpace >= 0;
    _currentLevel--;

    if (_preserveSpace == _currentLevel)
      _preserveSpace = -1;

    // If we are in an optimized section and we are in an XSL depth below
    // the last section start element then we terminate the optimized section..
    if (_optStack.size() > 0 && _variableDepth == 0 &&
        _currentLevel <  ((Integer)_optStack.peek()).intValue())
    {
      sendOptEndElement(true);
    }

    if (hadXSL)
    {
      // An open-then-closed placeholder puts the pending run ahead of this XSL end tag.
      if (!_isXSL)  // Transition from non-XSL to XSL
      {
        sendOptStartElement(true);
      }

      if (_variableDepth > 0 && XSL_VARIABLE.equals(name))
      {
        _variableDepth--;
      }

      _handler.endElement(name);
    }
    else if (needKeep(name)) // Split start/end for FO names
    {
      sendOptStartElement(true);
      _handler.endElement(name);
      _inRoot = !name.equals(FO_ROOT);
      hadXSL = true;
    }
    else if (_variableDepth > 0) // In-variable, always send
    {
      _handler.endElement(name);
      hadXSL = true;
    }
    else // Optimized content....
    {
      String eeName = name + "," + _currentLevel;
      if (_dynAttrElements.contains(eeName))
      {
        sendOptStartElement(true);
        _handler.endElement(name);
        _dynAttrElements.removeElement(eeName);
      }
      else // Optimized....
      {
        _currentOpt.addElement(new EEEntry(name));
      }
    }

    if (_currentLevel == 1)
      _inRoot = true;

    _isXSL = hadXSL;
  }

  /**
   * Whitespace inside optimized content is dropped, not stored.
   */
  public void ignorableWhitespace (char[] ch, int start, int length) throws SAXException
  {
    if (_isXSL)
    {
      _handler.ignorableWhitespace(ch, start, length);
    }
  }

  public void processingInstruction(String target, String data) throws SAXException
  {
    if (_isXSL || _variableDepth > 0)
    {
      _handler.processingInstruction(target, data);
    }
    else
    {
      _currentOpt.addElement(new PIEntry(target, data));
    }
  }

  public void characters (char[] ch, int start, int length) throws SAXException
  {
    // Optimize if not in xsl
    if (_isXSL || _variableDepth > 0)
    {
      _handler.characters(ch, start, length);
    }
    else
    {
      _currentOpt.addElement(new CHEntry(ch, start, length));
    }
  }
  /*------------------------------------------------------------------------------
   * Internal Event Dispatchers
   *----------------------------------------------------------------------------*/
  private void sendOptStartElement (boolean close) throws SAXException
  {
    // An empty run makes no placeholder and pushes nothing on the stack.
    if (_currentOpt.size() > 0)
    {
      // The name uses the index the section is about to get. For example, with 3 sections stored
      // it is "_3", and 3 is pushed as the offset.
      String name = "_" + itos(_opts.getStartSize());
      _opts.addStartSection(_currentOpt);
      _currentOpt = new Vector(50);
      _handler.startElement(name, EMPTY_ATTRIBUTE_LIST);

      // Add the section offset and depth to our stack
      _optStack.push(new Integer(_opts.getStartSize()-1));
      _optStack.push(new Integer(_currentLevel));

      if (close)
      {
        // Only this placeholder is closed; the depth test in sendOptEndElement is skipped.
        sendOptEndElement(false);
      }
    }
  }

  private void sendOptEndElement (boolean repeat) throws SAXException
  {
    int optOffset;
    int nextDepth;
    // Pops one offset/depth pair per pass. With repeat set, it keeps closing while the next open
    // placeholder was opened deeper than the current level.
    do
    {
      // Depth was pushed last, so it comes off first
      ((Integer)_optStack.pop()).intValue();
      optOffset = ((Integer)_optStack.pop()).intValue();

      nextDepth = -1;
      if (_optStack.size() > 0)
      {
        nextDepth = ((Integer)_optStack.peek()).intValue();
      }

      // One more to go....
      _handler.endElement("_" + itos(optOffset));
    }
    while((nextDepth > _currentLevel) && (_optStack.size() > 0) && repeat);
  }

  /*------------------------------------------------------------------------------
   * Helper method - Indicates whether or not tag/attribute has any dynamic attrs
   *----------------------------------------------------------------------------*/
  private static final boolean hasDynAttributes (AttributeList attrList)
  {
    boolean rv = false;

    String attrValue;
    int    attrLength = attrList.getLength();
    int    openIndex;
    int    closeIndex;
    for (int i=0; i < attrLength; i++)
    {
      attrValue = attrList.getValue(i);
      openIndex = attrValue.indexOf("{");
      closeIndex = attrValue.indexOf("}");
      // indexOf gives -1 when absent. For example, "{@x}" gives 0 < 3, which is true, and "plain"
      // gives -1 < -1, which is false.
      if (openIndex < closeIndex) // Got a dynamic!
      {
        rv = true;
        break;
      }
    }
    return rv;
  }

  private static final void outputXPath(AttributeList attrs)
  {
        final String select = attrs.getValue("select");
        final String test = attrs.getValue("test");
        final String groupBy = attrs.getValue("group-by");
        if (select != null)
            Logger.log("select: " + select, 5);
        if (test != null)
            Logger.log("test: " + test, 5);
        if (groupBy != null)
            Logger.log("group-by: " + groupBy, 5);
  }

  /**
   * args are the input XML, the optimized output and the merged output. The second pass reads the
   * first pass's file and expands it with the same section collection.
   */
  public static final void main (String[] args) throws Exception
  {
    SAXParser parser = new SAXParser();
    FileOutputStream fos = new FileOutputStream(args[1]);
    XSLTHandler opt = new XSLTOptimizer( new SAXPrintHandler(fos) );
    parser.setDocumentHandler(opt);
    ((XMLParser)parser).setPreserveWhitespace(false);
    ((XMLParser)parser).parse(new FileInputStream(args[0]));
    opt.getCollection();
    fos.close();

    // Now merge the optimized output back
    SAXParser parser2 = new SAXParser();
    FileOutputStream fos2 = new FileOutputStream(args[2]);
    DocumentHandler merger2 = new XSLTMerger( new SAXPrintHandler(fos2), opt.getCollection());
    parser2.setDocumentHandler(merger2);
    ((XMLParser)parser2).setPreserveWhitespace(false);
    ((XMLParser)parser2).parse(new FileInputStream(args[1]));
    fos2.close();
  }

}
