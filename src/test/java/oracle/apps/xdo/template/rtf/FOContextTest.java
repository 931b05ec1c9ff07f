/*
 * Checks the cursor that tracks root, parent and context nodes while an FO tree is built, and its
 * static helpers that move, wrap, unwrap and strip attributes on DOM nodes. Trees come from el on
 * one shared document, and children renders child tags as a comma list for the asserts.
 */
package oracle.apps.xdo.template.rtf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import oracle.xml.parser.v2.XMLDocument;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FOContextTest
{
  /**
   * All nodes come from this document, since DOM refuses to append a child owned by another
   * document.
   */
  XMLDocument doc = new XMLDocument();

  Element el(Node parent, String tag)
  {
    Element e = doc.createElement(tag);
    // A null parent leaves the element detached.
    if (parent != null)
    {
      parent.appendChild(e);
    }
    return e;
  }

  // Tags of the children, e.g. "a,b"
  static String children(Node n)
  {
    StringBuilder sb = new StringBuilder();
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
    {
      sb.append(sb.length() > 0 ? "," : "").append(c.getNodeName());
    }
    return sb.toString();
  }

  @Test
  public void cursorFollowsAnOpenedContext()
  {
    Element flow = el(doc, "fo:flow");
    Element block = doc.createElement("fo:block");
    block.setAttribute("font-size", "12pt");
    FOContext ctx = new FOContext(flow, block, null);
    ctx.setContextNode(doc.createElement("fo:inline"));
    // The block starts detached; these joins hang the inline under the block and the block under
    // the flow, as children(flow) later shows.
    ctx.joinContextToParent();
    ctx.joinParentToRoot();
    ctx.getContextNode().appendChild(doc.createTextNode("Invoice "));
    // Clearing the switch here makes the later isSwitched check prove that the clone set it.
    ctx.resetSwitch();

    // what the text filter does for <?for-each:LINE?> outside a table
    Element forEach = doc.createElement("xsl:for-each");
    ctx.getRootNode().appendChild(forEach);
    ctx.setRootNode(forEach);
    // Per the asserts, a copy of the block that keeps font-size 12pt goes under the for-each with
    // a fresh context inside it, and the old block keeps only its own text.
    ctx.cloneParentAndContext(true);
    ctx.getContextNode().appendChild(doc.createTextNode("item"));

    assertTrue(ctx.isSwitched());
    assertEquals("fo:block,xsl:for-each", children(flow));
    assertSame(forEach, ctx.getParentNode().getParentNode());
    assertEquals("12pt", ctx.getParentNode().getAttribute("font-size"));
    assertEquals("item", forEach.getTextContent());
    assertEquals("Invoice ", block.getTextContent());
    assertSame(ctx.getParentNode(), FOContext.findFOBlock(ctx.getContextNode()));
    assertSame(flow, FOContext.findContext(ctx.getContextNode(), "fo:flow"));
    assertNull(FOContext.findContext(flow, "fo:page-sequence"));
  }

  @Test
  public void movesRangesAndWrapsContexts()
  {
    Element from = el(null, "xsl:if");
    el(from, "a");
    Element b = el(from, "b");
    el(from, "c");
    el(from, "d");
    Element to = el(null, "to");
    Element keep = el(to, "keep");

    // null first: from the start up to b
    FOContext.moveNodes(to, from, null, b, keep);
    // Moved nodes leave from and land before keep, in their original order.
    assertEquals("a,b,keep", children(to));
    // null last: from d to the end; both null: nothing
    FOContext.moveNodes(to, from, from.getLastChild(), null, null);
    FOContext.moveNodes(to, from, null, null, null);
    assertEquals("a,b,keep,d", children(to));
    assertEquals("c", children(from));

    Element wrap = doc.createElement("xsl:for-each");
    // The wrapper takes b's place, and b becomes the wrapper's only child.
    FOContext.insertContextBefore(wrap, b);
    assertEquals("a,xsl:for-each,keep,d", children(to));
    assertSame(b, wrap.getFirstChild());
    FOContext.removeContext(wrap);
    assertEquals("a,b,keep,d", children(to));

    b.setAttribute("border-top", "1pt solid #000000");
    b.setAttribute("border-start-width", "1pt");
    b.setAttribute("id", "x");
    FOContext.moveBorders(b, keep);
    FOContext.moveBorders(null, keep);
    assertEquals("1pt", keep.getAttribute("border-start-width"));
    assertFalse(b.hasAttribute("border-top"));
    FOContext.removeProperties(b);
    FOContext.removeUndupProperties(keep);
    assertFalse(b.hasAttribute("id"));
    assertFalse(keep.hasAttribute("border-top") || keep.hasAttribute("border-start-width"));
    // One inch is 72 points, so 0.5in gives 36.
    assertEquals(36f, FOContext.parsePointValue("0.5in"), 0.001f);
  }
}
