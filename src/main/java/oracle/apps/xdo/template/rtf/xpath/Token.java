package oracle.apps.xdo.template.rtf.xpath;

import oracle.apps.fnd.common.VersionInfo;

/**
 * One token read by XPathParserTokenManager: its kind (see XPathParserConstants), its text and
 * where it stands in the input. The grammar built by XPathParser holds these tokens; written
 * back in order, their images give the expression again.
 */
public class Token
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.xpath");

  /** The kind of the token, one of the constants of XPathParserConstants. */
  public int kind;

  /** Line and column of the first and last characters of the token (1-based). */
  public int beginLine, beginColumn, endLine, endColumn;

  /** The text of the token. */
  public String image;

  /** The next token, once the parser has read it. */
  public Token next;

  /** Skipped text before this token; the XPath token manager keeps none. */
  public Token specialToken;

  /**
   * @return the text of the token.
   */
  public String toString()
  {
    return image;
  }

  /**
   * Makes a token of the given kind.
   *
   * @param ofKind kind of the token.
   * @return the new token.
   */
  public static final Token newToken(int ofKind)
  {
    Token t = new Token();
    t.kind = ofKind;
    return t;
  }
}
