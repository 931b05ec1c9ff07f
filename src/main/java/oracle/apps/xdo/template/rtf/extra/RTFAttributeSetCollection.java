package oracle.apps.xdo.template.rtf.extra;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * The attribute sets taken off the FO elements of one kind (blocks, inlines, table cells or
 * leaders) of a generated stylesheet, in the order they were registered. Its elements are
 * RTFAttributeSet objects.
 * <p>
 * Only plain formatting attributes are taken: an attribute whose name has a prefix (xdofo:,
 * xsl:, xmlns), the id, the spans and column number of table cells, and any value holding an
 * attribute value template ('{') stay on the element.
 * <p>
 * The static members keep, in the context table of a document (type 12), the sequence ids of
 * the RTF sub-templates it imports; their attribute sets are written by templates named
 * _XDOATTRIBUTESET_&lt;id&gt;, which the document's own attribute set template calls.
 */
public class RTFAttributeSetCollection extends Vector
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.extra");

  // attributes that stay on the element
  protected static final String[] KEPT_ATTRIBUTES =
  {
    "id", "number-columns-spanned", "number-rows-spanned", "column-number"
  };

  public RTFAttributeSetCollection()
  {
    super(20);
  }

  /**
   * Takes the formatting attributes off an element into a new set of this collection.
   *
   * @param id name of the new set.
   * @param element the element; the attributes taken are removed from it.
   * @return the new RTFAttributeSet, or null when the element has no attribute to take.
   */
  public Object registerAttributeSet(String id, Element element)
  {
    NamedNodeMap attributes = element.getAttributes();
    RTFAttributeSet set = null;
    Vector taken = new Vector(attributes.getLength());

    for (int i = 0, length = attributes.getLength(); i < length; i++)
    {
      Attr attribute = (Attr)attributes.item(i);
      String name = attribute.getName();
      String value = attribute.getValue();
      if (!isExtractable(name, value))
      {
        continue;
      }
      if (set == null)
      {
        set = new RTFAttributeSet(id);
      }
      set.addAttribute(name, value);
      taken.addElement(name);
    }
    if (set == null)
    {
      return null;
    }
    for (int i = 0, size = taken.size(); i < size; i++)
    {
      element.removeAttribute((String)taken.elementAt(i));
    }
    addElement(set);
    return set;
  }

  // true when the attribute may go into an attribute set
  protected static boolean isExtractable(String name, String value)
  {
    if (name.indexOf(':') >= 0 || name.equals("xmlns") || value.indexOf('{') >= 0)
    {
      return false;
    }
    for (int i = 0; i < KEPT_ATTRIBUTES.length; i++)
    {
      if (KEPT_ATTRIBUTES[i].equals(name))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Shares the sets: a set equal to an earlier one becomes its duplicate (elements then refer
   * to the earlier set and the duplicate writes nothing); any other set builds on the largest
   * other set (before or after it) whose attributes it all has, and writes only what that set
   * lacks. A set only builds on a smaller one, so no chain runs in a circle.
   */
  public void generateIncrementalList()
  {
    int size = size();
    for (int i = 0; i < size; i++)
    {
      RTFAttributeSet set = (RTFAttributeSet)elementAt(i);
      for (int j = 0; j < i; j++)
      {
        RTFAttributeSet earlier = (RTFAttributeSet)elementAt(j);
        if (earlier.mSameAs == null && set.isSame(earlier))
        {
          set.setSameAs(earlier);
          break;
        }
      }
    }
    for (int i = 0; i < size; i++)
    {
      RTFAttributeSet set = (RTFAttributeSet)elementAt(i);
      if (set.mSameAs != null)
      {
        continue;
      }
      RTFAttributeSet base = null;
      for (int j = 0; j < size; j++)
      {
        RTFAttributeSet other = (RTFAttributeSet)elementAt(j);
        if (other.mSameAs == null && other.getAttributeCount() < set.getAttributeCount() &&
            set.contains(other) &&
            (base == null || other.getAttributeCount() > base.getAttributeCount()))
        {
          base = other;
        }
      }
      if (base != null)
      {
        set.setBase(base);
      }
    }
  }

  /**
   * @param id name of a set.
   * @return the set of this collection with that name, or null.
   */
  public RTFAttributeSet getAttributeSet(String id)
  {
    for (int i = 0, size = size(); i < size; i++)
    {
      RTFAttributeSet set = (RTFAttributeSet)elementAt(i);
      if (set.getId().equals(id))
      {
        return set;
      }
    }
    return null;
  }

  /**
   * @param doc the document (the key of its context table).
   * @return the sequence ids of the RTF sub-templates the document imports (context type 12),
   *         in the order of the imports; empty when there are none.
   */
  public static Vector getSubAttributeSetCollection(Object doc)
  {
    Vector ids = (Vector)ContextCache.getContext(doc, 12);
    if (ids == null)
    {
      ids = new Vector(2);
      ContextCache.addContext(doc, 12, ids);
    }
    return ids;
  }

  /**
   * Registers an RTF sub-template imported by the document and gives it its sequence id: the
   * document's own sequence id (context type 13) followed by "s" and the number of the import.
   * The sub-template's attribute sets then get names of their own, and the document's
   * attribute set template calls _XDOATTRIBUTESET_&lt;id&gt;.
   *
   * @param doc the importing document.
   * @param importElem the xsl:import element of the sub-template.
   * @return the sequence id for the sub-template.
   */
  public static String registerAttributeSetCollection(XMLDocument doc, Element importElem)
  {
    Vector ids = getSubAttributeSetCollection(doc);
    Object parentId = ContextCache.getContext(doc, 13);
    StringBuffer sid = new StringBuffer(16);
    if (parentId instanceof String)
    {
      sid.append((String)parentId);
    }
    sid.append('s').append(ids.size());
    ids.addElement(sid.toString());
    return sid.toString();
  }
}
