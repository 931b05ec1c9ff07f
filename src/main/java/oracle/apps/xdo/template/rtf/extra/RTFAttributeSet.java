package oracle.apps.xdo.template.rtf.extra;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * The formatting attributes taken off one FO element (a block, an inline, a table cell or a
 * leader) by RTFAttributeSetCollection. Written out, a set is
 * <pre>
 *   &lt;xdofo:attribute-set name="b_1" xdofo:use-attribute-sets="b_0"&gt;
 *     &lt;xdofo:attribute name="font-weight"&gt;bold&lt;/xdofo:attribute&gt;
 *   &lt;/xdofo:attribute-set&gt;
 * </pre>
 * which the FO engine expands where an element names it in xdofo:use-attribute-sets. A set may
 * build on an earlier one (its base): then it writes only the attributes the base lacks or
 * gives another value. A set equal to an earlier one is a duplicate: it writes nothing and
 * elements refer to the earlier set instead.
 */
public class RTFAttributeSet
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.extra");

  // name of the set
  protected String mId;
  // attribute names in the order they were taken
  protected Vector mNames = new Vector(10);
  // attribute name -> value
  protected Hashtable mValues = new Hashtable(13);
  // the set this one builds on, or null
  protected RTFAttributeSet mBase = null;
  // the earlier equal set this one stands for, or null
  protected RTFAttributeSet mSameAs = null;

  /**
   * @param id name of the set.
   */
  public RTFAttributeSet(String id)
  {
    mId = id;
  }

  /**
   * @return the name of the set.
   */
  public String getId()
  {
    return mId;
  }

  /**
   * Adds an attribute to the set.
   *
   * @param name attribute name.
   * @param value attribute value.
   */
  public void addAttribute(String name, String value)
  {
    if (!mValues.containsKey(name))
    {
      mNames.addElement(name);
    }
    mValues.put(name, value);
  }

  /**
   * @return the number of attributes of the set.
   */
  public int getAttributeCount()
  {
    return mNames.size();
  }

  /**
   * @param name attribute name.
   * @return the value of the attribute in this set, or null.
   */
  public String getAttribute(String name)
  {
    return (String)mValues.get(name);
  }

  /**
   * @return true when other holds the same attributes with the same values.
   */
  public boolean isSame(RTFAttributeSet other)
  {
    return mValues.equals(other.mValues);
  }

  /**
   * @return true when every attribute of other is in this set with the same value.
   */
  public boolean contains(RTFAttributeSet other)
  {
    for (int i = 0, size = other.mNames.size(); i < size; i++)
    {
      String name = (String)other.mNames.elementAt(i);
      if (!other.mValues.get(name).equals(mValues.get(name)))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Makes this set build on base: it will write only the attributes base does not give.
   */
  public void setBase(RTFAttributeSet base)
  {
    mBase = base;
  }

  /**
   * Makes this set a duplicate of the earlier set same.
   */
  public void setSameAs(RTFAttributeSet same)
  {
    mSameAs = same;
  }

  /**
   * @return the value for xdofo:use-attribute-sets of an element with these attributes: the
   *         name of this set, or of the earlier equal set.
   */
  public String getReferenceAsString()
  {
    return (mSameAs != null) ? mSameAs.getReferenceAsString() : mId;
  }

  /**
   * Makes the xdofo:attribute-set element of this set.
   *
   * @param doc document to create the element in.
   * @return the element, or null when this set is a duplicate of another.
   */
  public Element getAttributeSet(XMLDocument doc)
  {
    if (mSameAs != null)
    {
      return null;
    }
    Element set = doc.createElement("xdofo:attribute-set");
    set.setAttribute("name", mId);
    if (mBase != null)
    {
      set.setAttribute("xdofo:use-attribute-sets", mBase.getReferenceAsString());
    }
    for (int i = 0, size = mNames.size(); i < size; i++)
    {
      String name = (String)mNames.elementAt(i);
      String value = (String)mValues.get(name);
      if (mBase != null && value.equals(mBase.getAttribute(name)))
      {
        // given by the base
        continue;
      }
      Element attribute = doc.createElement("xdofo:attribute");
      attribute.setAttribute("name", name);
      attribute.appendChild(doc.createTextNode(value));
      set.appendChild(attribute);
    }
    return set;
  }

  /**
   * Puts the attributes of this set back on an element (when the sets are not extracted).
   * Attributes the element has already keep their values.
   *
   * @param element the element.
   */
  public void setAttributes(Element element)
  {
    for (int i = 0, size = mNames.size(); i < size; i++)
    {
      String name = (String)mNames.elementAt(i);
      if (!element.hasAttribute(name))
      {
        element.setAttribute(name, (String)mValues.get(name));
      }
    }
  }
}
