package oracle.apps.xdo.template.rtf.field;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 * Bookmark of an RTF template
 *<p>
 * Bookmark start: rendered as an XSL-FO inline with an id attribute. The inline is
 * registered so that TOC entries can refer to it.
 */
public class RTFBookmark extends RTFProperty implements FOTransformable
{
  public static final String RCS_ID = "$Header: /export/home/devuser/cvsroot/ej/java/rtf/field/RTFBookmark.java,v 1.7 2005/04/23 05:06:47 dev.author Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");

  protected static final int TYPE_BOOKMARK_START   = 1;
  protected static final int TYPE_BOOKMARK_STOP    = 2;
  /**
   * Stays 0 until a setter runs; then no inline is created and toString writes no keyword.
   */
  protected              int mType                 = 0;
  protected              String mBookmark          = "";
  public                 RTFBookmark()
  {
  }

  public boolean parseText(String text)
  {
    mBookmark = text;
    return true;
  }

  public void setBkmkstartEX()
  {
    mType = TYPE_BOOKMARK_START;
  }

  public void setBkmkendEX()
  {
    mType = TYPE_BOOKMARK_STOP;
  }

  public static final String wrapBookmark(String s)
  {
    // String.valueOf turns a null name into "null". Example: "Sec1" gives "Sec1{$_XDOFOPOS}".
    StringBuffer buf = new StringBuffer(String.valueOf(s));
    buf.append("{$");
    buf.append("_XDOFOPOS");
    buf.append("}");
    return buf.toString();
  }

  public Node getTransformedFO(XMLDocument foDoc, Node templateNode, Node foNode)
  {
    // Create an inline element
    // <fo:inline id="bookmark{$_XDOFOPOS}"/>
    String bookmark = wrapBookmark(mBookmark);


    // 1) Register this node
    if (mType == TYPE_BOOKMARK_START)
    {
      Element inline = FOTemplate.createFOElement(foDoc,
                                                 "inline");
      inline.setAttribute("id", bookmark);

      // Inserted as the first child so the id sits before any content already in foNode; an empty
      // node just gets it appended.
      if (foNode.getFirstChild() != null)
      {
        foNode.insertBefore(inline, foNode.getFirstChild());
      }
      else
      {
        foNode.appendChild(inline);
      }


      // Remember the inline of this bookmark
      Hashtable bookmarkTable = (Hashtable)ContextCache.getContext(foDoc, 28);
      // The key is the wrapped name, so lookups in this table must use wrapBookmark as well.
      bookmarkTable.put(bookmark, inline);

    }

    // 2) Sync the TOC blocks for a bookmark not yet in the TOC table
    Hashtable bt = (Hashtable)ContextCache.getContext(foDoc, 2);
    // Runs for start and end bookmarks alike; the TOC blocks are synced only while the wrapped
    // name is absent from this table.
    if (!bt.containsKey(bookmark))
    {
      RTFToc.syncTocBlocks(foDoc, bookmark, foNode, bt);
    }
    return foNode;
  }


  public String toString()
  {
    StringBuffer buf = new StringBuffer(30);
    buf.append("{\\*");
    switch (mType)
    {
    case TYPE_BOOKMARK_START:
      buf.append("bkmkstart"); break;
    case TYPE_BOOKMARK_STOP:
      buf.append("bkmkend"); break;

    }
    buf.append(" ").append(mBookmark).append("}");

    return buf.toString();
  }

}
