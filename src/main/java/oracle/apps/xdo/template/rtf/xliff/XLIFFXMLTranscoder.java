/*
 * Converts between DOM content and XLIFF trans-unit text. nodeToString flattens the children of
 * selected elements into one source string: each child element becomes a numbered [&n] marker,
 * [&0] separates the elements, and each child element is stored as Base64 of its UTF-8 XML.
 * stringToNode goes the other way for a translated target, replacing each selected element with a
 * shallow clone filled with the target's text and parsing decoded entries back in at each marker.
 * Both pick elements from a space-separated list of indexes into a node list, and ElementPrinter
 * does the marker numbering.
 */
package oracle.apps.xdo.template.rtf.xliff;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.xliff.TransUnit;
import oracle.apps.xdo.template.rtf.RTFXMLParser;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLCDATA;
import oracle.xml.parser.v2.XMLComment;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLEntityReference;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLPI;
import oracle.xml.parser.v2.XMLPrintDriver;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class converts the dom-styled XLIFF trans-unit strings to vector of translatable source text
 * and non-translatable xml blocks. or, converting an xliff document back to xliff element.
 */
public class XLIFFXMLTranscoder implements XSLFOConstants
{
  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/xliff/XLIFFXMLTranscoder.java,v 1.8 2005/04/23 05:01:55 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.xliff");

  public XLIFFXMLTranscoder()
  {
  }

  /**
   * Convert the dom structure in the listed elements to vector.
   * @param pAll the node list holding the elements
   * @param pPlaceHolder the space separated indexes of the elements in pAll
   * @return the vector object contains the strings and xml structures represented in the listed elements
   * In the vector, some xml structures are Base64 encoded
   */
  public final static Vector nodeToString(NodeList pAll, String pPlaceHolder)
  {
    // Index 0 ends up holding the combined text, and entry k after it is the encoded element for
    // marker [&k].
    Vector tRst = new Vector(10);
    StringBuffer tBuf = new StringBuffer(200);
    // Numbering runs across all listed nodes, so markers stay unique within the combined text.
    int index = 1; // The index of Node mentioned in xlf
    StringTokenizer phEnum = new StringTokenizer(pPlaceHolder, " ");
    boolean tFirst = true;
    XMLElement tNode;

    try
    {
      while(phEnum.hasMoreTokens())
      {
        // Each token is an index into pAll; e.g. "3 5" selects items 3 and 5, in that order.
        int tNodeNo = Integer.parseInt(phEnum.nextToken());
        tNode = (XMLElement)pAll.item(tNodeNo);
        StringWriter out = new StringWriter();
        // Example: children "Total ", <b>x</b>, " due" of node 3 and "Page" of node 5 give the
        // text "Total [&1] due[&0]Page" and one encoded entry for <b>x</b>.
        ElementPrinter epv = new ElementPrinter(new PrintWriter(out), index);
        epv.printChildNodes(tNode);

        // [&0] goes between the text of consecutive nodes, never before the first; stringToNode
        // uses it to step to the next element.
        if(!tFirst)
          tBuf.append("[&0]");

        // Non-breaking spaces become plain spaces in the source text.
        tBuf.append(out.toString().replace('\u00a0', ' '));

        Vector tNonTrans = epv.getElements();
        int tNontransSize = tNonTrans.size();

        // Advances the index so the next node's printer starts after the markers used here; e.g.
        // two elements in the first node leave index at 3.
        index += tNontransSize;

        for(int j=0; j<tNontransSize; j++)
        {
          StringWriter sw = new StringWriter();
          String tStr;
          try
          {
            ((XMLNode)tNonTrans.elementAt(j)).print(new PrintWriter(sw));
          }
          catch(Exception ioe)
          {
            Logger.log(ioe.getMessage(), 5);
            // An element that fails to print is logged and gets no entry.
            continue;
          }
          StringBuffer tTStr;

          tStr = sw.toString();
          tTStr = new StringBuffer(tStr.length());

          // Remove line break at the end
          int subLen = 0;
          // A trailing "\n" or "\r\n" left by printing is dropped before encoding.
          if(tStr.endsWith("\n"))
          {
            if(tStr.endsWith("\r\n"))
              subLen = 2;
            else
              subLen = 1;
          }

          try
          {
            // Encoded as UTF-8 so that convertPlaceHolder can decode it with the same charset.
            tStr = Base64Util.encode((tStr.substring(0, tStr.length()-subLen)).getBytes("utf-8"));
          }
          catch (Exception enc) // UnsupportedEncoding
          {
            // Falls back to the platform default charset.
            tStr = Base64Util.encode(tStr.getBytes());
          }

          tRst.addElement(tStr);
        }

        tFirst = false;
      }

      // Inserted last so it lands ahead of the encoded entries; if an IOException such as a CDATA
      // child ends the loop early, this step is skipped and the result holds only the entries
      // gathered so far.
      tRst.insertElementAt(tBuf.toString(), 0);

    }
    catch(IOException e){
      Logger.log(e.getMessage(), 5);}

    return (tRst);
  }

  /**
   * Builds an XLIFFTransUnit from a trans-unit element: the keyword comes from its id attribute,
   * source and target from the first direct source and target children, and props from the text of
   * every prop element at any depth.
   */
  public final static XLIFFTransUnit getTransUnitByElement(XMLElement pElement)
  {
    String tKeyword;
    String sourceValue;
    String targetValue;
    NodeList nl = pElement.getChildrenByTagName("source");

    if(nl.getLength()==0) // It's possible no source value available
    {
      // Keeps the unit usable when the source child is absent; the length passed on is then this
      // text's length.
      sourceValue = "Missing source text";
    }
    else
    {
      sourceValue = ((XMLElement)nl.item(0)).getText();
    }

    nl = pElement.getChildrenByTagName("target");
    if(nl.getLength()==0)
    {
      // A null target makes stringToNode leave the document unchanged.
      targetValue = null;
    }
    else
    {
      targetValue = ((XMLElement)nl.item(0)).getText();
    }

    // getElementsByTagName searches all descendants, unlike the direct-child lookups above.
    nl = pElement.getElementsByTagName("prop");
    int tPropSize = nl.getLength();
    Vector propVector = new Vector(tPropSize);

    for(int i=0; i<tPropSize; i++)
    {
      propVector.addElement(((XMLElement)nl.item(i)).getText());
    }

    tKeyword = pElement.getAttribute("id");
    XLIFFTransUnit tUnit = new XLIFFTransUnit(tKeyword, sourceValue,
                                "", sourceValue.length()
                                , propVector);
    tUnit.setTargetValue(targetValue);

    return (tUnit);
  }

  /**
   * Convert the PlaceHolders to XML fragments in pElement and save this
   * back to the XLIFF Document
   */
  public final static void stringToNode(NodeList pChildren, String pPlaceHolder,
                  XMLElement pElement)
  {
    // Reads source, target and props from the XLIFF element, then rebuilds the DOM with that unit.
    XLIFFTransUnit tTransUnit = getTransUnitByElement(pElement);
    stringToNode(pChildren, pPlaceHolder, tTransUnit);
  }

  public final static void stringToNode(NodeList pChildren, String pPlaceHolder,
                  TransUnit pTransUnit)
  {
    // pPlaceHolder must list the same elements, in the same order, that produced the source text,
    // because [&0] markers step through them in that order.
    StringTokenizer tIndex = new StringTokenizer(pPlaceHolder, " ");
    int tLen = tIndex.countTokens();

    // copy the target nodes
    Vector target = new Vector(tLen);
    while(tIndex.hasMoreElements())
    {
      int tIndexNum = Integer.parseInt(tIndex.nextToken());
      target.addElement(pChildren.item(tIndexNum));
    }

    int phIndex = 0;

    // The string to be inserted
    String src = pTransUnit.getSourceValue();
    String dest = pTransUnit.getTargetValue();

    // No target before - don't do anything
    if(dest==null)
    {
      // The document is left untouched when there is no translation.
      Logger.log("Invalid trans unit: ["+pTransUnit.getKeyword()+"]", 5);
      return;
    }

    // non-translatable elements
    Vector nonTranslatable = pTransUnit.getUntransList();

    int phNumber = 0; // place-holder number

    int i;
    boolean tRealPH = false;

    try
    {

      // Example: target "Total [&1] due[&0]Page" with elements A and B fills A's clone with "Total
      // ", entry 1's XML and " due", removes A, then fills B's clone with "Page" and removes B.
      XMLElement pCurrentElement = (XMLElement)target.elementAt(phIndex++); // first element
      XMLDocument doc = (XMLDocument)((XMLNode)pCurrentElement).getOwnerDocument();

      Node pParent = ((XMLNode)pCurrentElement).getParentNode();

      // A comment recording source and target is placed before the first element.
      pParent.insertBefore(doc.createComment("src: ["+src+"], dest: ["+dest+"]"), pCurrentElement);

      // clone the first element
      XMLElement clonedElement = insertCloneElement(pCurrentElement);
      // Holds pending text; it is flushed as a text node whenever a marker or element boundary is
      // reached.
      StringBuffer tBufToInsert = new StringBuffer(dest.length());

      // CALCULATION
      char c;
      // Set after a '[' whose meaning is not yet known; only a following '&' makes it a marker,
      // otherwise the bracket is written back as text.
      boolean tRemoveNonTransmlToken = false; // remove [ and ]
      for(i=0; i<dest.length(); i++)
      {
        c = dest.charAt(i);

        // Converting NonTranslatable PlaceHolders
        if(c>='0' && c<='9')
        {
          if(tRealPH)
          {
            // Digits accumulate, so [&12] yields 12; a zero straight after [& switches to the next
            // element at once, before the ']' is seen.
            phNumber = phNumber * 10 + (c-'0');

            // [&0] separates the text of consecutive elements
            if(phNumber==0)
            {
              // 1. CONVERT
              appendTextNode(doc, clonedElement, tBufToInsert);

              // 2. Remove current element
              pParent.removeChild(pCurrentElement);

              // 3. Get next element
              pCurrentElement = (XMLElement)target.elementAt(phIndex++);

              // 4. Clone the current element
              clonedElement = insertCloneElement(pCurrentElement);

              // A later element may sit under a different parent, so the parent used for removal
              // is refreshed.
              pParent = clonedElement.getParentNode();
            }
          }
          else
          {
            // keep a pending bracket in front of the digit
            if(tRemoveNonTransmlToken)
            {
              // A pending bracket before a digit, as in "[5", is kept as literal text.
              tBufToInsert.append('[');
              tRemoveNonTransmlToken = false;
            }
            tBufToInsert.append(c);
          }
        }
        else if(tRealPH)
        {
          if(c == ']')
          {
            // A closed marker with a positive number, e.g. [&1], is replaced by decoded XML; [&0]
            // was already handled at its digit, so its ']' does nothing.
            if(phNumber > 0)
            {
              convertPlaceHolder(doc, nonTranslatable, tBufToInsert, clonedElement, phNumber);
              phNumber = 0;
            }
          }
          else
          {
            // convert as it is
            tBufToInsert.append("[&");
            // A malformed marker such as "[&x" or "[&2x" is written back as text, including any
            // digits already read.
            if(phNumber > 0)
              tBufToInsert.append(phNumber);
            tBufToInsert.append(c);
            phNumber = 0;
          }
          tRemoveNonTransmlToken = false;
          tRealPH = false;
          continue;
        } // end if
        else if(tRemoveNonTransmlToken)
        {
          if(c=='&')
          {
            // start conversion
            tRealPH = true;
            // The text before the marker is flushed so the inserted XML lands after it.
            appendTextNode(doc, clonedElement, tBufToInsert);
          }
          else
          {
            // "[[" writes one bracket and stays pending for the second; e.g. "[[&1]" gives "["
            // followed by marker 1.
            tRemoveNonTransmlToken =
              (c=='[');

            // leave the rem brackets
            tBufToInsert.append('[');
            if(!tRemoveNonTransmlToken)
              tBufToInsert.append(c);
          }
        }
        else if(c=='[')
        {
          tRemoveNonTransmlToken = true;
        }
        else
        {
          tBufToInsert.append(c);
        }
      }

      // An unclosed marker at the end is still converted: a trailing "[&2" inserts entry 2, while
      // a bare "[&" leaves only "&".
      if(tRealPH)
      {
        convertPlaceHolder(doc, nonTranslatable, tBufToInsert, clonedElement, phNumber);
      }
      else if(tRemoveNonTransmlToken)
      {
        tBufToInsert.append('[');
      }

      // Finishes the last element reached; listed elements after it that no [&0] reached stay in
      // place unchanged.
      appendTextNode(doc, clonedElement, tBufToInsert);
      pParent.removeChild(pCurrentElement);
    }
    catch(Exception e)
    {
      // Errors, e.g. more [&0] markers than listed elements, are logged, and the DOM keeps the
      // changes made so far.
      Logger.log(e, 5);
    }
  }

  protected final static void appendTextNode(XMLDocument pDoc, XMLElement pNode, StringBuffer pBuffer)
  {
    // Empty buffers are skipped so no empty text nodes appear, and the buffer is cleared so text
    // is never written twice.
    if(pBuffer.length() > 0)
    {
      pNode.appendChild(pDoc.createTextNode(pBuffer.toString()));
      pBuffer.setLength(0);
    }
  }

  protected final static XMLElement insertCloneElement(XMLElement pCurrent)
  {
    // The shallow clone keeps the attributes but drops the children, so it receives only the
    // rebuilt content; inserting it before the original keeps document order.
    XMLElement tRst = (XMLElement)pCurrent.cloneNode(false);
    Node pParent = pCurrent.getParentNode();
    pParent.insertBefore(tRst, pCurrent);

    return (tRst);
  }

  protected final static void convertPlaceHolder(XMLDocument pDoc, Vector pUntransList, StringBuffer pBuffer,
                                           Element pCloned, int pNumber)
  {
    if(pNumber>0)
    {
      if(pBuffer.length() > 0)
      {
        pCloned.appendChild(pDoc.createTextNode(pBuffer.toString()));
        pBuffer.setLength(0);
      }

      // Numbers are 1-based; one beyond the list, e.g. 5 with four entries, stays as the literal
      // text "&5" without brackets.
      if(pNumber>pUntransList.size())
      {
        pBuffer.append("&"+pNumber);
      }
      else
      {
        RTFXMLParser tParser = new RTFXMLParser(pCloned);
        try
        {
          // Decodes as UTF-8 to match nodeToString and parses the XML into the clone; parse
          // failures are logged.
          tParser.parse((new String(Base64Util.decode((String)pUntransList.elementAt(pNumber-1)), "utf-8")));
        }
        catch (Exception e)
        {
          Logger.log(e, 5);
        }
      }
    }
    else
    {
      // Reached only for a bare "[&" at the end of the target, which leaves "&".
      pBuffer.append('&');
    }
  }

  public final static class ElementPrinter extends XMLPrintDriver implements XSLFOConstants
  {
    /**
     * Holds the elements met while printing, in order; entry i gets marker mStart+i+1.
     */
    protected Vector mElements = new Vector(5);

    public Vector getElements()
    {
      return (mElements);
    }

    PrintWriter mOut;
    int mStart;

    public ElementPrinter(PrintWriter pOut, int pStart)
    {
      super(pOut);
      mOut = pOut;

      // Offset so the first element gets marker pStart; e.g. pStart 3 gives [&3], then [&4].
      mStart = pStart - 1;
    }

    public void printElement(XMLElement pElement) throws java.io.IOException
    {
      // The element's own content is not printed; it is kept for Base64 encoding, and only its
      // marker appears in the text.
      mElements.addElement(pElement);
      mOut.flush();
      mOut.print("[&"+(mStart+mElements.size())+"]");
    }

    public void printTextNode(XMLText pNode)
    {
      mOut.flush();
      // Text is written as its raw node value, without XML escaping.
      mOut.print(pNode.getNodeValue());
    }

    /**
     * Entity references, processing instructions and comments leave no trace in the text.
     */
    public void printEntityReference(XMLEntityReference pNode) throws IOException {}
    public void printProcessingInstruction(XMLPI pNode) throws IOException {}
    public void printComment(XMLComment node) {}
    /**
     * Throwing here ends nodeToString's loop for the whole list.
     */
    public void printCDATASection(XMLCDATA pNode) throws IOException
    {
      // This one shall not be translated
      throw new IOException("Untranslatable string: CDATA is not accepted");
    }
  } // end of class ElementPrinter
}
