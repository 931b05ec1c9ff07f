package oracle.apps.xdo.template.rtf.field;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
   The result of a HYPERLINK field that does not point to a table of contents entry: a link to a
   web address or to a bookmark. Its text may run over several paragraphs (and carry pictures);
   since a link is written inline, each block the result is written into is wrapped in a link of
   its own. This result remembers those blocks, in the order written.
 */
public class RTFMultiFieldResult extends RTFFieldResult
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");

  // Blocks written, with the number of children each had before (Integer), in pairs
  protected Vector mBlocks = new Vector(4);

  public RTFMultiFieldResult()
  {
    super();
  }

  public Node getTransformedFO(XMLDocument doc, Node node, Node childNode)
  {
    mBlocks = new Vector(4);
    Node first = childNode;
    int before = first.getChildNodes().getLength();
    Node next = first.getNextSibling();

    Node last = super.getTransformedFO(doc, node, childNode);

    // The first block, then the blocks added after it up to the one writing goes on in
    mBlocks.addElement(first);
    mBlocks.addElement(new Integer(before));
    if (last != first && last != null && last.getParentNode() == first.getParentNode())
    {
      for (Node n = first.getNextSibling(); n != null && n != next; n = n.getNextSibling())
      {
        mBlocks.addElement(n);
        mBlocks.addElement(new Integer(0));
        if (n == last)
        {
          break;
        }
      }
    }
    return last;
  }

  /**
     @return the blocks written by the last getTransformedFO(), each followed by the number of
             children it had before (so the result's content starts at that index)
   */
  public Vector getBlocks()
  {
    return mBlocks;
  }
}
