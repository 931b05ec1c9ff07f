package oracle.apps.xdo.template.rtf.field;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.RTFTextToken;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
   Table of contents and links.

   <p>
   A table of contents of the word processor is a TOC field whose result holds one line per
   heading: a HYPERLINK \l "_TocN" field around the heading text, a tab, and a PAGEREF _TocN
   field giving its page. The heading itself is marked by the bookmark _TocN. Here
   <ul>
   <li>HYPERLINK writes its result inside fo:basic-link elements, to the bookmark
       (internal-destination) or to the web address (external-destination);
   <li>PAGEREF writes an fo:page-number-citation of the bookmark;
   <li>a bookmark, when met (RTFBookmark), gives its id to the block it is in, because the
       inline that RTFBookmark writes for it is removed at the end. If the block already has
       the id of another bookmark, the links and citations written before to this bookmark are
       turned to that id, and those written after take it from the start.
   </ul>
   Bookmark ids carry {$_XDOFOPOS}, see RTFBookmark.wrapBookmark(). The document's context 2
   (BOOKMARK_CACHE) maps each bookmark met to the id it resolved to, and keeps under "toc:" +
   bookmark the link and citation elements still waiting for it.
 */
public class RTFToc
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");

  protected static final String TOC_KEY = "toc:";

  /**
     Write a HYPERLINK or PAGEREF field.

     @param inst        the field instruction (parsed)
     @param rslt        the field result
     @param parent      the paragraph the field is in
     @param li          left indent of the field (twips); a TOC line block without an indent
                        takes it
     @param isHyperlink true for HYPERLINK, false for PAGEREF
     @return the node writing goes on in
   */
  public static Node renderTOC(RTFFieldInstruction inst,
                               RTFFieldResult rslt,
                               RTFParagraph parent,
                               int li,
                               boolean isHyperlink,
                               XMLDocument doc,
                               Node templateNode,
                               Node foNode)
  {
    Vector ins = inst.getInstructions();
    String target = null;
    boolean internal = true;

    for (int i = 0; i < ins.size(); i++)
    {
      String s = (String)ins.elementAt(i);
      if (s.startsWith("l ") || s.startsWith("l\""))
      {
        target = unquote(s.substring(1));
        break;
      }
    }
    if (target == null && ins.size() > 0)
    {
      String first = (String)ins.elementAt(0);
      target = unquote(first);
      // A HYPERLINK argument is a web address, a PAGEREF argument a bookmark
      internal = !isHyperlink;
    }
    if (target == null || target.length() == 0)
    {
      return rslt.getTransformedFO(doc, templateNode, foNode);
    }

    Hashtable bt = (Hashtable)ContextCache.getContext(doc, 2);
    String bookmark = RTFBookmark.wrapBookmark(target);
    Object resolved = bt.get(bookmark);
    String ref = (resolved instanceof String) ? (String)resolved : bookmark;
    Vector written = new Vector(2);

    Node returnBody;
    if (!isHyperlink)
    {
      // PAGEREF: the page number of the bookmark
      rslt.cleanText();
      String pageNoStr = RTFTextToken.createFOTokenString(doc, "page-number-citation:" + ref);
      rslt.parseText(pageNoStr);
      returnBody = rslt.getTransformedFO(doc, templateNode, foNode);
      rslt.addLayoutLength(pageNoStr, -1.0f);
      rslt.addLayoutLength("00");

      collectCitations(foNode, ref, written);
      if (returnBody != foNode)
      {
        collectCitations(returnBody, ref, written);
      }
    }
    else
    {
      Element block = (Element)foNode;
      int before = block.getChildNodes().getLength();
      returnBody = rslt.getTransformedFO(doc, templateNode, foNode);

      Vector blocks;
      if (rslt instanceof RTFMultiFieldResult)
      {
        blocks = ((RTFMultiFieldResult)rslt).getBlocks();
      }
      else
      {
        blocks = new Vector(2);
        blocks.addElement(block);
        blocks.addElement(new Integer(before));
      }

      for (int i = 0; i + 1 < blocks.size(); i += 2)
      {
        Element b = (Element)blocks.elementAt(i);
        int start = ((Integer)blocks.elementAt(i + 1)).intValue();
        Element link = wrapChildren(doc, b, start);
        if (link == null)
        {
          continue;
        }
        if (internal)
        {
          link.setAttribute("internal-destination", ref);
          written.addElement(link);
        }
        else
        {
          // Braces would be read as expressions by XSLT
          link.setAttribute("external-destination",
                            "url('" + target.replace("{", "{{").replace("}", "}}") + "')");
        }
        if (li > 0 && b.getAttribute("start-indent").length() == 0)
        {
          b.setAttribute("start-indent", RTFProperty.twipToPointString(li));
        }
      }
    }

    // Links and citations written before the bookmark is met wait for it
    if (internal && resolved == null && written.size() > 0)
    {
      Vector waiting = (Vector)bt.get(TOC_KEY + bookmark);
      if (waiting == null)
      {
        waiting = new Vector(4);
        bt.put(TOC_KEY + bookmark, waiting);
      }
      for (int i = 0; i < written.size(); i++)
      {
        waiting.addElement(written.elementAt(i));
      }
    }
    return returnBody;
  }

  /**
     A bookmark is met: give its id to the block it is in, and turn the links and citations
     written for it to the id it resolved to.

     @param foDoc    the document
     @param bookmark the bookmark id (wrapped, see RTFBookmark.wrapBookmark())
     @param foNode   the node the bookmark is written in
     @param tocTable the document's context 2
   */
  public static void syncTocBlocks(XMLDocument foDoc, String bookmark, Node foNode,
                                   Hashtable tocTable)
  {
    String id = bookmark;
    Element block = FOContext.findFOBlock(foNode);
    if (block != null)
    {
      String existing = block.getAttribute("id");
      if (existing.length() == 0)
      {
        block.setAttribute("id", bookmark);
      }
      else
      {
        id = existing;
      }
    }
    tocTable.put(bookmark, id);

    Vector waiting = (Vector)tocTable.remove(TOC_KEY + bookmark);
    if (waiting != null && !id.equals(bookmark))
    {
      for (int i = 0; i < waiting.size(); i++)
      {
        Element e = (Element)waiting.elementAt(i);
        if (e.hasAttribute("internal-destination"))
        {
          e.setAttribute("internal-destination", id);
        }
        if (e.hasAttribute("ref-id"))
        {
          e.setAttribute("ref-id", id);
        }
      }
    }
  }

  // Move the children of block from index start on into a new fo:basic-link, appended to block
  protected static Element wrapChildren(XMLDocument doc, Element block, int start)
  {
    NodeList children = block.getChildNodes();
    if (children.getLength() <= start)
    {
      return null;
    }
    Element link = FOTemplate.createFOElement(doc, "basic-link");
    while (block.getChildNodes().getLength() > start)
    {
      link.appendChild(block.getChildNodes().item(start));
    }
    block.appendChild(link);
    return link;
  }

  // The page number citations of ref under node
  protected static void collectCitations(Node node, String ref, Vector found)
  {
    if (node instanceof Element)
    {
      Element e = (Element)node;
      if ("fo:page-number-citation".equals(e.getTagName()) && ref.equals(e.getAttribute("ref-id")))
      {
        found.addElement(e);
      }
    }
    for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
    {
      collectCitations(c, ref, found);
    }
  }

  // Value without its surrounding double quotes and blanks
  protected static String unquote(String s)
  {
    s = s.trim();
    if (s.startsWith("\""))
    {
      int end = s.indexOf('"', 1);
      s = (end > 0) ? s.substring(1, end) : s.substring(1);
    }
    else
    {
      int blank = s.indexOf(' ');
      if (blank > 0)
      {
        s = s.substring(0, blank);
      }
    }
    return s.trim();
  }
}
