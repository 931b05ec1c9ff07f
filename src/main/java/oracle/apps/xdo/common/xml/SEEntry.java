package oracle.apps.xdo.common.xml;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributeListImpl;

/**
 * A stored start element. The attributes are copied, because a parser may reuse its list.
 */
public class SEEntry extends SAXEntry
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  protected String _name;
  protected AttributeListImpl _attrs;

  public SEEntry (String name, AttributeList attrList)
  {
    _name = name;
    _attrs = new AttributeListImpl(attrList);
  }

  /**
   * Adds the attributes of attrList; one with a name already present replaces the stored one.
   */
  public void mergeAttributeList (AttributeList attrList)
  {
    for (int i = 0; i < attrList.getLength(); i++)
    {
      String name = attrList.getName(i);
      _attrs.removeAttribute(name);
      _attrs.addAttribute(name, attrList.getType(i), attrList.getValue(i));
    }
  }

  public int getType ()
  {
    return 1;
  }

  public void sendEvent (DocumentHandler handler) throws SAXException
  {
    handler.startElement(_name, _attrs);
  }
}
