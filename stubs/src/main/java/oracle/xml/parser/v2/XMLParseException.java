/*
 * Stand-in for the XML parser's parse error (oracle.xml.parser.v2): what the stand-in parsers throw
 * when a document is not well-formed (or not valid when validating).
 */
package oracle.xml.parser.v2;

import org.xml.sax.SAXParseException;

public class XMLParseException extends SAXParseException
{
  public XMLParseException(SAXParseException cause)
  {
    super(cause.getMessage(), cause.getPublicId(), cause.getSystemId(),
          cause.getLineNumber(), cause.getColumnNumber(),
          cause.getException() != null ? cause.getException() : cause);
  }
}
