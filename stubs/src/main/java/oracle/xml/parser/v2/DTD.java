/*
 * Stand-in for the XML parser's DTD object (oracle.xml.parser.v2). A parser given a DTD through
 * XMLParser.setDoctype uses it instead of the document's own: the DOCTYPE's external subset is
 * then not loaded.
 */
package oracle.xml.parser.v2;

public class DTD
{
  public DTD()
  {
  }
}
