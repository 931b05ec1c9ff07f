/*
 * Stand-in for the XML parser's token callback (oracle.xml.parser.v2): XMLTokenizer hands each
 * enabled token to token(id, value). Ids are listed in XMLTokenizer.
 */
package oracle.xml.parser.v2;

public interface XMLToken
{
  void token(int id, String value);
}
