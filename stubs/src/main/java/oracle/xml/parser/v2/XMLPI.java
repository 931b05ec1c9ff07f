/*
 * Stand-in for the XML parser's processing instruction (oracle.xml.parser.v2), on Xerces' DOM.
 */
package oracle.xml.parser.v2;


import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.ProcessingInstructionImpl;

public class XMLPI extends ProcessingInstructionImpl implements XMLNode
{
  protected XMLPI(CoreDocumentImpl owner, String target, String data)
  {
    super(owner, target, data);
  }

}
