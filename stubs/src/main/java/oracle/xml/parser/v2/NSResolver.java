/*
 * Stand-in for the XML parser's namespace-prefix resolver (oracle.xml.parser.v2): maps a prefix
 * used in an XPath expression to its namespace URI.
 */
package oracle.xml.parser.v2;

public interface NSResolver
{
  /** Returns the namespace URI bound to the prefix, or null when it has none. */
  String resolveNamespacePrefix(String prefix);
}
