/*
 * Stand-in for the XML parser's entity reference (oracle.xml.parser.v2), on Xerces' DOM.
 */
package oracle.xml.parser.v2;


import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.EntityReferenceImpl;

public class XMLEntityReference extends EntityReferenceImpl implements XMLNode
{
  protected XMLEntityReference(CoreDocumentImpl owner, String name)
  {
    super(owner, name);
  }

}
