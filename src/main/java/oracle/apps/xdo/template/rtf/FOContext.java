package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The cursor used while the FO tree is written. It holds three nodes:
 * <ul>
 * <li> the root: where blocks are attached (a flow, a cell, or an XSL element such as xsl:for-each
 *      opened by a template instruction);
 * <li> the parent: the current fo:block;
 * <li> the context: the current fo:inline, where text goes.
 * </ul>
 * A text filter that opens or closes an XSL context changes the root; the paragraph asks
 * isSwitched() to learn whether that happened while its text was handled.
 * <p>
 * The static methods are DOM helpers shared by the FO writing code.
 */
public class FOContext
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  // Attributes that only the first block of a paragraph keeps
  protected static final String[] FIRST_BLOCK_PROPERTIES =
  { "id", "break-before", "xdofo:header-level" };

  // Attributes that are not repeated on a continuation block, besides the borders (a field's
  // translation note belongs to the block the field is in)
  protected static final String[] UNDUP_PROPERTIES = { "height", "xdofo:xliff-note" };

  protected Element mRoot;
  protected Element mParent;
  protected Element mContext;
  protected boolean mSwitched = false;
  protected boolean mIgnoreReturn = false;

  /**
   * Constructs a cursor.
   *
   * @param root    where blocks are attached.
   * @param parent  the current block, may be null.
   * @param context the current inline, may be null.
   */
  public FOContext(Node root, Node parent, Node context)
  {
    mRoot = (Element)root;
    mParent = (Element)parent;
    mContext = (Element)context;
  }

  public Element getRootNode()
  {
    return mRoot;
  }

  /**
   * Sets a new root; the cursor then counts as switched.
   */
  public void setRootNode(Node root)
  {
    mRoot = (Element)root;
    mSwitched = true;
  }

  public Element getParentNode()
  {
    return mParent;
  }

  public void setParentNode(Node parent)
  {
    mParent = (Element)parent;
  }

  public Element getContextNode()
  {
    return mContext;
  }

  public void setContextNode(Node context)
  {
    mContext = (Element)context;
  }

  /**
   * Appends the context under the parent, unless it is already attached somewhere.
   */
  public void joinContextToParent()
  {
    if ((mContext != null) && (mParent != null) && (mContext.getParentNode() == null))
    {
      mParent.appendChild(mContext);
    }
  }

  /**
   * Appends the parent under the root, unless it is already attached somewhere.
   */
  public void joinParentToRoot()
  {
    if ((mParent != null) && (mRoot != null) && (mParent.getParentNode() == null))
    {
      mRoot.appendChild(mParent);
    }
  }

  /**
   * Replaces the parent and the context by shallow copies (same element and attributes, no
   * children), so that writing goes on with the same formatting in a new place.
   *
   * @param join true to attach the copies: the parent under the root and the context under the
   *             parent.
   */
  public void cloneParentAndContext(boolean join)
  {
    if (mParent != null)
    {
      mParent = (Element)mParent.cloneNode(false);
    }
    if (mContext != null)
    {
      mContext = (Element)mContext.cloneNode(false);
    }
    if (join)
    {
      joinParentToRoot();
      joinContextToParent();
    }
  }

  public void resetSwitch()
  {
    mSwitched = false;
  }

  /**
   * @return true if the root has been set since the last resetSwitch().
   */
  public boolean isSwitched()
  {
    return mSwitched;
  }

  public void setIgnoreReturn(boolean ignore)
  {
    mIgnoreReturn = ignore;
  }

  public boolean getIgnoreReturn()
  {
    return mIgnoreReturn;
  }

  //---------------------------------------------------
  // DOM helpers
  //---------------------------------------------------

  /**
   * Removes an attribute; nothing happens if it is absent.
   */
  public static void removeAttribute(Element elem, String name)
  {
    if (elem.hasAttribute(name))
    {
      elem.removeAttribute(name);
    }
  }

  /**
   * Moves an attribute from one element to another, replacing the value there. Nothing happens
   * if the first element does not have it.
   */
  public static void moveAttribute(Element from, Element to, String name)
  {
    if ((from != null) && (to != null) && (from != to) && from.hasAttribute(name))
    {
      to.setAttribute(name, from.getAttribute(name));
      from.removeAttribute(name);
    }
  }

  // Names of the border attributes (border, border-top, border-start-width, ...) of an element
  protected static Vector getBorderNames(Element elem)
  {
    NamedNodeMap attrs = elem.getAttributes();
    Vector names = new Vector();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      String name = attrs.item(i).getNodeName();
      if (name.startsWith("border"))
      {
        names.addElement(name);
      }
    }
    return names;
  }

  /**
   * Moves all border attributes (border, border-top, border-start-width, ...) from one element to
   * another. Nothing happens if from is null or is the same element.
   */
  public static void moveBorders(Element from, Element to)
  {
    if ((from == null) || (to == null) || (from == to))
    {
      return;
    }
    Vector names = getBorderNames(from);
    for (int i = 0; i < names.size(); i++)
    {
      moveAttribute(from, to, (String)names.elementAt(i));
    }
  }

  /**
   * Removes all children of a node.
   */
  public static void removeAllChildren(Node node)
  {
    Node child;
    while ((child = node.getFirstChild()) != null)
    {
      node.removeChild(child);
    }
  }

  /**
   * Moves all children of from to the end of to, then removes from from its parent.
   */
  public static void adoptChildren(Element to, Element from)
  {
    Node child;
    while ((child = from.getFirstChild()) != null)
    {
      to.appendChild(child);
    }
    Node parent = from.getParentNode();
    if (parent != null)
    {
      parent.removeChild(from);
    }
  }

  /**
   * Unwraps a node: its children take its place, in order, and the node is removed.
   */
  public static void removeContext(Node node)
  {
    Node parent = node.getParentNode();
    if (parent == null)
    {
      return;
    }
    Node child;
    while ((child = node.getFirstChild()) != null)
    {
      parent.insertBefore(child, node);
    }
    parent.removeChild(node);
  }

  /**
   * Wraps ref in ctx: ctx takes ref's place and ref becomes ctx's last child.
   */
  public static void insertContextBefore(Element ctx, Element ref)
  {
    Node parent = ref.getParentNode();
    if (parent != null)
    {
      parent.insertBefore(ctx, ref);
    }
    ctx.appendChild(ref);
  }

  /**
   * Returns the nearest ancestor element (not the node itself) with the given tag name.
   *
   * @return the ancestor, or null if there is none.
   */
  public static Element findContext(Node node, String tagName)
  {
    Node current = node.getParentNode();
    while ((current != null) && (current.getNodeType() == Node.ELEMENT_NODE))
    {
      if (tagName.equals(((Element)current).getTagName()))
      {
        return (Element)current;
      }
      current = current.getParentNode();
    }
    return null;
  }

  // The node itself if it has the tag name, else its nearest such ancestor
  protected static Element findSelfOrContext(Node node, String tagName)
  {
    if ((node.getNodeType() == Node.ELEMENT_NODE) &&
        tagName.equals(((Element)node).getTagName()))
    {
      return (Element)node;
    }
    return findContext(node, tagName);
  }

  /**
   * @return the node itself if it is an fo:block, else its nearest fo:block ancestor, or null.
   */
  public static Element findFOBlock(Node node)
  {
    return findSelfOrContext(node, "fo:block");
  }

  /**
   * @return the node itself if it is an fo:list-block, else its nearest fo:list-block ancestor,
   *         or null.
   */
  public static Element findFOListBlock(Node node)
  {
    return findSelfOrContext(node, "fo:list-block");
  }

  /**
   * Moves a range of from's children into to, before insertBefore (null appends). The range runs
   * from first to last, both included; a null first means from the first child and a null last
   * means to the last child. When both are null the range is empty: callers pass the siblings of
   * a node, and both are null only when the node has no sibling on that side.
   */
  public static void moveNodes(Node to, Node from, Node first, Node last, Node insertBefore)
  {
    if ((first == null) && (last == null))
    {
      return;
    }
    Node current = (first == null) ? from.getFirstChild() : first;
    while (current != null)
    {
      Node next = current.getNextSibling();
      boolean end = (current == last);
      from.removeChild(current);
      if (insertBefore == null)
      {
        to.appendChild(current);
      }
      else
      {
        to.insertBefore(current, insertBefore);
      }
      if (end)
      {
        break;
      }
      current = next;
    }
  }

  /**
   * Parses a length such as "12.0pt", "1in", "2.54cm", "10mm", "1pc" or "16px" into points. A
   * number without unit is taken as points.
   *
   * @return the length in points, or 0 if it cannot be read.
   */
  public static float parsePointValue(String value)
  {
    if (value == null)
    {
      return 0f;
    }
    String v = value.trim();
    float factor = 1f;
    if (v.endsWith("pt"))
    {
      v = v.substring(0, v.length() - 2);
    }
    else if (v.endsWith("in"))
    {
      v = v.substring(0, v.length() - 2);
      factor = 72f;
    }
    else if (v.endsWith("cm"))
    {
      v = v.substring(0, v.length() - 2);
      factor = 72f / 2.54f;
    }
    else if (v.endsWith("mm"))
    {
      v = v.substring(0, v.length() - 2);
      factor = 72f / 25.4f;
    }
    else if (v.endsWith("pc"))
    {
      v = v.substring(0, v.length() - 2);
      factor = 12f;
    }
    else if (v.endsWith("px"))
    {
      v = v.substring(0, v.length() - 2);
      factor = 0.75f;
    }
    try
    {
      return Float.parseFloat(v.trim()) * factor;
    }
    catch (NumberFormatException exc)
    {
      return 0f;
    }
  }

  /**
   * Removes the attributes that only the first block of a paragraph keeps (id, break-before,
   * header level), from a copy that continues the paragraph.
   */
  public static void removeProperties(Element elem)
  {
    for (int i = 0; i < FIRST_BLOCK_PROPERTIES.length; i++)
    {
      removeAttribute(elem, FIRST_BLOCK_PROPERTIES[i]);
    }
  }

  /**
   * Removes the attributes that a continuation block does not repeat: the borders, which the
   * paragraph's first block carries, and the height mark of the block it was copied from. The
   * copy made after the last line is where the next paragraph starts, so it must not keep them.
   */
  public static void removeUndupProperties(Element elem)
  {
    Vector names = getBorderNames(elem);
    for (int i = 0; i < names.size(); i++)
    {
      elem.removeAttribute((String)names.elementAt(i));
    }
    for (int i = 0; i < UNDUP_PROPERTIES.length; i++)
    {
      removeAttribute(elem, UNDUP_PROPERTIES[i]);
    }
  }
}
