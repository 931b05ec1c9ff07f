/*
 * Stand-in for the XML parser's SAX1 attribute list (oracle.xml.parser.v2).
 */
package oracle.xml.parser.v2;

import org.xml.sax.helpers.AttributeListImpl;

public class SAXAttrList extends AttributeListImpl
{
  /** An empty list; the size is only a hint. */
  public SAXAttrList(int size)
  {
    super();
  }
}
