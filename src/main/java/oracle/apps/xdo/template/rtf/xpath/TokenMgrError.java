package oracle.apps.xdo.template.rtf.xpath;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown by XPathParserTokenManager when the input holds text that is no XPath token, or when
 * it is asked for a lexical state that does not exist.
 */
public class TokenMgrError extends Error
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.xpath");

  /** Reason: text that matches no token. */
  static final int LEXICAL_ERROR = 0;
  /** Reason: a lexical state that does not exist. */
  static final int INVALID_LEXICAL_STATE = 2;

  // reason of the error
  int errorCode;

  /**
   * @param message text of the error.
   * @param reason LEXICAL_ERROR or INVALID_LEXICAL_STATE.
   */
  public TokenMgrError(String message, int reason)
  {
    super(message);
    errorCode = reason;
  }

  /**
   * Reports text that matches no token.
   *
   * @param EOFSeen true when the input ended inside the token.
   * @param lexState lexical state of the token manager.
   * @param errorLine line of the error.
   * @param errorColumn column of the error.
   * @param errorAfter text read so far for the token.
   * @param curChar the character that matched nothing.
   * @param reason reason of the error.
   */
  public TokenMgrError(boolean EOFSeen, int lexState, int errorLine, int errorColumn,
                       String errorAfter, char curChar, int reason)
  {
    this(lexicalError(EOFSeen, lexState, errorLine, errorColumn, errorAfter, curChar), reason);
  }

  protected static String lexicalError(boolean EOFSeen, int lexState, int errorLine,
                                       int errorColumn, String errorAfter, char curChar)
  {
    StringBuffer sb = new StringBuffer(80);
    sb.append("Lexical error at line ").append(errorLine).append(", column ")
      .append(errorColumn).append(".  Encountered: ");
    if (EOFSeen)
    {
      sb.append("<EOF> ");
    }
    else
    {
      sb.append('"').append(curChar).append("\" (").append((int)curChar).append("), ");
    }
    sb.append("after : \"").append(errorAfter == null ? "" : errorAfter).append('"');
    return sb.toString();
  }
}
