package oracle.apps.xdo.template.rtf.xpath;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown by XPathParser when the tokens do not form an expression it knows.
 */
public class ParseException extends Exception
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.xpath");

  /** The token at which the parse stopped, or null. */
  public Token currentToken;

  public ParseException(String message)
  {
    super(message);
  }

  /**
   * @param token the token that was not expected.
   * @param expected what the parser looked for.
   */
  public ParseException(Token token, String expected)
  {
    super("Encountered \"" + (token.kind == XPathParserConstants.EOF ? "<EOF>" : token.image) +
          "\" at line " + token.beginLine + ", column " + token.beginColumn +
          ". Was expecting " + expected + ".");
    currentToken = token;
  }
}
